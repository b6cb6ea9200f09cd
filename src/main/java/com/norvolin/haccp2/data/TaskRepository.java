/*
 * Contract for task access: lookups, LiveData streams, today's cached tasks, bulk update and sync.
 */
package com.norvolin.haccp2.data;

import androidx.lifecycle.LiveData;

import com.norvolin.haccp2.data.entities.Task;

import java.util.List;

public interface TaskRepository {
    Task getTask(int taskId);

    List<Task> getTasks();

    LiveData<List<Task>> getTasksLive();

    List<Task> getTodayTasksCached();

    LiveData<List<Task>> getTodayTasksLive();

    void runSync();

    void updateTasks(List<Task> tasks);
}
