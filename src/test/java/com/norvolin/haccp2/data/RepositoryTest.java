/*
 * Drives the task, waiting target, measurement and user repositories against an in-memory Room
 * database and a web service whose calls all fail, then reads back what they stored. The direct
 * executor runs the repositories' background work on the test thread, and allowMainThreadQueries
 * lets Room accept that, so each assertion sees finished writes. JUnit makes a new instance for
 * each test, so every test starts with an empty database that tearDown closes.
 */
package com.norvolin.haccp2.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import com.norvolin.haccp2.data.db.AppDatabase;
import com.norvolin.haccp2.data.entities.Action;
import com.norvolin.haccp2.data.entities.ActionType;
import com.norvolin.haccp2.data.entities.DoneStatus;
import com.norvolin.haccp2.data.entities.HaccpMobileUser;
import com.norvolin.haccp2.data.entities.Limit;
import com.norvolin.haccp2.data.entities.Measurement;
import com.norvolin.haccp2.data.entities.Reminder;
import com.norvolin.haccp2.data.entities.StatusAwareData;
import com.norvolin.haccp2.data.entities.Target;
import com.norvolin.haccp2.data.entities.Task;
import com.norvolin.haccp2.data.entities.UserGroup;
import com.norvolin.haccp2.data.entities.WaitingTarget;
import com.norvolin.haccp2.data.entities.WaitingTargetType;
import com.norvolin.haccp2.data.network.HaccpWebService;
import com.norvolin.haccp2.login.UserListRepositoryImpl;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * What the repositories store reads back from Room while the server cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RepositoryTest {
    /**
     * An empty database is built for each test instance and lives only in memory.
     */
    private final AppDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
            .allowMainThreadQueries().build();
    /**
     * Runs each submitted task at once on the calling thread, so repository calls have finished
     * when they return.
     */
    private final Executor direct = Runnable::run;

    /** The web service of a device without network: every enqueued call fails with an IOException. */
    @SuppressWarnings("unchecked")
    private final HaccpWebService offline = (HaccpWebService) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{HaccpWebService.class}, (service, method, args) ->
                    Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Call.class}, (call, callMethod, callArgs) -> {
                        // Any service method returns a new Call proxy, and only enqueue acts: it
                        // calls onFailure at once on the calling thread with an IOException.
                        if (callMethod.getName().equals("enqueue")) {
                            ((Callback<Object>) callArgs[0]).onFailure((Call<Object>) call, new IOException("offline"));
                        }
                        // Every other Call method returns null.
                        return null;
                    }));

    @After
    public void tearDown() {
        // Closing the in-memory database discards all its rows.
        db.close();
    }

    @Test
    public void updatedTaskReadsBackWithItsActionsTargetsAndGroups() {
        Action action = new Action(100, "Core temperature");
        action.setInputType(ActionType.PROBE_TEMPERATURE);
        Limit limit = new Limit();
        // The limit refers to its action through a second Action with the same id 100 and an empty
        // name; only the id is checked after the round trip.
        limit.setAction(new Action(100, ""));
        limit.setUpperLimit(4.0);
        Target target = new Target(1000, "Cold room");
        target.setLimits(Collections.singletonList(limit));
        Task task = new Task(7, "Cold storage");
        task.setActions(Collections.singletonList(action));
        task.setTargets(Collections.singletonList(target));
        task.setUserGroups(Collections.singletonList(new UserGroup(1, "Kitchen")));
        task.setReminder(new Reminder(1, "2020-01-01T09:00:00Z"));
        task.setDoneStatus(DoneStatus.IN_PROGRESS);
        // With the offline service, updateTasks can only write to the local table.
        TaskRepositoryImpl repository = new TaskRepositoryImpl(offline, db.taskDao(), direct);

        repository.updateTasks(Collections.singletonList(task));

        Task stored = repository.getTask(7);
        // Whole-task equality is checked first, then nested values one by one, since those must
        // survive the database as well.
        assertEquals(task, stored);
        assertEquals(ActionType.PROBE_TEMPERATURE, stored.getActions().get(0).getInputType());
        Limit storedLimit = stored.getTargets().get(0).getLimits().get(0);
        assertEquals(100, storedLimit.getAction().getId());
        assertEquals(4.0, storedLimit.getUpperLimit(), 0.0);
        assertEquals(1, stored.getUserGroups().get(0).getId());
        // The first Reminder argument, 1, reads back as the type.
        assertEquals(1, stored.getReminder().getType());
    }

    @Test
    public void savedWaitingTargetResolvesTheEarlierOneAndStaysUnsentOffline() {
        // The earlier entry is marked sent and inserted straight through the DAO, not through the
        // repository.
        WaitingTarget earlier = new WaitingTarget("s", 1, 2, 3, "2020-01-01T10:00:00Z", WaitingTargetType.WAITING);
        earlier.setSent(true);
        db.waitingTargetDao().insertWaitingTarget(earlier);
        WaitingTarget next = new WaitingTarget("s", 1, 2, 3, "2020-01-01T11:00:00Z", WaitingTargetType.WAITING);
        // Set resolved before saving, yet it must read back unresolved below.
        next.setResolved(true);
        WaitingTargetRepositoryImpl repository = new WaitingTargetRepositoryImpl(offline, db.waitingTargetDao(), direct);

        // Both entries share "s", 1, 2 and 3, which is how save links the new entry to the earlier
        // one.
        repository.save(Collections.singletonList(next));

        // The earlier entry becomes resolved even though it was never passed to save.
        assertTrue(repository.getWaitingTarget(earlier.getId()).getResolved());
        WaitingTarget stored = repository.getWaitingTarget(next.getId());
        assertFalse(stored.getResolved());
        // Sent stays false because the offline enqueue fails at once.
        assertFalse(stored.getSent());
    }

    @Test
    public void savedMeasurementFinishesTheWaitingOneOfItsSeriesAction() {
        // The waiting measurement belongs to series "s" and action 3, is IN_PROGRESS and already
        // sent.
        Measurement waiting = new Measurement();
        waiting.setSeriesId("s");
        waiting.setAction(3);
        waiting.setDoneStatus(DoneStatus.IN_PROGRESS);
        waiting.setSent(true);
        db.measurementDao().insert(waiting);
        Measurement next = new Measurement();
        next.setSeriesId("s");
        next.setAction(3);
        next.setDoneStatus(DoneStatus.FINISHED);
        MeasurementRepositoryImpl repository = new MeasurementRepositoryImpl(offline, db.measurementDao(), direct);

        // A FINISHED measurement of the same series and action is saved through the repository's
        // full save steps.
        repository.runSaveSteps(next);

        List<Measurement> stored = repository.getAll();
        // Set comparison ignores row order but needs exactly these two measurements.
        assertEquals(new HashSet<>(Arrays.asList(waiting, next)), new HashSet<>(stored));
        for (Measurement measurement : stored) {
            // The earlier IN_PROGRESS row must now be FINISHED as well.
            assertEquals(DoneStatus.FINISHED, measurement.getDoneStatus());
        }
    }

    /**
     * Stores one user with PIN 1234 and groups 1 and 2, then looks up the given PIN with the
     * network failing.
     */
    private StatusAwareData<HaccpMobileUser> userByPinOffline(int pin) {
        HaccpMobileUser user = new HaccpMobileUser();
        user.setId(1);
        user.setName("Anna");
        user.setPin(1234);
        user.setUserGroups(Arrays.asList(1, 2));
        db.userDao().replaceUsers(Collections.singletonList(user));
        UserListRepositoryImpl repository = new UserListRepositoryImpl(offline, db.userDao(), direct);

        LiveData<StatusAwareData<HaccpMobileUser>> result = repository.getUserByPin(pin);
        // The result reaches the LiveData through the main looper, so it must run before getValue
        // has a value.
        shadowOf(Looper.getMainLooper()).idle();
        return result.getValue();
    }

    @Test
    public void offlinePinLoginFindsTheUserInTheLocalTable() {
        StatusAwareData<HaccpMobileUser> result = userByPinOffline(1234);
        assertEquals(StatusAwareData.STATUS_OK, result.getStatus());
        // The group ids come back in their stored order after the Room round trip.
        assertEquals(Arrays.asList(1, 2), result.getData().getUserGroups());
    }

    @Test
    public void offlineUnknownPinGivesStatusEmpty() {
        // 9999 matches no stored user, so the status is EMPTY with null data.
        StatusAwareData<HaccpMobileUser> result = userByPinOffline(9999);
        assertEquals(StatusAwareData.STATUS_EMPTY, result.getStatus());
        assertNull(result.getData());
    }
}
