/*
 * Checks how TaskStateParser.checkValidationState rates a stored task against a list of tasks. The
 * task builder gives every task id 70 and source 7, so each task in the list counts as a version
 * of the same source. All times are set relative to one shared instant. An ended task is OBSOLETE
 * when no task of its source starts later, and OBSOLETE_WITH_REPLACEMENT when one does. A current
 * task is OK or EMPTY_TARGET_ACTION_LIST depending on whether its version in the list has targets
 * and actions.
 */
package com.norvolin.haccp2.utils;

import static org.junit.Assert.assertEquals;

import com.norvolin.haccp2.data.entities.Action;
import com.norvolin.haccp2.data.entities.Target;
import com.norvolin.haccp2.data.entities.Task;
import com.norvolin.haccp2.utils.TaskStateParser.TaskValidationState;

import java.util.Arrays;
import java.util.Collections;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs under Robolectric so that HaccpApplication sets up Joda's time zones as on a device. */
@RunWith(RobolectricTestRunner.class)
public class TaskStateParserTest {
    /**
     * One instant is shared by all tasks of a test, so their starts and ends keep the intended
     * order.
     */
    private final DateTime now = DateTime.now();

    /** A task of source 7; only a filled one has targets and actions. */
    private static Task task(DateTime start, DateTime end, boolean filled) {
        Task task = new Task(70, "Cold storage");
        task.setSourceTaskId(7);
        // Times go in as ISO strings, the form Joda's DateTime.toString writes.
        task.setStartTime(start.toString());
        task.setEndTime(end.toString());
        if (filled) {
            task.setTargets(Collections.singletonList(new Target(1, "Cold room")));
            task.setActions(Collections.singletonList(new Action(2, "Core temperature")));
        }
        return task;
    }

    @Test
    public void aTaskEndedBeforeTodayIsObsoleteWhenNoLaterTaskOfItsSourceStarts() {
        Task ended = task(now.minusDays(1).minusHours(1), now.minusDays(1), true);
        Task running = task(now.minusHours(1), now.plusHours(1), true);

        // ended stopped a day ago, and running started an hour ago, so no task of source 7 starts
        // later.
        assertEquals(TaskValidationState.OBSOLETE, TaskStateParser.checkValidationState(ended, Arrays.asList(ended, running)));
    }

    @Test
    public void aTaskEndedBeforeTodayHasAReplacementWhenATaskOfItsSourceStartsLater() {
        Task ended = task(now.minusDays(1).minusHours(1), now.minusDays(1), true);
        Task later = task(now.plusHours(1), now.plusHours(2), true);

        assertEquals(TaskValidationState.OBSOLETE_WITH_REPLACEMENT,
                TaskStateParser.checkValidationState(ended, Collections.singletonList(later)));
    }

    @Test
    public void aCurrentTaskIsOkOnlyWhileItsNewVersionHasTargetsAndActions() {
        Task current = task(now.minusHours(1), now.plusHours(1), true);

        assertEquals(TaskValidationState.OK, TaskStateParser.checkValidationState(current, Collections.singletonList(current)));
        // Same id and source but unfilled, so this version has no targets or actions.
        assertEquals(TaskValidationState.EMPTY_TARGET_ACTION_LIST, TaskStateParser.checkValidationState(current,
                Collections.singletonList(task(now.minusHours(1), now.plusHours(1), false))));
    }
}
