/*
 * Shows today's tasks from an activity-scoped TaskViewModel as a list, re-sorted by done status on
 * every change. Data goes from todayTasksLive, or from a filter pass driven by the injected
 * filterText, through tasksChanged into the adapter's list. When the adapter reports a tap, the
 * task's targets are sorted and the task is stored in the shared MeasurementViewModel before
 * navigating to target selection. onCreate must set up the adapter and view models before
 * onCreateView binds them. A swipe refresh asks the view model to sync and stops the spinner once
 * a list arrives.
 */
package com.norvolin.haccp2.main.ui.taskselection

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norvolin.android.core.views.recycler.SimpleDividerItemDecoration
import com.norvolin.haccp2.R
import com.norvolin.haccp2.data.entities.DoneStatus
import com.norvolin.haccp2.data.entities.Target
import com.norvolin.haccp2.data.entities.Task
import com.norvolin.haccp2.main.MeasurementViewModel
import com.norvolin.haccp2.main.TaskViewModel
import com.norvolin.haccp2.utils.DialogManager
import com.norvolin.haccp2.utils.LogTool
import java.util.Locale
import javax.inject.Inject

class TaskSelectionSub : Fragment(), TaskSelectionListener {
    private lateinit var taskAdapter: TaskRecyclerViewAdapter
    /**
     * Read in onCreate from the arguments bundle under POSITION_KEY.
     */
    private var position = 0
    private var selectedTask: Task? = null
    private lateinit var measurementViewModel: MeasurementViewModel
    private lateinit var taskViewModel: TaskViewModel

    /**
     * Every change to this value re-runs filter with its current text.
     */
    @Inject
    lateinit var filterText: ObservableField<String>

    /**
     * A null emission is ignored, so the adapter keeps its previous rows.
     */
    private val taskListObserver: Observer<List<Task>> = Observer<List<Task>> { tasks: List<Task>? ->
        if (tasks != null) {
            tasksChanged(tasks)
        }
    }

