/*
 * Checks two MeasurementDao queries against an in-memory Room database. The first test checks
 * which rows deleteObsoleteMeasurements removes and keeps. The second checks which rows
 * getRecentMeasurementsSuspending returns for a task and target. Each test inserts rows through
 * the measurement helper, runs one query and compares the row ids as sets.
 */
package com.norvolin.haccp2.data.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.room.Room;

import com.norvolin.haccp2.data.entities.DoneStatus;
import com.norvolin.haccp2.data.entities.Measurement;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeasurementDaoTest {
    private AppDatabase db;
    private MeasurementDao dao;

    @Before
    public void setUp() {
        // An in-memory database starts empty for every test and disappears when it is closed.
        // allowMainThreadQueries lets the DAO calls run directly on the test thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        dao = db.measurementDao();
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * The task is fixed at 1, so rows differ only in id, series, timestamp, sent flag, status and
     * target.
     */
    private static Measurement measurement(String id, String series, String timestamp, boolean sent, DoneStatus status, int target) {
        Measurement measurement = new Measurement();
        measurement.setId(id);
        measurement.setSeriesId(series);
        measurement.setTimestamp(timestamp);
        measurement.setSent(sent);
        measurement.setDoneStatus(status);
        measurement.setTask(1);
        measurement.setTarget(target);
        return measurement;
    }

    /**
     * A set makes the assertions ignore the order in which the DAO returns rows.
     */
    private static Set<String> ids(List<Measurement> measurements) {
        Set<String> ids = new HashSet<>();
        for (Measurement measurement : measurements) {
            ids.add(measurement.getId());
        }
        return ids;
    }

    @Test
    public void obsoleteDeleteKeepsTodaysUnsentAndWaitingRows() {
        String old = "2001-02-03T10:00:00Z";
        dao.insert(Arrays.asList(
                measurement("old-sent", "a", old, true, DoneStatus.FINISHED, 2),
                measurement("old-unsent", "a", old, false, DoneStatus.FINISHED, 2),
                measurement("old-waiting", "a", old, true, DoneStatus.IN_PROGRESS, 2),
                measurement("today-sent", "b", new Measurement().getTimestamp(), true, DoneStatus.FINISHED, 2)));

        // Of the four rows, only old-sent is old, sent and FINISHED. Old-unsent is not yet sent,
        // old-waiting is IN_PROGRESS and today-sent is current, so those three stay.
        dao.deleteObsoleteMeasurements();

        assertEquals(new HashSet<>(Arrays.asList("old-unsent", "old-waiting", "today-sent")), ids(dao.getAll()));
    }

    @Test
    public void recentSeriesIsTheNewestSeriesOfTaskAndTarget() throws InterruptedException {
        dao.insert(Arrays.asList(
                measurement("a1", "a", "2020-01-01T08:00:00Z", true, DoneStatus.FINISHED, 2),
                measurement("b1", "b", "2020-01-01T09:00:00Z", true, DoneStatus.FINISHED, 2),
                measurement("b2", "b", "2020-01-01T09:01:00Z", true, DoneStatus.FINISHED, 2),
                measurement("c1", "c", "2020-01-01T10:00:00Z", true, DoneStatus.FINISHED, 3)));

        // runBlocking lets Java call the suspending DAO method. The lambda hands the coroutine's
        // continuation to it, and the call blocks until the list arrives.
        List<Measurement> recent = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> dao.getRecentMeasurementsSuspending(1, 2, continuation));

        // For task 1 and target 2, series a starts at 08:00 and series b at 09:00. Series b is
        // newer, so both of its rows come back. Row c1 is left out because it belongs to target 3.
        assertEquals(new HashSet<>(Arrays.asList("b1", "b2")), ids(recent));
    }
}
