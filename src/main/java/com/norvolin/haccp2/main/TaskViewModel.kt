/*
 * Builds the task lists for the UI and works out done statuses for today's tasks from their
 * measurements. todayTasksLive merges two sources: a change in today's tasks refreshes the task
 * cache, may fetch measurements again and recomputes statuses, and a new measurement list
 * refreshes the measurement cache and recomputes too. updateStatuses changes the doneStatus of the
 * cached Task and target objects in place and saves them through the task repository. Nothing is
 * fetched until todayTasksLive has been read and the measurement source has delivered a list.
 */
package com.norvolin.haccp2.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.norvolin.haccp2.data.MeasurementRepository
import com.norvolin.haccp2.data.TaskRepository
import com.norvolin.haccp2.data.entities.DoneStatus
import com.norvolin.haccp2.data.entities.Measurement
import com.norvolin.haccp2.data.entities.MeasurementFilter
import com.norvolin.haccp2.data.entities.Task
import com.norvolin.haccp2.utils.LogTool

import javax.inject.Inject

class TaskViewModel @Inject constructor(
        private val taskRepository: TaskRepository,
        private val measurementRepository: MeasurementRepository
) : ViewModel() {
    /**
     * Both mediators are created once and returned by every getter call, so observers stay
     * attached across repeated reads.
     */
    private val observableTasksToday: MediatorLiveData<List<Task>> = MediatorLiveData()
    private val observableTasksAll: MediatorLiveData<List<Task>> = MediatorLiveData()
    /**
     * The last filter sent to fetch, used to skip a fetch when a task change yields an equal
     * filter.
     */
    private var filterCache: MeasurementFilter? = null
    /**
     * Set only by the measurement observer, so getMeasurements does nothing until the first
     * measurement list has arrived.
     */
    private var measurementsInitialized = false
    /**
     * updateStatuses changes these Task objects in place, so the statuses stay on the cached list.
     */
    private var tasksCache = emptyList<Task>()
    private var measurementsCache = emptyList<Measurement>()

    // Passes a value on only when it differs from the previous one.
    private fun <T> distinctUntilChanged(data: LiveData<T>): LiveData<T> {
        val result = MediatorLiveData<T>()

        result.addSource(data, object : Observer<T> {
            private var isInitialized = false
            private var previousValue: Any? = null

            // The first value always passes, even if it is null.
            override fun onChanged(value: T) {
                val initialized = this.isInitialized
                if (!initialized) this.isInitialized = true

                // == relies on equals
                if (!initialized || value != this.previousValue) {
                    this.previousValue = value
                    // postValue sends the value to the main thread later, so result.value can
                    // still hold the old value right after this call.
                    result.postValue(value)
                }
            }
        })

        return result
    }

    /**
     * Builds the filter from the cached tasks. syncTasks passes false, so a sync always fetches,
     * while a task change fetches only when the filter differs from the last one.
     */
    private fun getMeasurements(isTasksUpdate: Boolean = false) {
        if (!measurementsInitialized) return

        val filter = MeasurementFilter(tasksCache)

        if (isTasksUpdate && filterCache != null && filter == filterCache) {
            LogTool.dlog("status_check_ task change ignored")
            return
        }

        filterCache = filter
        measurementRepository.fetch(filter)
    }

    /**
     * Returns null only when other is null. Otherwise it compares size and containment, so [a, a,
     * b] and [a, b, b] count as the same content.
     */
    private fun <T> sameContentWith(collection: Collection<T>, other: Collection<T>?): Boolean? {
        return when (other) {
            null -> {
                null
            }
            else -> {
                collection.size == other.size && collection.containsAll(other)
            }
        }
    }
    /**
     * If no measurements are cached, statuses are left as they are, but the tasks are still
     * logged, saved and returned.
     */
    private fun updateStatuses():List<Task>
    {
        val tasks = tasksCache
        if(measurementsCache.isNotEmpty())
        {
           for(task in tasks) {
               val targets = task.targets
               val taskMeasurements = measurementsCache.filter { measurement -> measurement.task == task.id }
               for (target in targets) {
                   val targetsMeasurements =
                       taskMeasurements.filter { measurement -> measurement.target == target.id }
                   val undoneActions =
                       targetsMeasurements.filter { measurement -> measurement.doneStatus == DoneStatus.UNDONE }
                   val inProgressActions =
                       targetsMeasurements.filter { measurement -> measurement.doneStatus == DoneStatus.IN_PROGRESS }
                   val finishedActions =
                       targetsMeasurements.filter { measurement -> measurement.doneStatus == DoneStatus.FINISHED }
                   val abortedActions =
                       targetsMeasurements.filter { measurement -> measurement.doneStatus == DoneStatus.ABORTED }
                   LogTool.dlog("status_check_ undoneActions.size ${undoneActions.size} targetsMeasurements.size ${targetsMeasurements.size}")
                   LogTool.dlog("status_check_ inProgressActions.size ${inProgressActions.size} targetsMeasurements.size ${targetsMeasurements.size}")
                   LogTool.dlog("status_check_ finishedActions.size ${finishedActions.size} targetsMeasurements.size ${targetsMeasurements.size}")
                   LogTool.dlog("status_check_ abortedActions.size ${abortedActions.size} targetsMeasurements.size ${targetsMeasurements.size}")

                   // The target checks run in order and the last match wins. Take actions 1 and 2
                   // with one FINISHED measurement for action 1 and one UNDONE: allFinished is
                   // false and finished is not empty, so the target becomes IN_PROGRESS. If no
                   // check matches, the target keeps its earlier status.
                   if(undoneActions.size == targetsMeasurements.size)
                       target.doneStatus=DoneStatus.UNDONE
                   var allFinished   : Boolean = true
                   // Every action of the task needs a FINISHED measurement for this target. With
                   // no actions, allFinished stays true, and the empty-actions check below then
                   // resets the target to UNDONE.
                   for(action in task.actions)
                   {
                       var foundAction=finishedActions.firstOrNull(){measurement -> measurement.action == action.id}
                       if(foundAction==null)
                       {
                            allFinished = false
                       }
                   }
                   if(allFinished == false && (finishedActions.isNotEmpty() || inProgressActions.isNotEmpty()))
                   {
                       target.doneStatus=DoneStatus.IN_PROGRESS
                   }

                   if(allFinished)
                   {
                       target.doneStatus=DoneStatus.FINISHED
                   }

                   // One aborted measurement overrides FINISHED and IN_PROGRESS. Only the
                   // empty-actions rule comes after it.
                   if(abortedActions.isNotEmpty())
                   {
                       target.doneStatus=DoneStatus.ABORTED
                   }

                   if(task.actions.isEmpty())
                   {
                       target.doneStatus=DoneStatus.UNDONE
                   }

                   LogTool.dlog("status_check_ SETTING target ${target.id} ${target.name} ${target.doneStatus}")
               }

               val undoneTargets = targets.filter { target -> target.doneStatus == DoneStatus.UNDONE }
               val inProgressTargets = targets.filter { target -> target.doneStatus == DoneStatus.IN_PROGRESS }
               val finishedTargets = targets.filter { target -> target.doneStatus == DoneStatus.FINISHED }
               val abortedTargets = targets.filter { target -> target.doneStatus == DoneStatus.ABORTED }

               LogTool.dlog("status_check_ undoneTargets.size ${undoneTargets.size} targets.size ${targets.size}")
               LogTool.dlog("status_check_ inProgressTargets.size ${inProgressTargets.size} targets.size ${targets.size}")
               LogTool.dlog("status_check_ finishedTargets.size ${finishedTargets.size} targets.size ${targets.size}")
               LogTool.dlog("status_check_ abortedTargets.size ${abortedTargets.size} targets.size ${targets.size}")


               // Checks run in order and the last match wins.
               if(undoneTargets.size == targets.size)
                   task.doneStatus=DoneStatus.UNDONE
               // Take targets UNDONE and FINISHED: the first check fails and this one sets
               // IN_PROGRESS. A task with no targets meets the all-UNDONE check with 0 == 0.
               if(undoneTargets.isNotEmpty() && (finishedTargets.isNotEmpty() || inProgressTargets.isNotEmpty() || abortedTargets.isNotEmpty()))
               {
                   task.doneStatus=DoneStatus.IN_PROGRESS
               }
               // IN_PROGRESS targets with no UNDONE sibling do not trigger the rule above, so
               // they are handled here.
               if(undoneTargets.isEmpty() && inProgressTargets.isNotEmpty())
               {
                   task.doneStatus = DoneStatus.IN_PROGRESS
               }
               // The isNotEmpty guard keeps a task with no targets from counting as FINISHED,
               // since 0 == 0 would hold.
               if(targets.isNotEmpty() && finishedTargets.size == targets.size)
               {
                   task.doneStatus=DoneStatus.FINISHED
               }

               // One aborted target marks the whole task ABORTED, whatever the other targets are.
               if(abortedTargets.isNotEmpty())
               {
                   task.doneStatus=DoneStatus.ABORTED
               }
               LogTool.dlog("status_check_ SETTING task ${task.id} ${task.name} ${task.doneStatus}")
           }
        }
        LogTool.dlog("status_check_ -------------------------------------------------------------------")
        for(task in tasks)
        {
            task.printJson()
        }
        LogTool.dlog("status_check_ -------------------------------------------------------------------")
        // Saves on every recompute, even when no status changed.
        taskRepository.updateTasks(tasks)
        return tasks
    }

    fun getTask(taskId: Int) = taskRepository.getTask(taskId)

    /**
     * Calls the repository on each read, with no caching here.
     */
    val tasks get() = taskRepository.getTasks()

    // The sources are kept, so that a second read removes the ones the first read added.
    private val tasksSource by lazy { taskRepository.getTasksLive() }
    private val todayTasksSource by lazy { taskRepository.getTodayTasksLive() }
    /**
     * lazy keeps the same LiveData instances, so removeSource in the getters matches the earlier
     * addSource.
     */
    private val measurementsSource by lazy { distinctUntilChanged(measurementRepository.getAllLive()) }

    /**
     * Re-registers the source on each read and skips null lists.
     */
    val tasksLive: LiveData<List<Task>> get() {
        val tasks = tasksSource
        observableTasksAll.removeSource(tasks)
        observableTasksAll.addSource(tasks, Observer {
            if (it != null) {
                observableTasksAll.setValue(it)
            }
        })

        return observableTasksAll
    }

    val todayTasksLive: LiveData<List<Task>> get() {
        val tasks = todayTasksSource
        val measurements = measurementsSource

        observableTasksToday.removeSource(tasks)
        observableTasksToday.addSource(tasks, Observer {
            if (it != null) {
                // tasks.value is the list this observer was just given.
                tasks.value?.let{data->
                    val tasksNotChanged=sameContentWith(data,tasksCache)
                    // Recomputes only when the content differs from the cache. An empty first list
                    // equals the empty starting cache, so nothing is emitted for it.
                    if (tasksNotChanged != null && !tasksNotChanged) {
                        tasksCache = data
                        // The fetch result arrives later through the measurement source. Until
                        // then, updateStatuses works with the measurements already cached.
                        getMeasurements(isTasksUpdate = true)
                        observableTasksToday.setValue(updateStatuses())
                    }
                }
            }
        })

        observableTasksToday.removeSource(measurements)
        observableTasksToday.addSource(measurements, Observer {
            if (it != null) {
                measurements.value?.let{data->
                    measurementsCache = data
                    measurementsInitialized = true

                    // Each new measurement list recomputes statuses for the cached tasks and emits
                    // them.
                    observableTasksToday.setValue(updateStatuses())
                }
            }
        })

        return observableTasksToday
    }

    /**
     * The fetch after runSync is skipped if no measurement list has arrived yet.
     */
    fun syncTasks() {
        taskRepository.runSync()
        getMeasurements()
    }
}