    private fun showDialogForObsoleteTask() {
        val context = context ?: return
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.obsolete_task_title))
        builder.setMessage(getString(R.string.empty_targets_actions_tasklist_text))
        builder.setPositiveButton(android.R.string.yes) { dialogInterface: DialogInterface, _: Int ->
            dialogInterface.dismiss()
        }
        DialogManager.showNonStackableDialog(builder)
    }

    /**
     * A task with no targets or no actions gets the obsolete dialog and no navigation. Otherwise
     * targets are sorted case-insensitively by name, e.g. "beta", "Alpha" becomes "Alpha", "beta".
     */
    private fun taskSelectionFinished(task: Task) {
        if (task.targets.isEmpty() || task.actions.isEmpty()) {
            showDialogForObsoleteTask()
        } else {
            //Copy list to make it mutable
            val targets: MutableList<Target> = ArrayList(task.targets)
            if (targets.size > 1) {
                targets.sortBy { it.name.toLowerCase(Locale.getDefault()) }
            }
            // This replaces the list on the task object itself, so the sorted order stays on the
            // same instance handed to the view model.
            task.targets = targets
            // The task is stored on the activity-scoped view model before navigating, so it is
            // already set when the next destination opens.
            measurementViewModel.waitingMeasurement = false
            measurementViewModel.currentTask = task
            NavHostFragment.findNavController(this).navigate(R.id.taskSelectionToTargetSelection)
        }
    }

    /**
     * Sorting works on a copy and is stable, so tasks with equal status keep their incoming order.
     * For example, FINISHED A, UNDONE B, ABORTED C, UNDONE D becomes B, D, A, C. A status missing
     * from the array gets index -1 and sorts first.
     */
    internal fun tasksChanged(tasks: List<Task>) {
        val sortedTasks: MutableList<Task> = ArrayList(tasks)
        // Order by done status: undone first, aborted last
        sortedTasks.sortWith(Comparator { task1, task2 ->
            val doneStatusList =
                arrayOf(DoneStatus.UNDONE, DoneStatus.IN_PROGRESS, DoneStatus.FINISHED, DoneStatus.ABORTED).asList()
            val index1 = doneStatusList.indexOf(task1.doneStatus)
            val index2 = doneStatusList.indexOf(task2.doneStatus)
            if (index1 < index2) -1 else if (index1 > index2) 1 else 0
        })
        // The adapter's list is refilled in place, then the whole list is redrawn.
        taskAdapter.mValues.clear()
        taskAdapter.mValues.addAll(sortedTasks)
        taskAdapter.notifyDataSetChanged()
    }

    fun filter(newText: String) {
        if (newText.isNotEmpty()) {
            val filteredList: MutableList<Task> = ArrayList()
            // Each non-empty filter starts from the full task list, so a shorter text widens the
            // result again.
            for (task in taskViewModel.todayTasksLive.value.orEmpty()) {
                // The match is a case-insensitive substring, so "frid" matches "Fridge check".
                if (task.name.contains(newText, true)) {
                    filteredList.add(task)
                }
            }
            tasksChanged(filteredList)
        } else {
            // Empty text restores the full list. If nothing has loaded yet, the rows are cleared.
            val tasks = taskViewModel.todayTasksLive.value
            if (tasks != null) {
                tasksChanged(tasks)
            } else {
                taskAdapter.mValues.clear()
                taskAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so filterText is set before anything else uses it.
        dagger.android.support.AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        // This assumes arguments were set, as newInstance does. A missing bundle throws here.
        position = this.arguments!!.getInt(POSITION_KEY)
        val activity = activity
        if (activity != null) {
            taskAdapter = TaskRecyclerViewAdapter(this)
            measurementViewModel = ViewModelProvider(activity).get(MeasurementViewModel::class.java)
            taskViewModel = ViewModelProvider(activity).get(TaskViewModel::class.java)
            // This uses the fragment's own lifecycle, so it keeps observing across view
            // recreation.
            taskViewModel.todayTasksLive.observe(this, taskListObserver)
            filterText.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    if (sender != null) {
                        filter(filterText.get().orEmpty())
                    }
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout's root must be a SwipeRefreshLayout, or this cast throws.
        val layout: SwipeRefreshLayout = inflater.inflate(R.layout.task_list_fragment, container, false) as SwipeRefreshLayout
        val recyclerView = layout.findViewById<View>(R.id.taskList)
        if (recyclerView is RecyclerView) {
            with(recyclerView) {
                layoutManager = LinearLayoutManager(context)
                adapter = taskAdapter
                addItemDecoration(SimpleDividerItemDecoration(context))
            }
        }
        layout.setOnRefreshListener {
            LogTool.dlog("Swipe setOnRefreshListener")
            // The spinner stops only once a non-null list arrives. The observer of an earlier pull
            // is dropped first.
            taskViewModel.todayTasksLive.removeObservers(viewLifecycleOwner)
            // This observer runs alongside the one from onCreate, so a new list may pass through
            // tasksChanged twice.
            taskViewModel.todayTasksLive.observe(viewLifecycleOwner, Observer<List<Task>> {
                it?.let {
                    tasksChanged(it)
                    layout.isRefreshing = false
                }
            })
            // The spinner stays on until todayTasksLive emits a non-null list after this call.
            taskViewModel.syncTasks()
        }

        return layout
    }

    /**
     * The adapter calls this through TaskSelectionListener.
     */
    override fun onTaskSelected(task: Task) {
        selectedTask = task
        taskSelectionFinished(task)
    }

    companion object {
        const val POSITION_KEY = "FragmentPositionKey"

        /**
         * The bundle should hold an int under POSITION_KEY for onCreate to read.
         */
        fun newInstance(
            arguments: Bundle
        ): TaskSelectionSub {
            val fragment = TaskSelectionSub()
            fragment.arguments = arguments
            return fragment
        }
    }
}
