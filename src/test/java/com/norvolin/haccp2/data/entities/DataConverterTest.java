/*
 * Round-trips entity values through DataConverter's paired from/to methods. It checks that a
 * target with a nested limit and action comes back intact, and so do user groups and a reminder. A
 * null reminder must map to null in both directions.
 */
package com.norvolin.haccp2.data.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class DataConverterTest {
    private final DataConverter converter = new DataConverter();

    @Test
    public void targetsKeepTheirLimitsWithTheLimitsActionThroughJson() {
        Action action = new Action(100, "Core temperature");
        action.setInputType(ActionType.PROBE_TEMPERATURE);
        action.setDefaultComments(Collections.singletonList(new Comment(1, "Door was left open")));
        Limit limit = new Limit();
        limit.setUpperLimit(4.0);
        limit.setAction(action);
        Target target = new Target(1000, "Cold room 1");
        target.setCode("4006381333931");
        target.setLimits(Collections.singletonList(limit));

        // fromTargetList turns the list into stored form and toTargetList reads it back. Only the
        // single target is taken from the result.
        Target stored = converter.toTargetList(converter.fromTargetList(Collections.singletonList(target))).get(0);

        assertEquals(target, stored);
        assertEquals("4006381333931", stored.getCode());
        Limit storedLimit = stored.getLimits().get(0);
        // A delta of 0 demands the exact upper limit of 4.0.
        assertEquals(4.0, storedLimit.getUpperLimit(), 0);
        assertEquals(ActionType.PROBE_TEMPERATURE, storedLimit.getAction().getInputType());
        assertEquals(action.getDefaultComments(), storedLimit.getAction().getDefaultComments());
    }

    @Test
    public void userGroupsAndRemindersComeBackAndNullStaysNull() {
        List<UserGroup> groups = Arrays.asList(new UserGroup(1, "Kitchen"), new UserGroup(2, "Goods receipt"));

        assertEquals(groups, converter.toUserGroupList(converter.fromUserGroupList(groups)));
        // The reminder's time string must come back unchanged.
        assertEquals("2020-01-15T09:00:00Z", converter.toReminder(converter.fromReminder(new Reminder(1, "2020-01-15T09:00:00Z"))).getTime());
        // A null reminder maps to null in both directions.
        assertNull(converter.fromReminder(null));
        assertNull(converter.toReminder(null));
    }
}
