/*
 * Hosts the measurement screens and feeds outside events into them. Hardware key events go to a
 * barcode scanner, and its results go to whichever callback a fragment registered. Local
 * broadcasts and notification intents are resolved to waiting targets or tasks, and back presses
 * become confirmation dialogs chosen by the current destination label. Database lookups run on a
 * dedicated DbWorkerThread, and their results come back through mUiHandler before view models or
 * navigation are touched. MeasurementViewModel holds the shared measurement state (task, target,
 * action, series, waiting flag), which the measure methods rewrite before navigating to the input
 * screen for the action's input type.
 */
package com.norvolin.haccp2.main

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.format.DateFormat
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.norvolin.android.core.activities.AbstractActivity
import com.norvolin.android.core.barcodescanner.BarcodeScanner
import com.norvolin.android.core.barcodescanner.BarcodeScannerFactory
import com.norvolin.android.core.barcodescanner.BarcodeScannerListener
import com.norvolin.android.core.workers.VersionUpdateWorker
import com.norvolin.haccp2.HaccpApplicationHandler
import com.norvolin.haccp2.R
import com.norvolin.haccp2.constants.TimeStampUtilKt.getUTCTimeStamp
import com.norvolin.haccp2.data.converters.ActionTypeConverter
import com.norvolin.haccp2.data.entities.Action
import com.norvolin.haccp2.data.entities.ActionType
import com.norvolin.haccp2.data.entities.MeasurementHolding
import com.norvolin.haccp2.data.entities.Target
import com.norvolin.haccp2.data.entities.Task
import com.norvolin.haccp2.data.entities.WaitingTarget
import com.norvolin.haccp2.data.entities.WaitingTargetType
import com.norvolin.haccp2.databinding.MeasurementActivityBinding
import com.norvolin.haccp2.login.LoginActivity
import com.norvolin.haccp2.main.backhandling.BackEventCallback
import com.norvolin.haccp2.main.backhandling.BackEventProvider
import com.norvolin.haccp2.main.barcode.BarcodeCallback
import com.norvolin.haccp2.main.barcode.BarcodeProvider
import com.norvolin.haccp2.services.SyncWorker
import com.norvolin.haccp2.utils.DbWorkerThread
import com.norvolin.haccp2.utils.DialogManager
import com.norvolin.haccp2.utils.LogTool
import com.norvolin.haccp2.utils.LoginPreferences
import com.norvolin.haccp2.utils.NotificationUtils
import com.norvolin.haccp2.utils.TimeHelper
import com.norvolin.haccp2.workers.PushWorker
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Fragments reach this activity through the provider interfaces to register at most one barcode
 * callback and one back-event callback at a time; the ActionListener completion hook only logs.
 */
