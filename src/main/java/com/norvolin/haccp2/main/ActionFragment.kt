package com.norvolin.haccp2.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.NumberPicker
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.norvolin.haccp2.R
import com.norvolin.haccp2.constants.TimeStampUtilKt.getUTCTimeStamp
import com.norvolin.haccp2.data.entities.ActionType
import com.norvolin.haccp2.data.entities.Task
import com.norvolin.haccp2.utils.DialogManager
import com.norvolin.haccp2.utils.LogTool
import com.norvolin.haccp2.utils.SwipeListenerFragment
import com.norvolin.haccp2.utils.TaskStateParser
import com.norvolin.haccp2.utils.FragmentExtensionsKt.getColorFilteredIcon
import java.util.Locale
import java.util.concurrent.Executors
import org.joda.time.LocalDateTime

abstract class ActionFragment : Fragment() {
    private var tasksCache: List<Task> = mutableListOf()

    private val taskListObserver = Observer<List<Task>> { newTaskList ->
        newTaskList?.let {
            tasksCache = it
            LogTool.dlog("taskState_ taskValidationState : ${TaskStateParser.checkValidationState(
                measurementViewModel.currentTask,
                tasksCache
            )}")
        }
    }

    protected lateinit var measurementViewModel: MeasurementViewModel
    private lateinit var taskViewModel: TaskViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            measurementViewModel = ViewModelProvider(it).get(MeasurementViewModel::class.java)
            taskViewModel = ViewModelProvider(it).get(TaskViewModel::class.java)
            taskViewModel.tasksLive.observe(this, taskListObserver)
        }
    }

    interface ActionListener {
        fun onMeasurementCompleted()
    }

    private fun setNavigationItems() {
        val activity = activity as MeasurementActivity

        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.setHomeButtonEnabled(true)

        activity.findViewById<Toolbar>(R.id.toolbar).navigationIcon =
            getColorFilteredIcon(this, R.drawable.ic_close, R.color.white)
    }

    /**
     * Shows the dialog matching the given invalid task state; subclasses may override it
     */
    open protected fun showDialogForInvalidTask(taskValidationState: TaskStateParser.TaskValidationState) {
        context?.let {
            val builder = when (taskValidationState) {
                TaskStateParser.TaskValidationState.OBSOLETE -> obsoleteTaskDialog(it)
                TaskStateParser.TaskValidationState.OBSOLETE_WITH_REPLACEMENT -> obsoleteTaskWithReplacementDialog(
                    it
                )
                TaskStateParser.TaskValidationState.EMPTY_TARGET_ACTION_LIST -> taskWithEmptyTargetActionListDialog(
                    it
                )
                else -> emptyDialog(it)
            }
            DialogManager.showNonStackableDialog(builder)
        }
    }

    private fun emptyDialog(context: Context): AlertDialog.Builder {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.obsolete_task_title))
        return builder
    }

    private fun obsoleteTaskDialog(context: Context): AlertDialog.Builder {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.obsolete_task_title))
        builder.setMessage(getString(R.string.obsolete_task_action_text))
        builder.setPositiveButton(
            android.R.string.yes,
            DialogInterface.OnClickListener { dialog, _ ->
                measurementViewModel.setAsObsoleteTaskMeasuring()
                dialog.dismiss()
            })
        builder.setNegativeButton(
            android.R.string.no,
            DialogInterface.OnClickListener { dialog, _ ->
                clearAndGoToTaskList()
                dialog.dismiss()
            })
        return builder
    }

    private fun taskWithEmptyTargetActionListDialog(context: Context): AlertDialog.Builder {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.obsolete_task_title))
        builder.setMessage(getString(R.string.empty_targets_actions_action_text))
        builder.setPositiveButton(
            android.R.string.yes,
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
        builder.setNegativeButton(
            android.R.string.no,
            DialogInterface.OnClickListener { dialog, _ ->
                clearAndGoToTaskList()
                dialog.dismiss()
            })
        return builder
    }

    private fun obsoleteTaskWithReplacementDialog(context: Context): AlertDialog.Builder {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.obsolete_task_title))
        builder.setMessage(getString(R.string.obsolete_task_with_replacement_action_text))
        builder.setPositiveButton(getString(R.string.change_to_replacement_task),
            DialogInterface.OnClickListener { dialog, id ->
                clearAndGoToReplacementTask()
                dialog.dismiss()
            })
        builder.setNegativeButton(getString(R.string.continue_with_old_task),
            DialogInterface.OnClickListener { dialog, id ->
                measurementViewModel.setAsObsoleteTaskMeasuring()
                dialog.dismiss()
            })
        return builder
    }

    /**
     * Clears the current task and goes to the newer one that replaces it
     */
    private fun clearAndGoToReplacementTask() {
        // Get new task
        val task = tasksCache.find { it.sourceTaskId == measurementViewModel.sourceTaskId } ?: return
        val target = task.targets.find { it.id == measurementViewModel.targetId } ?: return

        // Clear target selection
        measurementViewModel.clearTargetSelection()

        // Set new task and target
        task.targets = task.targets.toMutableList().apply { sortBy { it.name.toLowerCase(Locale.getDefault()) } }
        measurementViewModel.waitingMeasurement = false
        measurementViewModel.currentTask = task
        measurementViewModel.currentTarget = target
        measurementViewModel.nextAction()

        navigate(measurementViewModel.actionType)
    }

    /**
     * Clears the current task and goes back with the newer one that replaces it
     */
    private fun clearAndGoToReplacementTaskTargetList() {
        // Get new task
        val task = tasksCache.find { it.sourceTaskId == measurementViewModel.sourceTaskId } ?: return
        val target = task.targets.find { it.id == measurementViewModel.targetId } ?: return

        // Clear target selection
        measurementViewModel.clearTargetSelection()

        // Set new task
        task.targets = task.targets.toMutableList().apply { sortBy { it.name.toLowerCase(Locale.getDefault()) } }
        measurementViewModel.waitingMeasurement = false
        measurementViewModel.currentTask = task

        NavHostFragment.findNavController(this).popBackStack()
    }


    /**
     * Clears the current target selection and goes to the tasks selection fragment
     */
    private fun clearAndGoToTaskList() {
        hideKeyboard()
        if (measurementViewModel.hasHoldingMeasurements()) {
            (activity as MeasurementActivity).measureHoldingMeasurement()
        } else {
            measurementViewModel.clearTargetSelection()
            NavHostFragment.findNavController(this).popBackStack(
                R.id.taskSelection,
                false
            )
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setNavigationItems()
        setHasOptionsMenu(true)
        activity?.title = measurementViewModel.targetName
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.action_menu, menu)

        val bluetoothCallMenuItem = menu.findItem(R.id.action_bt_status)
        bluetoothCallMenuItem.icon =
            getColorFilteredIcon(this, R.drawable.ic_bluetooth_24dp, R.color.white)

        val skipMenuItem = menu.findItem(R.id.action_skip)
        skipMenuItem.icon =
            getColorFilteredIcon(this, R.drawable.ic_skip, R.color.white)

        val waitMenuItem = menu.findItem(R.id.action_wait)
        waitMenuItem.icon =
            getColorFilteredIcon(this, R.drawable.ic_timelapse, R.color.white)
        val okMenuItem = menu.findItem(R.id.action_ok)
        okMenuItem.icon =
            getColorFilteredIcon(this, R.drawable.ic_done, R.color.white)
        if (measurementViewModel.isNotProbeTemperatureMeasurement)
            menu.findItem(R.id.action_bt_status).isVisible = false
        if (measurementViewModel.isProductLineTask)
            menu.findItem(R.id.action_wait).isVisible = false
        else if (measurementViewModel.waitingMeasurement)
            menu.findItem(R.id.action_wait).isVisible = false
        if (!measurementViewModel.isSkippable)
            menu.findItem(R.id.action_skip).isVisible = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> handleBackButtonPress()
            R.id.action_skip -> showConfirmationDialogForSkippingMeasurement()
            R.id.action_wait -> showTimePickerDialogForWaitingTarget()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     *	Decides what to do when the back button is pressed
     */
    private fun handleBackButtonPress() {
        val activity = activity as MeasurementActivity

        if (measurementViewModel.hasHoldingMeasurements()) {
            activity.measureHoldingMeasurement()
        } else {
            this.activity?.onBackPressed()
        }
    }

    /**
     * Shows a dialog to wait with the measurement
     */
    @SuppressLint("InflateParams")
    private fun showTimePickerDialogForWaitingTarget() {
        val builder = AlertDialog.Builder(context!!)
        val view = layoutInflater.inflate(R.layout.remaining_time_picker, null)
        builder.setTitle(getString(R.string.set_reminder))
        builder.setView(view)

        val hourNumberPick = view.findViewById<NumberPicker>(R.id.custom_picker_hour)
        val minuteNumberPick = view.findViewById<NumberPicker>(R.id.custom_picker_min)
        hourNumberPick.maxValue = 24
        hourNumberPick.minValue = 0
        minuteNumberPick.maxValue = 59
        minuteNumberPick.minValue = 0

        builder.setPositiveButton(getString(R.string.set),
            DialogInterface.OnClickListener { dialog, id ->
                val timeToSleep = LocalDateTime.now()
                    .plusMinutes(minuteNumberPick.value)
                    .plusHours(hourNumberPick.value)
                val timeToSleepStr = getUTCTimeStamp(timeToSleep)
                measurementViewModel.postponeCurrentTarget(timeToSleepStr)
                dialog.dismiss()
                (activity as MeasurementActivity).backPressedNoDialog()
            })
        builder.setNegativeButton(getString(R.string.cancel),
            DialogInterface.OnClickListener { dialog, id -> dialog.dismiss() })
        DialogManager.showNonStackableDialog(builder)
    }

    /**
     * Shows a popup to confirm skipping the measurement
     */
    private fun showConfirmationDialogForSkippingMeasurement() {
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(getString(R.string.skip_confirmation_title))
        builder.setMessage(getString(R.string.skip_confirmation_text))

        builder.setPositiveButton(
            android.R.string.yes
        ) { _, _ ->
            hideKeyboard()
            skipMeasurement()
        }
        builder.setNegativeButton(android.R.string.no, null)
        DialogManager.showNonStackableDialog(builder, true)
    }

    private fun skipMeasurement() {
        Toast.makeText(context, getString(R.string.inspection_skipped), Toast.LENGTH_SHORT)
            .show()
        finishWithSkip()
    }

    private fun finishWithSkip() {
        measurementViewModel.currentValue = "SKIPPED"
        measurementViewModel.addMeasurement(false)
        measurementViewModel.clearDeviationData()
        finish()
    }

    override fun onResume() {
        super.onResume()

        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            // Check task validation state
            val tasks = taskViewModel.tasks
            var taskValidationState = TaskStateParser.checkValidationState(
                measurementViewModel.currentTask,
                tasks
            )

            if (taskValidationState != TaskStateParser.TaskValidationState.OK) {
                // If waiting measurement and is obsolete with replacement, change state to obsolete
                if (measurementViewModel.waitingMeasurement &&
                    taskValidationState == TaskStateParser.TaskValidationState.OBSOLETE_WITH_REPLACEMENT
                ) {
                    taskValidationState = TaskStateParser.TaskValidationState.OBSOLETE
                }

                // If delayed measurement and is obsolete with replacement, change state to obsolete
                if (measurementViewModel.isDelayedMeasurement &&
                    taskValidationState == TaskStateParser.TaskValidationState.OBSOLETE_WITH_REPLACEMENT
                ) {
                    taskValidationState = TaskStateParser.TaskValidationState.OBSOLETE
                }

                if (!measurementViewModel.isObsoleteTaskMeasuring) {
                    activity?.runOnUiThread {
                        showDialogForInvalidTask(taskValidationState)
                    }
                }
            }
        }
        // The thread ends once the check has run.
        executor.shutdown()
    }

    /**
     * Should be called when the measurement has been completed by the user
     */
    private fun finish() {
        if (measurementViewModel.nextAction()) {
            navigate(measurementViewModel.actionType)
        } else {
            if (measurementViewModel.isProductLineTask) {
                if (hasReplacement()) {
                    clearAndGoToReplacementTask()
                    return
                } else {
                    measurementViewModel.waitingMeasurement = false
                    measurementViewModel.redoSameTask()
                    measurementViewModel.nextAction()
                    navigate(measurementViewModel.actionType)
                    Toast.makeText(
                        context,
                        getString(R.string.inspections_done),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            } else {
                if (measurementViewModel.hasHoldingMeasurements()) {
                    (activity as MeasurementActivity).measureHoldingMeasurement()
                } else {
                    if (hasReplacement()) {
                        clearAndGoToReplacementTaskTargetList()
                        return
                    } else {
                        measurementViewModel.clearTargetSelection()
                        NavHostFragment.findNavController(this).popBackStack()
                    }
                }
            }
        }
        measurementViewModel.waitingMeasurement = false
    }


    private fun hasReplacement(): Boolean =
        TaskStateParser.checkValidationState(
            measurementViewModel.currentTask,
            tasksCache
        ) == TaskStateParser.TaskValidationState.OBSOLETE_WITH_REPLACEMENT

    private fun navigate(actionType: ActionType) {
        val navController = NavHostFragment.findNavController(this)
        navController.popBackStack()
        when (actionType) {
            ActionType.PROBE_TEMPERATURE -> navController.navigate(R.id.probeTemperature)
            ActionType.NUMBER -> navController.navigate(R.id.number)
            ActionType.ACKNOWLEDGEMENT -> navController.navigate(R.id.passFail)
            ActionType.DATE -> navController.navigate(R.id.dateSelect)
            ActionType.PICTURE -> navController.navigate(R.id.picture)
            ActionType.TEXT -> navController.navigate(R.id.string)
            ActionType.PREDEFINED_VALUE -> navController.navigate(R.id.predefinedValue)
            ActionType.NONE -> LogTool.dlog("Unknown ActionType at ActionFragment")
            else -> {
                // no-op
            }
        }
    }

    protected fun hideKeyboard(): Any? {
        return try {
            val imm =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view?.windowToken, 0)
        } catch (e: Error) {
            Log.d(javaClass.simpleName, "Could not get InputMethodManager")
        }

    }

    protected fun finishWithValue(
        value: String,
        isDeviation: Boolean,
        needsDeviation: Boolean = false
    ) {
        measurementViewModel.currentValue = value
        if (isDeviation && needsDeviation) {
            NavHostFragment.findNavController(this).navigate(R.id.deviation)
        } else {
            measurementViewModel.addMeasurement(isDeviation)
            measurementViewModel.clearDeviationData()
            finish()
        }
    }

    protected fun finishWithoutValue() {
        finish()
    }

    protected fun finishWithDeviation(isCorrective: Boolean, dueDate: String) {
        measurementViewModel.addMeasurement(true, isCorrective, dueDate)
        if (!measurementViewModel.hasHoldingMeasurements()) {
            NavHostFragment.findNavController(this).popBackStack()
        }
        finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (measurementViewModel.isSkippable) {
            view.post {
                view.rootView?.findViewById<SwipeListenerFragment>(R.id.swipe_container)?.registerToSwipeEvents(object :
                    SwipeListenerFragment.OnSwipeEventDetected {
                    override fun swipeLeftDetected() {
                        showConfirmationDialogForSkippingMeasurement()
                    }

                    override fun swipeRightDetected() {

                    }

                })
            }
        }
    }

}
