/*
 * Serves tasks from a local DAO and a remote web service, and narrows them to the current user's
 * groups. runSync asks the server for the user's tasks. On success it deletes obsolete rows,
 * inserts the received list and keeps it in cachedTasks. On failure, or when the body is null,
 * runTaskSyncOnFailure reloads today's tasks from the DAO into cachedTasks instead.
 * getTodayTasksCached and getTodayTasksLive both pass their lists through filterByUserGroups,
 * which reads the current user each time it runs. The DAO and the cache are written only from
 * tasks handed to the injected executor.
 */
package com.norvolin.haccp2.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.norvolin.android.core.models.BaseModel;
import com.norvolin.haccp2.HaccpApplicationHandler;
import com.norvolin.haccp2.data.db.TaskDao;
import com.norvolin.haccp2.data.entities.HaccpMobileUser;
import com.norvolin.haccp2.data.entities.Task;
import com.norvolin.haccp2.data.entities.UserGroup;
import com.norvolin.haccp2.data.network.HaccpWebService;
import com.norvolin.haccp2.utils.LogTool;

import androidx.arch.core.util.Function;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Singleton
public final class TaskRepositoryImpl implements TaskRepository {
    final HaccpWebService api;
    final TaskDao dao;
    final Executor executor;
    /**
     * Holds the unfiltered list from the last sync or fallback; it starts empty, so
     * getTodayTasksCached returns nothing until a sync has run.
     */
    List<Task> cachedTasks;

    @Inject
    public TaskRepositoryImpl(HaccpWebService api, TaskDao dao, Executor executor) {
        Intrinsics.checkNotNullParameter(api, "api");
        Intrinsics.checkNotNullParameter(dao, "dao");
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.api = api;
        this.dao = dao;
        this.executor = executor;
        cachedTasks = kotlin.collections.CollectionsKt.emptyList();
    }

    // Keeps only the tasks that share at least one user group with the current user.
    private final List<Task> filterByUserGroups(List<Task> tasks) {
        // With no current user, or a user without groups, this list stays empty and every task is
        // dropped.
        List<Integer> userGroups;
        HaccpMobileUser currentUser = HaccpApplicationHandler.INSTANCE.getCurrentUser();
        if (currentUser == null
                || (userGroups = currentUser.getUserGroups()) == null) {
            userGroups = kotlin.collections.CollectionsKt.emptyList();
        }
        ArrayList matchingTasks = new ArrayList();
        Iterator it = tasks.iterator();
        while (it.hasNext()) {
            Object task = it.next();
            List<UserGroup> taskGroups = ((Task) task).getUserGroups();
            boolean isCollection = taskGroups instanceof Collection;
            boolean match = false;
            // A task whose group list is empty never matches. For example, a user in groups 3 and
            // 7 keeps a task in groups 5 and 7 (a match on 7), but drops a task with no groups.
            if (!isCollection || !taskGroups.isEmpty()) {
                Iterator<UserGroup> groupIterator = taskGroups.iterator();
                while (groupIterator.hasNext()) {
                    if (userGroups.contains(groupIterator.next().getId())) {
                        match = true;
                        break;
                    }
                }
            }
            if (match) {
                matchingTasks.add(task);
            }
        }
        return matchingTasks;
    }

