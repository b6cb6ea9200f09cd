/*
 * Checks WaitingItemsParser's two filters over waiting targets and its building of measurement
 * views, without Robolectric. One task 1, with target 2 and action 3 of type PROBE_TEMPERATURE,
 * serves every test, and waiting builds rows of that task from a series, type, target, action and
 * resolved flag. Each test pairs one matching row with rows that differ from it in one field each,
 * so the single expected result shows which fields each method filters on.
 */
package com.norvolin.haccp2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvolin.haccp2.data.entities.Action;
import com.norvolin.haccp2.data.entities.ActionType;
import com.norvolin.haccp2.data.entities.Measurement;
import com.norvolin.haccp2.data.entities.MeasurementView;
import com.norvolin.haccp2.data.entities.Target;
import com.norvolin.haccp2.data.entities.Task;
import com.norvolin.haccp2.data.entities.WaitingTarget;
import com.norvolin.haccp2.data.entities.WaitingTargetType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class WaitingItemsParserTest {
    private final Task task = new Task(1, "Cold storage");

    {
        // JUnit makes a new instance for each test, so this initializer sets up a fresh task every
        // time.
        Action action = new Action(3, "Core temperature");
        action.setInputType(ActionType.PROBE_TEMPERATURE);
        task.setActions(Collections.singletonList(action));
        task.setTargets(Collections.singletonList(new Target(2, "Cold room")));
    }

    private static WaitingTarget waiting(String series, WaitingTargetType type, int target, int action, boolean resolved) {
        // Task 1 and a fixed due time for every row; only the arguments change between rows.
        WaitingTarget waitingTarget = new WaitingTarget(series, 1, target, action, "2020-01-01T10:00:00Z", type);
        waitingTarget.setResolved(resolved);
        return waitingTarget;
    }

    @Test
    public void delayedTargetsAreOpenDelayedRowsOfTheTargetOncePerSeries() {
        WaitingTarget first = waiting("a", WaitingTargetType.DELAYED, 2, 3, false);
        // Of the rest, series a repeats, b is resolved, c is WAITING, d belongs to target 5, and
        // the null entry is passed over, so only the first row of series a is left.
        List<WaitingTarget> all = Arrays.asList(first, waiting("a", WaitingTargetType.DELAYED, 2, 4, false),
                waiting("b", WaitingTargetType.DELAYED, 2, 3, true), waiting("c", WaitingTargetType.WAITING, 2, 3, false),
                waiting("d", WaitingTargetType.DELAYED, 5, 3, false), null);

        assertEquals(Collections.singletonList(first), WaitingItemsParser.INSTANCE.findDelayedWaitingTargets(all, task, 2));
    }

    @Test
    public void waitingTargetsAreOpenWaitingRowsOfTheAction() {
        WaitingTarget open = waiting("a", WaitingTargetType.WAITING, 2, 3, false);
        // b is resolved, c is DELAYED and d has action 4, so only the open WAITING row of task 1,
        // target 2, action 3 is found.
        List<WaitingTarget> all = Arrays.asList(open, waiting("b", WaitingTargetType.WAITING, 2, 3, true),
                waiting("c", WaitingTargetType.DELAYED, 2, 3, false), waiting("d", WaitingTargetType.WAITING, 2, 4, false));

        assertEquals(Collections.singletonList(open), WaitingItemsParser.INSTANCE.findWaitingTargets(all, 1, 2, 3));
    }

    @Test
    public void measurementViewsNameKnownMeasurementsWithTheActionsType() {
        Measurement known = new Measurement();
        known.setTask(1);
        known.setTarget(2);
        known.setAction(3);
        known.setValue("4.5");
        known.setDeviation(true);
        Measurement unknown = new Measurement();
        unknown.setTask(1);
        unknown.setTarget(2);
        // Action 9 is not among the task's actions, so this measurement gets no view.
        unknown.setAction(9);

        List<MeasurementView> views = WaitingItemsParser.INSTANCE.getMeasurementViews(
                Collections.singletonList(task), Arrays.asList(known, unknown));

        assertEquals(1, views.size());
        MeasurementView view = views.get(0);
        assertEquals(ActionType.PROBE_TEMPERATURE, view.getActionType());
        assertEquals(Arrays.asList("Cold storage", "Cold room", "Core temperature", "4.5"),
                Arrays.asList(view.getTaskName(), view.getTargetName(), view.getActionName(), view.getValue()));
        assertTrue(view.isDeviation());
    }
}
