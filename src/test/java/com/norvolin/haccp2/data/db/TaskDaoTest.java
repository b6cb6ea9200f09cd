/*
 * Checks which tasks TaskDao counts as today's and which ones deleteObsoleteTasks removes. Each
 * task is built from a local day and hours, then stored as UTC instants. Ids are compared as
 * sorted lists.
 */
package com.norvolin.haccp2.data.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.room.Room;

import com.norvolin.haccp2.data.entities.Task;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskDaoTest {
    /**
     * JUnit creates a new instance for every test method, so each test gets its own empty
     * in-memory database.
     */
    private final AppDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
            .allowMainThreadQueries().build();

    @After
    public void tearDown() {
        db.close();
    }

    /** A task from day + startHour to day + endHour in local time, stored as UTC times. */
    private static Task task(int id, LocalDate day, int startHour, int endHour) {
        // Hours past 24 run into the next day. For example, yesterday from 20 to 30 runs from
        // 20:00 yesterday to 06:00 today.
        ZonedDateTime midnight = day.atStartOfDay(ZoneId.systemDefault());
        Task task = new Task(id, "task " + id);
        task.setStartTime(midnight.plusHours(startHour).toInstant().toString());
        task.setEndTime(midnight.plusHours(endHour).toInstant().toString());
        return task;
    }

    /**
     * Sorting lets the ids be compared with a fixed list whatever order the DAO uses.
     */
    private static List<Integer> ids(List<Task> tasks) {
        List<Integer> ids = new ArrayList<>();
        for (Task task : tasks) {
            ids.add(task.getId());
        }
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void todayListsTodaysTasksAndObsoleteDeleteDropsEndedOnes() {
        LocalDate today = LocalDate.now();
        TaskDao dao = db.taskDao();
        dao.insertNewTasks(Arrays.asList(task(1, today.minusDays(1), 6, 20), task(2, today, 6, 20),
                task(3, today.minusDays(1), 20, 30), task(4, today.plusDays(1), 6, 20)));

        // Task 1 ended yesterday and task 4 starts tomorrow. Task 2 lies within today, and task 3
        // runs until 06:00 today, so only 2 and 3 are listed.
        assertEquals(Arrays.asList(2, 3), ids(dao.loadTodayTasks()));

        dao.deleteObsoleteTasks();
        // Only task 1 has already ended. Task 3 still runs into today and task 4 lies ahead, so
        // both stay.
        assertEquals(Arrays.asList(2, 3, 4), ids(dao.loadTasks()));
    }
}
