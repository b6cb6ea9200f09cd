package com.norvolin.haccp2.data.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norvolin.haccp2.data.entities.Task;

import java.util.List;

/**
 * The tasks table. A task is today's when it starts before the current local day ends and ends
 * after it has begun; a task that ended before the current local day is obsolete. The local
 * midnight is turned into UTC before it is compared, and datetime() turns a time with an offset
 * into UTC too. A task without start or end time is never today's.
 */
@Dao
public interface TaskDao {
    @Query("SELECT * FROM tasks WHERE datetime(startTime) < datetime('now', 'localtime', 'start of day', '+1 day', 'utc') AND datetime(endTime) >= datetime('now', 'localtime', 'start of day', 'utc') ORDER BY startTime")
    List<Task> loadTodayTasks();

    @Query("SELECT * FROM tasks WHERE datetime(startTime) < datetime('now', 'localtime', 'start of day', '+1 day', 'utc') AND datetime(endTime) >= datetime('now', 'localtime', 'start of day', 'utc') ORDER BY startTime")
    LiveData<List<Task>> loadTodayTasksLive();

    @Query("SELECT * FROM tasks WHERE id = :taskId")
    Task loadTask(int taskId);

    @Query("SELECT * FROM tasks ORDER BY startTime")
    List<Task> loadTasks();

    @Query("SELECT * FROM tasks ORDER BY startTime")
    LiveData<List<Task>> loadTasksLive();

    @Query("DELETE FROM tasks WHERE datetime(endTime) < datetime('now', 'localtime', 'start of day', 'utc')")
    void deleteObsoleteTasks();

    /**
     * A task already stored under the same id is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNewTasks(List<Task> tasks);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void replaceTasks(List<Task> tasks);
}
