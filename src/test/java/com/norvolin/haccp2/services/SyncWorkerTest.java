/*
 * Checks what the app exchanges with the test server when MeasurementActivity starts and when a
 * tab is pulled down. The two JSON builders make measurements and waiting targets for task 10,
 * target 1000. Tests either post them to the server or parse them with Gson and insert them
 * locally before login. The has helpers then read the local database through query. A start is
 * shown to pull tasks, waiting targets and the done measurements of tasks already stored, to push
 * unsent rows and clear their unsent state, and to drop yesterday's sent measurements and ended
 * tasks. fragment and swipe reach a shown page's pull-to-refresh listener without a touch gesture.
 */
package com.norvolin.haccp2.services;

import static com.norvolin.haccp2.AppTestSupport.callServer;
import static com.norvolin.haccp2.AppTestSupport.query;
import static com.norvolin.haccp2.AppTestSupport.waitFor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.norvolin.haccp2.AppTestSupport;
import com.norvolin.haccp2.data.entities.Measurement;
import com.norvolin.haccp2.data.entities.Task;
import com.norvolin.haccp2.data.entities.WaitingTarget;
import com.norvolin.haccp2.main.MeasurementActivity;
import com.norvolin.haccp2.main.ui.taskselection.TaskSelectionSub;
import com.norvolin.haccp2.main.ui.waitingtarget.WaitingTargets;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What MeasurementActivity's start and the swipe on the Today and Waiting tabs exchange with
 * the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncWorkerTest extends AppTestSupport.ServerTest {
    private static final Gson GSON = new Gson();
    /**
     * The day is taken in UTC to match the Z suffix of every timestamp the builders write; a local
     * date could differ from the UTC day near midnight.
     */
    private static final LocalDate TODAY = LocalDate.now(ZoneOffset.UTC);

    /** A finished measurement of Cold room 1 (task 10), sent or not. */
    private static String measurement(String id, LocalDate day, boolean sent) {
        // The timestamp is 08:00 UTC of the given day, and the seriesId is built from the id, so
        // rows of different ids never share a series.
        return "{\"id\":\"" + id + "\",\"seriesId\":\"series-" + id + "\",\"value\":\"3.5\",\"deviation\":false,\"timestamp\":\"" + day
                + "T08:00:00Z\",\"inputType\":\"PROBE_TEMPERATURE\",\"user\":1,\"task\":10,\"target\":1000,\"action\":100,"
                + "\"doneStatus\":\"FINISHED\",\"sent\":" + sent + "}";
    }

    /** An unresolved waiting target of Cold room 1, not yet sent. */
    private static String waitingTarget(String id) {
        // Due at 12:00 UTC today, with sent false, so a copy inserted locally counts as unsent.
        return "{\"id\":\"" + id + "\",\"seriesId\":\"series-" + id + "\",\"task\":10,\"target\":1000,\"action\":101,"
                + "\"dueDateTime\":\"" + TODAY + "T12:00:00Z\",\"type\":\"WAITING\",\"resolved\":false,\"sent\":false}";
    }

    private static boolean hasMeasurement(String id) {
        // Loads every measurement and matches the id in memory.
        return query(db -> db.measurementDao().getAll()).stream().anyMatch(m -> m.getId().equals(id));
    }

    private static boolean hasWaitingTarget(String id) {
        return query(db -> db.waitingTargetDao().getWaitingTarget(id)) != null;
    }

    private static boolean storedOnServer(JsonArray stored, String id) {
        // Looks for the id in quotes in the stored JSON, so an id that only contains another id
        // does not match it.
        return stored.toString().contains("\"" + id + "\"");
    }

    @Test
    public void theStartPullsTasksAndWaitingTargetsAndDoneMeasurementsOfTheStoredTasks() throws Exception {
        callServer(server, "POST", "rest/v1/mobile/haccp2/targets/waiting/save", "[" + waitingTarget("waiting-elsewhere") + "]");
        AppTestSupport.logIn("1234");
        // Waiting for both the one task of today and the pulled waiting target means the first
        // start's sync is over before the measurement is posted.
        waitFor(() -> query(db -> db.taskDao().loadTodayTasks()).size() == 1 && hasWaitingTarget("waiting-elsewhere"));

        // the fetch asks for the measurements of the tasks stored when it runs: the next start
        callServer(server, "POST", "rest/v1/mobile/haccp2/measurements", "[" + measurement("done-elsewhere", TODAY, true) + "]");
        // A second start runs the fetch again, now with task 10 stored, so it asks for the
        // measurement posted above and stores it.
        Robolectric.buildActivity(MeasurementActivity.class).setup();

        waitFor(() -> hasMeasurement("done-elsewhere"));
    }

    @Test
    public void theStartPushesUnsentRowsAndDropsObsoleteOnes() {
        // With sent false this row counts as taken offline; the start must post it and then list
        // it as sent.
        Measurement takenOffline = GSON.fromJson(measurement("taken-offline", TODAY, false), Measurement.class);
        // Already sent and dated yesterday, so the start drops it.
        Measurement sentYesterday = GSON.fromJson(measurement("sent-yesterday", TODAY.minusDays(1), true), Measurement.class);
        WaitingTarget postponedOffline = GSON.fromJson(waitingTarget("postponed-offline"), WaitingTarget.class);
        // Task 99 ran from 06:00 to 20:00 UTC yesterday, so it has ended before today and the
        // start must remove it.
        Task endedYesterday = GSON.fromJson("{\"id\":99,\"name\":\"Yesterday's check\",\"startTime\":\"" + TODAY.minusDays(1)
                + "T06:00:00Z\",\"endTime\":\"" + TODAY.minusDays(1) + "T20:00:00Z\"}", Task.class);
        // query only runs the inserts here; returning null satisfies its result type.
        query(db -> {
            db.measurementDao().insert(Arrays.asList(takenOffline, sentYesterday));
            db.waitingTargetDao().insertWaitingTarget(postponedOffline);
            db.taskDao().insertNewTasks(Collections.singletonList(endedYesterday));
            return null;
        });

        AppTestSupport.logIn("1234");

        // All conditions are in one waitFor because the push and the cleanup finish at different
        // times.
        waitFor(() -> storedOnServer(server.stored("measurements"), "taken-offline")
                && storedOnServer(server.stored("waitingTargets"), "postponed-offline")
                && query(db -> db.measurementDao().getAllUnsent()).isEmpty()
                && query(db -> db.waitingTargetDao().getAllUnsent()).isEmpty()
                && !hasMeasurement("sent-yesterday")
                && query(db -> db.taskDao().loadTask(99)) == null);
    }

    @Test
    public void swipingTheTodayAndWaitingTabsPullsWhatTheServerGotSinceTheStart() throws Exception {
        MeasurementActivity activity = AppTestSupport.logIn("1234");
        // Both fragments must have views before a swipe, since swipe reads the listener from the
        // page's view.
        waitFor(() -> query(db -> db.taskDao().loadTodayTasks()).size() == 1
                && fragment(activity.getSupportFragmentManager(), TaskSelectionSub.class) != null
                && fragment(activity.getSupportFragmentManager(), WaitingTargets.class) != null);
        // These rows are posted after the start's sync, so only a swipe can bring them to the
        // device.
        callServer(server, "POST", "rest/v1/mobile/haccp2/measurements", "[" + measurement("done-later", TODAY, true) + "]");
        callServer(server, "POST", "rest/v1/mobile/haccp2/targets/waiting/save", "[" + waitingTarget("waiting-later") + "]");

        // The Today page's refresh must fetch the measurement posted after the start.
        swipe(fragment(activity.getSupportFragmentManager(), TaskSelectionSub.class));
        waitFor(() -> hasMeasurement("done-later"));

        swipe(fragment(activity.getSupportFragmentManager(), WaitingTargets.class));
        waitFor(() -> hasWaitingTarget("waiting-later"));
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            // Depth-first search: a fragment of another type has its child fragments searched in
            // its place.
            T found = type.isInstance(fragment) ? type.cast(fragment) : fragment(fragment.getChildFragmentManager(), type);
            // A match without a view is passed over, so only a page that is currently shown is
            // returned.
            if (found != null && found.getView() != null) {
                return found;
            }
        }
        return null;
    }

    /** Pulls the list down: the layout calls its refresh listener as a finished swipe does. */
    private static void swipe(Fragment page) throws ReflectiveOperationException {
        // The listener sits in the private field mListener of SwipeRefreshLayout and is read by
        // reflection; the page's root view must itself be the SwipeRefreshLayout, or the read and
        // the cast fail.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.getView())).onRefresh();
    }
}