    /**
     * Loads today's tasks into the cache before deleting obsolete rows, so the cache is taken from
     * the table as it stood before that cleanup; both steps run on the executor, not on the
     * caller's thread.
     */
    final void runTaskSyncOnFailure() {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                List<Task> list = TaskRepositoryImpl.this.dao.loadTodayTasks();
                Intrinsics.checkNotNullExpressionValue(list, "dao.loadTodayTasks()");
                TaskRepositoryImpl.this.cachedTasks = list;
                TaskRepositoryImpl.this.dao.deleteObsoleteTasks();
            }
        });
    }

    @Override
    public Task getTask(int taskId) {
        return dao.loadTask(taskId);
    }

    @Override
    public List<Task> getTasks() {
        List<Task> list = dao.loadTasks();
        Intrinsics.checkNotNullExpressionValue(list, "dao.loadTasks()");
        return list;
    }

    @Override
    public LiveData<List<Task>> getTasksLive() {
        LiveData<List<Task>> data = dao.loadTasksLive();
        Intrinsics.checkNotNullExpressionValue(data, "dao.loadTasksLive()");
        return data;
    }

    @Override
    public List<Task> getTodayTasksCached() {
        // The filter runs on every call, so a change of current user takes effect without a new
        // sync.
        return filterByUserGroups(cachedTasks);
    }

    @Override
    public LiveData<List<Task>> getTodayTasksLive() {
        LiveData data = dao.loadTodayTasksLive();
        // Wraps filterByUserGroups as a one-argument function bound to this repository, so the
        // mapping below can call it.
        final class FilterByUserGroups extends FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
            @Override
            public Object invoke(Object obj) {
                return invoke((List) obj);
            }

            public final List<Task> invoke(List<Task> tasks) {
                Intrinsics.checkNotNullParameter(tasks, "p1");
                return ((TaskRepositoryImpl) receiver).filterByUserGroups(tasks);
            }

            FilterByUserGroups(TaskRepositoryImpl impl) {
                super(1, impl, TaskRepositoryImpl.class, "filterByUserGroups", "filterByUserGroups(Ljava/util/List;)Ljava/util/List;", 0);
            }
        }
        final FilterByUserGroups filterFunction = new FilterByUserGroups(this);
        // The mapping reruns the filter each time the DAO's LiveData emits, so the result follows
        // both table changes and the user at that moment.
        LiveData data1 = Transformations.map(data, new Function() {
            @Override
            public final Object apply(Object obj) {
                return filterFunction.invoke(obj);
            }
        });
        Intrinsics.checkNotNullExpressionValue(data1, "Transformations.map(dao.\u2026this::filterByUserGroups)");
        return data1;
    }

    @Override
    public void runSync() {
        // Without a current user or user id, nothing is fetched and the cache and database stay as
        // they were.
        BaseModel currentUser = HaccpApplicationHandler.INSTANCE.getCurrentUser();
        if (currentUser != null) {
            Number id = currentUser.getId();
            if (id != null) {
                final int userId = id.intValue();
                executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // The request is only queued here; its result arrives later in one of the
                        // two callbacks below.
                        TaskRepositoryImpl.this.api.getTasksForUser(userId).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, Throwable t) {
                                Intrinsics.checkNotNullParameter(call, "call");
                                Intrinsics.checkNotNullParameter(t, "t");
                                LogTool.dlog("Could not fetch tasks from server: " + t.getLocalizedMessage());
                                TaskRepositoryImpl.this.runTaskSyncOnFailure();
                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                Intrinsics.checkNotNullParameter(call, "call");
                                Intrinsics.checkNotNullParameter(response, "response");
                                // A null body, such as one from an error response, is handled like
                                // a network failure and falls back to the local tasks.
                                final List list = (List) response.body();
                                if (list != null) {
                                    Intrinsics.checkNotNullExpressionValue(list, "tasks");
                                    Iterator it = list.iterator();
                                    while (it.hasNext()) {
                                        LogTool.dlog("received task " + ((Task) it.next()).getId());
                                    }
                                    TaskRepositoryImpl.this.executor.execute(new Runnable() {
                                        @Override
                                        public final void run() {
                                            // Obsolete rows are deleted before the new tasks are
                                            // inserted, and the cache is replaced only after both
                                            // steps.
                                            TaskRepositoryImpl.this.dao.deleteObsoleteTasks();
                                            TaskRepositoryImpl.this.dao.insertNewTasks(list);
                                            Intrinsics.checkNotNullExpressionValue(list, "tasks");
                                            TaskRepositoryImpl.this.cachedTasks = list;
                                        }
                                    });
                                } else {
                                    TaskRepositoryImpl.this.runTaskSyncOnFailure();
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void updateTasks(final List<Task> tasks) {
        Intrinsics.checkNotNullParameter(tasks, "tasks");
        // An empty list skips the executor and leaves the table untouched.
        if (!tasks.isEmpty()) {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    TaskRepositoryImpl.this.dao.replaceTasks(tasks);
                }
            });
        }
    }
}