class MeasurementActivity : AbstractActivity(),
                            BarcodeScannerListener, BarcodeProvider, BackEventProvider,
                            ActionFragment.ActionListener {

    /**
     * All three view models are created in onCreate from the injected factory, so any access
     * before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var taskViewModel: TaskViewModel
    lateinit var measurementViewModel: MeasurementViewModel
    lateinit var waitingTargetViewModel: WaitingTargetViewModel
    /**
     * Filled by AndroidInjection.inject, which onCreate calls before super.onCreate so these
     * fields are ready for all later lifecycle steps.
     */
    @Inject lateinit var syncWorker: SyncWorker
    @Inject lateinit var loginPreferences: LoginPreferences
    @Inject lateinit var notificationUtils: NotificationUtils
    @Inject lateinit var viewModelFactory : ViewModelProvider.Factory
    private lateinit var barcodeScanner: BarcodeScanner
    private lateinit var dataBinding: MeasurementActivityBinding
    /**
     * Single background thread for database reads, started in onCreate and quit in onDestroy;
     * every lookup in this activity is posted to it.
     */
    private lateinit var mDbWorkerThread: DbWorkerThread

    /**
     * Created while the activity is constructed, so it posts to the main looper; each database
     * result is handed back through it before UI or view model work.
     */
    val mUiHandler = Handler()
    /**
     * Holds at most one callback; setBackEventCallback replaces it and clearBackEventCallback
     * drops it regardless of who set it.
     */
    private var backEventCallback: BackEventCallback? = null
    /**
     * Last list emitted by waitingTargetsLive; it stays empty until the first emission, so
     * getOthersFromSameTarget finds nothing before then.
     */
    private var waitingTargetsCache = listOf<WaitingTarget>()
    /**
     * Only the most recently registered callback receives scan results.
     */
    private var barcodeCallback: BarcodeCallback? = null


    /**
     * Null emissions are ignored; each non-null list is logged task by task and then the
     * notifications are recomputed.
     */
    private val taskListObserver = object : Observer<List<Task>> {
        override fun onChanged(tasks: List<Task>?) {
            if (tasks != null) {
                LogTool.dlog("getTodayTasksLive $tasks")
                tasks.forEach {
                    it.printJson()
                }
                notificationUtils.setNotifications()
            }
        }
    }

    /**
     * The cache is replaced before the notifications are recomputed, so snoozing a delayed target
     * afterwards sees the new list.
     */
    private val waitingTargetListObserver = object : Observer<List<WaitingTarget>> {
        override fun onChanged(waitingTargets: List<WaitingTarget>?) {
            if (waitingTargets != null) {
                LogTool.dlog("getWaitingTargetsLive $waitingTargets")
                waitingTargetsCache = waitingTargets
                // just update the notifications with the new waiting targets
                notificationUtils.setNotifications()
            }
        }
    }

    /**
     * Registered only between onResume and onPause; a target reminder opens the reminder dialog, a
     * task reminder is only logged.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.norvolin.haccp2.services.target_reminder_dialog" -> showWaitingTargetReminder(intent)
                "com.norvolin.haccp2.services.task_reminder_dialog"   -> LogTool.dlog(" broadcastReceiver -- NotificationWorker.BROADCAST_TASK_REMINDER_DIALOG ")
            }
        }
    }

    /**
     * Order matters: injection before super.onCreate, the worker thread started before anything
     * can post to it, and the view models obtained before the observers and the layout binding
     * that use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        dagger.android.AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        mDbWorkerThread = DbWorkerThread("dbWorkerThread")
        mDbWorkerThread.start()
        dataBinding = androidx.databinding.DataBindingUtil.setContentView(this, R.layout.measurement_activity)
        taskViewModel = ViewModelProvider(this, viewModelFactory).get(TaskViewModel::class.java)
        measurementViewModel = ViewModelProvider(this, viewModelFactory).get(MeasurementViewModel::class.java)
        waitingTargetViewModel = ViewModelProvider(this, viewModelFactory).get(WaitingTargetViewModel::class.java)
        // Binds the layout to the same MeasurementViewModel instance that the measure methods
        // below rewrite.
        dataBinding.viewModel = measurementViewModel
        barcodeScanner = BarcodeScannerFactory.getBarcodeScanner(this)
        // The scanner observes the activity lifecycle; listener registration itself happens in
        // onResume.
        lifecycle.addObserver(barcodeScanner)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // Both observers use the activity as lifecycle owner, so they only receive updates while
        // it is started.
        waitingTargetViewModel.waitingTargetsLive.observe(this, waitingTargetListObserver)
        taskViewModel.todayTasksLive.observe(this, taskListObserver)

        syncWorker.refreshTasks()
    }

    override fun onDestroy() {
        // Stops the database thread before the rest of teardown.
        mDbWorkerThread.quit()
        super.onDestroy()
    }

    override fun clearBackEventCallback() {
        backEventCallback = null
    }

    /**
     * Identity check: a fragment clearing its own stale callback cannot remove one that another
     * fragment registered after it.
     */
    override fun clearBarcodeCallback(barcodeCallback: BarcodeCallback) {
        if (barcodeCallback === this.barcodeCallback) {
            this.barcodeCallback = null
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The scanner sees each key first; if it returns true the event is consumed and default
        // key handling is skipped.
        return barcodeScanner.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return barcodeScanner.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event)
    }

    override fun onMeasurementCompleted() {
        LogTool.dlog("onMeasurementCompleted()")
    }

    /**
     * Passes firstLaunch = false, so a notification intent delivered here is handled whatever its
     * flags and keeps its "notification" extra. setIntent is not called, so onResume keeps
     * checking the intent that started the activity.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        checkIntentForNotification(false, intent)
    }

    override fun onPause() {
        LogTool.dlog(" ----------------- onPause ")
        super.onPause()
        // Mirrors the registration made in the logged-in branch of onResume.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

    override fun onResume() {
        super.onResume()

        LogTool.dlog(" ----------------- onResume ")
        LogTool.dlog(" ----------------- no user set ${HaccpApplicationHandler.noUserSet()}")

        // Without a current user, the login screen is scheduled about 100 ms from now through
        // AlarmManager and this activity finishes. The receiver and scanner listener are then not
        // registered.
        if (HaccpApplicationHandler.noUserSet()) {
            val restartIntent = Intent(applicationContext, LoginActivity::class.java)
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code,
            // so repeated resumes leave one pending restart.
            val pendingIntent = PendingIntent.getActivity(applicationContext, 123456, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT)
            val alarmManager =
                    applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // RTC is not a wakeup alarm, so the launch waits until the device is awake.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent)
            finish()
        } else {
            barcodeScanner.registerListener(this)

            val filter = IntentFilter()
            filter.addAction("com.norvolin.haccp2.services.target_reminder_dialog")
            filter.addAction("com.norvolin.haccp2.services.task_reminder_dialog")
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
                .registerReceiver(broadcastReceiver, filter)

            // firstLaunch = true limits handling to notification intents that started a new task
            // and marks them done, so later resumes with the same intent do nothing.
            checkIntentForNotification(true, intent)
        }
    }

    override fun setBackEventCallback(callback: BackEventCallback) {
        backEventCallback = callback
    }

    override fun setBarcodeCallback(barcodeCallback: BarcodeCallback) {
        this.barcodeCallback = barcodeCallback
    }

    /**
     * Null or whitespace-only scans are dropped, and so is any scan arriving while no callback is
     * registered.
     */
    override fun onBarcodeScanResult(barcode: String?) {
        if (barcode != null && !barcode.isBlank()) {
            barcodeCallback?.onBarcodeResult(barcode)
        }
    }

    /**
     * The "id" extra is read twice: parsed to Int for the task lookup (e.g. "42" gives 42, "abc"
     * gives -1) and passed raw to the waiting-target lookup. Both lookups run on the database
     * thread, and each result is posted to the UI separately in that order. When both match, the
     * waiting-target handling runs first and the task navigation second.
     */
    private fun checkIntentForNotification(firstLaunch: Boolean, intent: Intent? = null) {
        val targetId: Int
        try {
            // A missing "id" extra is logged and the whole intent is dropped. A waiting target's
            // id is not numeric: it gives no task id, only the waiting-target lookup finds it.
            targetId = intent?.getStringExtra("id")?.let { it.toIntOrNull() ?: -1 } ?: "".toInt()
        } catch (ex: NumberFormatException) {
            LogTool.elog(ex.message)
            return
        }
        if (intent == null) {
            return
        }
        if (intent.getBooleanExtra("notification", false)) {
            // on resume only handle intents that started a new task, and only once
            if (firstLaunch) {
                // Bit test: the intent counts only if FLAG_ACTIVITY_NEW_TASK is set among its
                // flags.
                if (intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != Intent.FLAG_ACTIVITY_NEW_TASK) {
                    return
                }
                // Mutates the activity's own intent object, so a later onResume reading the same
                // intent finds the extra false and skips it.
                intent.putExtra("notification", false)
            }

            mDbWorkerThread.postTask(Runnable {
                // find waitingTarget
                val wtAsync = waitingTargetViewModel.getWaitingTarget(intent.getStringExtra("id"))
                // If no waiting target matches the id, the UI post does nothing.
                mUiHandler.post { //post continuation of task to UI
                    if (wtAsync != null)
                        handleNotificationForWaitingTarget(wtAsync)
                }

                // find task with the same id
                val taskAsync = taskViewModel.getTask(targetId)
                mUiHandler.post {
                    if (taskAsync != null) {
                        // Setting currentTask here leaves target and action to be chosen on the
                        // target selection screen.
                        measurementViewModel.currentTask = taskAsync

                        // Assumes the first fragment in the support fragment manager is the
                        // NavHostFragment; the same assumption is made wherever navigation happens
                        // here.
                        val navController = NavHostFragment.findNavController(supportFragmentManager.fragments[0])
                        // Pops everything above taskSelection but keeps it, so targetSelection
                        // lands directly on top of it.
                        navController.popBackStack(R.id.taskSelection, false)
                        navController.navigate(R.id.targetSelection)
                    }
                }

            })
        }
    }

    /**
     * Order: notifications recomputed, current user cleared, logout persisted and the activity
     * finished. Then a push job is queued for 15 minutes later, to run only with a connected
     * network, and update checks are started.
     */
    private fun doLogout() {
        notificationUtils.setNotifications()
        HaccpApplicationHandler.setCurrentUser(null)
        loginPreferences.saveLogout()
        finish()

        // The tag on this request lets other code find or cancel this push work through
        // WorkManager.
        val pushWork = OneTimeWorkRequest.Builder(PushWorker::class.java)
            .setInitialDelay(15L, TimeUnit.MINUTES)
            .addTag("com.norvolin.haccp2.services.push")
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        WorkManager.getInstance(applicationContext).run {
            enqueue(pushWork)
        }

        VersionUpdateWorker.initUpdateRequests(this, "https://updates.example/android/")
    }

    /**
     * A target matches when task, target and seriesId all equal those of storedWT; storedWT itself
     * is included if it is in the cache. With an empty cache the result is empty.
     */
    private fun getOthersFromSameTarget(storedWT: WaitingTarget): List<WaitingTarget> {
        val sameSeries = mutableListOf<WaitingTarget>()
        waitingTargetsCache.forEach {
            if (it.task == storedWT.task &&
                it.target == storedWT.target &&
                it.seriesId == storedWT.seriesId) {
                sameSeries.add(it)
            }
        }
        return sameSeries
    }

    /**
     * Only opens the target when the current task and target differ from the notification's;
     * otherwise the ongoing measurement is left alone.
     */
    internal fun handleNotificationForWaitingTarget(waitingTarget: WaitingTarget) {
        // if not measuring the same, open target
        if (!isMeasuringSameAsNotification(waitingTarget)) {
            measureWaitingMeasurement(waitingTarget)
        }

        // if measuring the same, stay there
    }

    // hides the soft keyboard if it is currently active
    private fun hideKeyboard() {
        val imm: InputMethodManager = applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive) {
            val view = this.currentFocus
            // Uses the focused view's window token, or a new View's when nothing has focus.
            imm.hideSoftInputFromWindow((view ?: View(this)).windowToken, 0)
        }
    }

    /**
     * Compares task and target only; a different action or series of the same target still counts
     * as the same measurement.
     */
    private fun isMeasuringSameAsNotification(waitingTarget: WaitingTarget): Boolean {
        if (measurementViewModel.taskId == waitingTarget.task) {
            if (measurementViewModel.targetId == waitingTarget.target) {
                // currently measuring target from notification -> no action needed
                return true
            }
        }
        return false
    }

    /**
     * Not cancelable, so only the buttons close it. OK clears the target selection if asked, then
     * either pops one screen or logs out; Cancel only closes the dialog.
     */
    private fun showBackDialog(title: String, message: String, clearSelection: Boolean, shouldPopBackstack: Boolean) {
        val navController = NavHostFragment.findNavController(supportFragmentManager.fragments[0])

        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        with(builder) {
            setCancelable(false)
            setTitle(title)
            setMessage(message)
            setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                if(clearSelection) {
                    measurementViewModel.clearTargetSelection()
                }
                dialog.cancel()
                if(shouldPopBackstack) {
                    navController.popBackStack()
                } else {
                    doLogout()
                }
            }
            setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.cancel()
            }
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Does nothing without an "id" extra; otherwise the lookup runs on the database thread and the
     * dialog is built on the UI thread only if a waiting target was found.
     */
    private fun showWaitingTargetReminder(intent: Intent?) {
        intent?.getStringExtra("id")?.let { id ->
            mDbWorkerThread.postTask(Runnable {
                val wtAsync = waitingTargetViewModel.getWaitingTarget(id)
                mUiHandler.post { //post continuation of task to UI
                    if (wtAsync != null)
                        showWaitingTargetReminder(wtAsync, intent)
                }
            })
        }
    }

    /**
     * The new due time is local now plus 5 minutes, converted with getUTCTimeStamp. Each saved
     * entry is built with the WaitingTarget(existing, triggerUTC) constructor.
     */
    private fun snoozeWaitingMeasurement(waitingTarget: WaitingTarget) {
        // add 5 min
        val trigger = org.joda.time.LocalDateTime.now().plusMinutes(5)
        val triggerUTC = getUTCTimeStamp(trigger)

        // type waiting    - set new dueDateTIme for single target
        // type delayed    - set new dueDateTime for all targets of same taskUUID/targetUUID/seriesId
        when (waitingTarget.type) {
            WaitingTargetType.WAITING   -> {
                val snoozedWT = WaitingTarget(waitingTarget, triggerUTC)
                waitingTargetViewModel.saveWaitingTargets(listOf(snoozedWT))
            }
            WaitingTargetType.DELAYED   -> {
                // Comes from waitingTargetsCache, not the database, so an empty list is saved if
                // the cache has no entry of this series yet.
                val otherDelayedWTs = getOthersFromSameTarget(waitingTarget)
                val snoozedWTs = mutableListOf<WaitingTarget>()
                otherDelayedWTs.forEach {
                    snoozedWTs.add(WaitingTarget(it, triggerUTC))
                }
                waitingTargetViewModel.saveWaitingTargets(snoozedWTs)

            }
            else                        -> {
                // unhandled or null
            }
        }
    }

    /**
     * Three cases: the task screen asks to log out (OK logs out without popping), the measurement
     * screen asks to cancel (OK clears the selection and pops), and any other screen pops at once.
     */
    override fun onBackPressed() {
        hideKeyboard()
        val navController = NavHostFragment.findNavController(supportFragmentManager.fragments[0])
        // Screens are told apart by comparing label with R.string.label_task_fragment and
        // R.string.label_measurement_fragment. Those strings must keep matching the labels of
        // those screens.
        val label = navController.currentDestination?.label

        if(label == getString(R.string.label_task_fragment)) {
            val title = getString(R.string.log_out_confirmation)
            val message = getString(R.string.log_out_confirmation_warning)
            showBackDialog(title, message, false, false)
        } else if(label == getString(R.string.label_measurement_fragment)) {
            val title = getString(R.string.inspection_cancellation)
            // if product line, append the note that the product is also cancelled
            var message = getString(R.string.cancel_inspection)
            // Product-line tasks get an extra sentence appended to the cancellation message.
            if (measurementViewModel.isProductLineTask) {
                message += getString(R.string.cancel_inspection_cont)
            }
            showBackDialog(title, message, true, true)
        } else {
            navController.popBackStack()
        }
    }

    /**
     * Same three cases as onBackPressed without any dialog; on the task screen it uses default
     * back handling instead of logging out.
     */
    fun backPressedNoDialog() {
        hideKeyboard()
        val navController = NavHostFragment.findNavController(supportFragmentManager.fragments[0])
        val label = navController.currentDestination?.label
        if(label == getString(R.string.label_task_fragment)) {
            super.onBackPressed()
        } else if(label == getString(R.string.label_measurement_fragment)) {
            measurementViewModel.clearTargetSelection()
            navController.popBackStack()
        } else {
            navController.popBackStack()
        }
    }

    /**
     * Returns without a dialog when the target is the one being measured, has no due date, or has
     * a type other than WAITING or DELAYED. The early return inside the try skips the dialog too.
     * Any other exception while filling the views is swallowed and the dialog still shows with
     * what was set. Execute starts the measurement; Snooze postpones it five minutes.
     */
    internal fun showWaitingTargetReminder(waitingTarget: WaitingTarget, intent: Intent) {
        val reminderView = layoutInflater.inflate(R.layout.reminder_dialog, null)
        // dont show dialog if it is points to the current measuring target
        if (isMeasuringSameAsNotification(waitingTarget)) {
            return
        }
        if (waitingTarget.dueDateTime == null) {
            return
        }

        val taskName = intent.getStringExtra("taskName")
        val targetName = intent.getStringExtra("targetName")
        val actionName = intent.getStringExtra("actionName")
        // A missing extra gives 0, which goes through ActionTypeConverter like any other value.
        val actionType = intent.getIntExtra("actionType", 0)
        try {
            val headlineTextView = reminderView.findViewById<TextView>(R.id.text_reminder)
            val reminderNameTextView = reminderView.findViewById<TextView>(R.id.text_reminder_name)
            val actionTextView = reminderView.findViewById<TextView>(R.id.text_action_name)
            val pictureImageView = reminderView.findViewById<ImageView>(R.id.icon_action_type)

            // Formats the created time with the system 12/24-hour setting; with no created time it
            // is an empty string. The text set inside the let is replaced by both type branches
            // below.
            val reminderTime = waitingTarget.created?.let { time ->
                val timeFormatSystem = DateFormat.getTimeFormat(applicationContext)
                val formattedTime =
                        TimeHelper.getFormattedTimeString(time, timeFormatSystem)
                actionTextView.text = String.format("%s %s", actionName, formattedTime)
                formattedTime
            } ?: ""

            when (waitingTarget.type) {
                WaitingTargetType.WAITING   -> {
                    // Chooses the icon from the action type; any type not listed gets the target
                    // icon.
                    val selectedImageDrawable = when (ActionTypeConverter.toActionType(actionType)) {
                        ActionType.ACKNOWLEDGEMENT -> R.drawable.ic_thumb_up
                        ActionType.PROBE_TEMPERATURE -> R.drawable.fontawesome_thermometer_half
                        ActionType.PICTURE -> R.drawable.ic_camera
                        ActionType.DATE -> R.drawable.ic_time
                        ActionType.NUMBER -> R.drawable.ic_123
                        ActionType.TEXT -> R.drawable.ic_string
                        ActionType.PREDEFINED_VALUE -> R.drawable.ic_baseline_list_24
                        else -> R.drawable.ic_target
                    }
                    pictureImageView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this,
                        selectedImageDrawable))
                    pictureImageView.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.norvolin_waiting_yellow))
                    reminderNameTextView.text = taskName
                    actionTextView.text = String.format("%s %s", actionName, reminderTime)
                }
                // Delayed reminders show the target name instead of the action name and colour
                // both icon and headline green.
                WaitingTargetType.DELAYED   -> {
                    pictureImageView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this,
                        R.drawable.ic_target))
                    pictureImageView.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.norvolin_ok_green))
                    headlineTextView.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.norvolin_ok_green))
                    reminderNameTextView.text = taskName
                    actionTextView.text = String.format("%s %s", targetName, reminderTime)
                }
                // unhandled @ UI
                else                        -> return
            }
        } catch (ex: Exception) {
        }


        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        with(builder) {
            setView(reminderView)
            setPositiveButton(getString(R.string.execute)) { dialog, _ ->
                dialog.dismiss()
                measureWaitingMeasurement(waitingTarget)
            }
            setNegativeButton(getString(R.string.snooze)) { dialog, _ ->
                dialog.dismiss()
                snoozeWaitingMeasurement(waitingTarget)
            }
        }
        DialogManager.showNonStackableDialog(builder)
    }

    /**
     * Does nothing when the view model has no next holding. The task is loaded on the database
     * thread, and on the UI thread its target and action are looked up by the holding's ids. If
     * the task, target or action is missing, nothing changes. Otherwise the holding is written
     * back into the view model and the input screen for the action type is opened.
     */
    fun measureHoldingMeasurement() {
        measurementViewModel.nextHoldingMeasurement?.let { holding ->
            LogTool.dlog("haccp4 holding -> $holding")

            // async load task from database, and then start measurement procedure for that task
            mDbWorkerThread.postTask(Runnable {
                val taskAsync = taskViewModel.getTask(holding.task)
                mUiHandler.post { //post continuation of task to UI
                    if (taskAsync == null) {
                        return@post     // ignore measuring of it if the task could not be loaded
                    }
                    var target: Target? = null
                    // The task's targets and actions must be non-null, since !! throws otherwise;
                    // without a break the last element with a matching id wins.
                    for(t in taskAsync.targets!!) {
                        if(t.id == holding.target) {
                            target = t
                        }
                    }

                    var action: Action? = null
                    for(a in taskAsync.actions!!) {
                        if(a.id == holding.action) {
                            action = a
                        }
                    }
                    if(target == null || action == null) {
                        return@post
                    }

                    // The waiting flag comes from the holding, so a resumed waiting measurement
                    // stays one and skips the nextAction stepping below.
                    measurementViewModel.waitingMeasurement = holding.waitingMeasurement
                    measurementViewModel.clearTargetSelection()
                    measurementViewModel.currentTask = taskAsync
                    measurementViewModel.currentTarget = target
                    measurementViewModel.currentAction = action
                    measurementViewModel.currentSeries = holding.seriesId

                    LogTool.dlog("measurementViewModel isWaitingMeasurement holding  -> ${measurementViewModel.waitingMeasurement}")
                    LogTool.dlog("measurementViewModel getCurrentTask holding        -> ${measurementViewModel.taskId}")
                    LogTool.dlog("measurementViewModel getCurrentTarget holding      -> ${measurementViewModel.targetId}")
                    LogTool.dlog("measurementViewModel getCurrentAction holding      -> ${measurementViewModel.actionId}")

                    if (!holding.waitingMeasurement) {
                        // This steps the view model once per action up to and including the
                        // matching one. For actions [A, B, C] with holding.action == B, nextAction
                        // runs twice. If nothing matches, it runs once per action.
                        for (taskAction in taskAsync.actions!!) {
                            if(taskAction.id != holding.action) {
                                measurementViewModel.nextAction()
                            } else {
                                measurementViewModel.nextAction()
                                break
                            }
                        }
                    } else {
                    }
                    val actionType: ActionType = action.inputType
                    //fill next fragment
                    val navController = NavHostFragment.findNavController(supportFragmentManager.fragments[0])
                    // Clears any screens above taskSelection so the input screen is pushed
                    // directly on top of it.
                    navController.popBackStack(R.id.taskSelection, false)

                    // For NONE only a log line is written, and any other value does nothing,
                    // leaving the user on taskSelection after the pop above.
                    when (actionType) {
                        ActionType.PROBE_TEMPERATURE -> navController.navigate(R.id.probeTemperature)
                        ActionType.NUMBER -> navController.navigate(R.id.number)
                        ActionType.ACKNOWLEDGEMENT -> navController.navigate(R.id.passFail)
                        ActionType.DATE -> navController.navigate(R.id.dateSelect)
                        ActionType.PICTURE -> navController.navigate(R.id.picture)
                        ActionType.TEXT -> navController.navigate(R.id.string)
                        ActionType.PREDEFINED_VALUE -> navController.navigate(R.id.predefinedValue)
                        ActionType.NONE -> LogTool.dlog("Unknown ActionType at MeasurementActivity::measureWaitingMeasurement")
                        else -> {
                        }
                    }
                }
            })
        }
    }

    /**
     * Without a user it opens login and leaves this activity running. Otherwise an inspection in
     * progress is saved as a MeasurementHolding before the task is loaded, so it is saved even if
     * the task then fails to load.
     */
    fun measureWaitingMeasurement(waitingTarget: WaitingTarget) {
        // go to login if no user has been selected
        if (HaccpApplicationHandler.noUserSet()) {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        } else {
            // remember if any inspection was underway
            if (measurementViewModel.targetSelected.get()) {
                // Captures series, task, target, action and the waiting flag, the fields
                // measureHoldingMeasurement later writes back.
                val holding = MeasurementHolding(
                    measurementViewModel.currentSeries,
                    measurementViewModel.taskId,
                    measurementViewModel.targetId,
                    measurementViewModel.actionId,
                    measurementViewModel.waitingMeasurement)
                measurementViewModel.addHoldingMeasurement(holding)
            }

            // async load task from database, and then start measurement procedure for that task
            mDbWorkerThread.postTask(Runnable {
                val taskAsync = taskViewModel.getTask(waitingTarget.task)

                //post continuation of task to UI
                mUiHandler.post {
                    if (null != taskAsync) {
                        measureWaitingMeasurement(taskAsync, waitingTarget)
                    }
                }
            })
        }
    }

    /**
     * Target and action are found by id as in measureHoldingMeasurement, and a missing one aborts
     * before any state changes. WAITING sets the waiting flag and the current action directly.
     * DELAYED clears the flag and steps nextAction once per action through the matching one. For
     * actions [A, B, C] with action C that is three steps. Any other type returns without
     * navigating.
     */
    internal fun measureWaitingMeasurement(task: Task, waitingTarget: WaitingTarget) {
        var target: Target? = null
        for(t in task.targets!!) {
            if(t.id == waitingTarget.target) {
                target = t
            }
        }

        var action: Action? = null
        for(a in task.actions!!) {
            if(a.id == waitingTarget.action) {
                action = a
            }
        }
        if(target == null || action == null) {
            return
        }

        when(waitingTarget.type) {
            WaitingTargetType.WAITING -> {
                measurementViewModel.waitingMeasurement = true

                measurementViewModel.clearTargetSelection()
                // Mutates the loaded task object that then becomes currentTask, in both branches.
                task.setProductLine(false)
                measurementViewModel.currentTask = task
                measurementViewModel.currentSeries = waitingTarget.seriesId
                measurementViewModel.currentTarget = target
                measurementViewModel.currentAction = action
            }
            WaitingTargetType.DELAYED -> {
                measurementViewModel.waitingMeasurement = false;

                measurementViewModel.clearTargetSelection()
                task.setProductLine(false)
                measurementViewModel.currentTask = task
                measurementViewModel.currentSeries = waitingTarget.seriesId
                measurementViewModel.currentTarget = target

                for (taskAction in task.actions!!) {
                    if(taskAction.id != waitingTarget.action) {
                        measurementViewModel.nextAction()
                    } else {
                        measurementViewModel.nextAction()
                        break
                    }
                }
            }
            else -> {
                return
            }
        }

        val actionType: ActionType = action.inputType
        //fill next fragment
        val navController = NavHostFragment.findNavController(supportFragmentManager.fragments[0])
        // Same navigation as measureHoldingMeasurement: back to taskSelection, then the input
        // screen for the action's input type.
        navController.popBackStack(R.id.taskSelection, false)

        when (actionType) {
            ActionType.PROBE_TEMPERATURE -> navController.navigate(R.id.probeTemperature)
            ActionType.NUMBER -> navController.navigate(R.id.number)
            ActionType.ACKNOWLEDGEMENT -> navController.navigate(R.id.passFail)
            ActionType.DATE -> navController.navigate(R.id.dateSelect)
            ActionType.PICTURE -> navController.navigate(R.id.picture)
            ActionType.TEXT -> navController.navigate(R.id.string)
            ActionType.PREDEFINED_VALUE -> navController.navigate(R.id.predefinedValue)
            ActionType.NONE -> LogTool.dlog("Unknown ActionType at MeasurementActivity::measureWaitingMeasurement")
            else -> {
            }
        }
    }
}
