/*
 * Schedules reminder alarms for the current user's tasks and for the waiting targets stored in the
 * database. setNotifications resolves the user on the calling thread. On the executor it then
 * loads waiting targets and the user's tasks, and builds one broadcast Intent per waiting target
 * and per due task reminder. The notification ids of these intents are compared with the cached
 * set and with the active notifications. Only when they differ are all cached alarms,
 * notifications and tagged work cancelled, and the new intents scheduled and cached, so the cache
 * mirrors what was last set.
 */
package com.norvolin.haccp2.utils

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.work.WorkManager

import com.norvolin.android.core.helpers.response.ResponseHelper
import com.norvolin.android.core.helpers.response.ResponseHelperFactory
import com.norvolin.haccp2.HaccpApplicationHandler
import com.norvolin.haccp2.data.db.AppDatabase
import com.norvolin.haccp2.data.entities.DoneStatus
import com.norvolin.haccp2.data.entities.HaccpMobileUser
import com.norvolin.haccp2.data.entities.Task
import com.norvolin.haccp2.data.entities.WaitingTarget
import com.norvolin.haccp2.services.receivers.ReminderBroadcastReceiver

import kotlin.comparisons.compareBy
import kotlin.comparisons.naturalOrder
import kotlin.comparisons.nullsFirst

import java.util.concurrent.Executor

import javax.inject.Inject
import javax.inject.Singleton

import org.joda.time.DateTime

@Singleton
class NotificationUtils @Inject constructor(
    private val context: Context,
    private val database: AppDatabase,
    private val loginPreferences: LoginPreferences,
    private val executor: Executor
) {

    private val responseHelper: ResponseHelper

    private val alarmManager: AlarmManager
    private val notificationManager: NotificationManager

    /**
     * Intents scheduled by the last reset. Their notificationId extra serves both as the
     * PendingIntent request code and as the notification id to cancel. The list is changed in
     * place by resetNotifications.
     */
    @Volatile
    private var cachedNotificationIntents = arrayListOf<Intent>()

    init {
        alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        responseHelper = ResponseHelperFactory.getResponseHelper(context)
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Rebuilds a PendingIntent with the same request code and an equal intent so AlarmManager
     * matches the earlier alarm. It then cancels that alarm, the PendingIntent, the posted
     * notification with that id, and any WorkManager work tagged with the id as text.
     */
    private fun cancelNotification(intent: Intent) {
        val notificationId = intent.getIntExtra("notificationId", 0)
        val oldPendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        alarmManager.cancel(oldPendingIntent)
        oldPendingIntent.cancel()
        notificationManager.cancel(notificationId)
        WorkManager.getInstance(context).cancelAllWorkByTag(notificationId.toString())
    }

    /**
     * Prefers the in-memory user and otherwise looks the user up by the stored pin, normalised
     * through toInt, so "0042" becomes key "42". Throws when neither source gives a user, which
     * setNotifications treats as nothing to schedule.
     */
    private fun getCurrentUser(): HaccpMobileUser {
        return HaccpApplicationHandler.currentUser
            ?: loginPreferences.userPin?.let {
                responseHelper.findByIdAndKey(it.toInt().toString(), "users", HaccpMobileUser::class.java)
            }

            ?: throw IllegalArgumentException("Required value was null.")

    }

    /**
     * Returns empty when either input is empty. Delayed targets, one per series, and plain waiting
     * targets for every action are added.
     */
    private fun getNewWaitingTargets(waitingTargets: List<WaitingTarget?>, tasks: List<Task>): List<WaitingTarget> {
        if (waitingTargets.isEmpty() || tasks.isEmpty()) {
            return emptyList()
        }
        val waitingTargetsList = mutableListOf<WaitingTarget>()
        for (task in tasks) {
            // A null task, target or action id throws here; getRequiredNotificationIntents catches
            // it and returns no intents.
            for (target in task.targets) {
                waitingTargetsList.addAll(
                    WaitingItemsParser.findDelayedWaitingTargets(waitingTargets, task, target.id!!)
                )
                waitingTargetsList.addAll(task.actions.flatMap { action ->
                    WaitingItemsParser.findWaitingTargets(waitingTargets, task.id!!, target.id!!, action.id!!)
                })
            }
        }


        // Null due times sort first. The sort fixes the order in which intents are built and
        // alarms set, not which ones are set.
        waitingTargetsList.sortWith(compareBy(nullsFirst(naturalOrder())) { it.dueDateTime })
        return waitingTargetsList
    }

    /**
     * A type 2 reminder stays until its task is FINISHED, while a type 1 reminder stays only while
     * the task is UNDONE. Tasks with no reminder or another type get none.
     */
    private fun getReminderTasks(tasks: List<Task>): List<Task> {
        return tasks.filter {
            val type = it.reminder?.type
            if (type == 2) {
                it.doneStatus != DoneStatus.FINISHED
            } else if (type == 1) {
                it.doneStatus == DoneStatus.UNDONE
            } else {
                false
            }
        }
    }

    /**
     * Any exception while building, such as a failed lookup in getWaitingTargetIntent, yields an
     * empty list, which notificationsOutdated then compares like any other set.
     */
    private fun getRequiredNotificationIntents(waitingTargets: List<WaitingTarget?>, tasks: List<Task>): ArrayList<Intent> {
        return try {
            val intents = arrayListOf<Intent>()
            for (target in getNewWaitingTargets(waitingTargets, tasks)) {
                intents.add(getWaitingTargetIntent(tasks, target))
            }
            for (task in getReminderTasks(tasks)) {
                intents.add(getTaskReminderIntent(task))
            }

            intents
        } catch (e: Exception) {
            return arrayListOf()
        }
    }

    /**
     * reminderType 0 marks a task reminder; the task id becomes both its notification id and its
     * request code. setNotification reads dueDateTime as a string, so the alarm is set only when
     * the reminder time is a parsable date-time string.
     */
    private fun getTaskReminderIntent(task: Task): Intent {
        return Intent(context.applicationContext, ReminderBroadcastReceiver::class.java).apply {
            putExtra("reminderType", 0)
            putExtra("id", task.id.toString())
            putExtra("taskName", task.name)
            putExtra("endTime", task.endTime)
            putExtra("dueDateTime", task.reminder?.time)
            putExtra("notificationId", task.id)
            action = ACTION_ID
            dlog("Task reminder Notification_ SET ${task.id}")
            dlog("Task reminder Notification_ SET ${task.reminder?.time}")
        }
    }

    /**
     * Keeps tasks that share at least one user group with the user; a missing DAO gives an empty
     * list.
     */
    private fun getUserTasks(user: HaccpMobileUser): List<Task> {
        val tasks = database.taskDao()?.loadTodayTasks()?.filter { task ->
            task.userGroups.any {
                user.userGroups.contains(it.id)
            }
        }
        return tasks ?: emptyList()
    }

    private fun getWaitingTargetIntent(tasks: List<Task>, target: WaitingTarget): Intent {
        // first throws when the target's task, target or action is not among tasks.
        val task = tasks.first { it.id == target.task }
        val taskTarget = task.targets.first { it.id == target.target }
        val action = task.actions.first { it.id == target.action }
        return Intent(context.applicationContext, ReminderBroadcastReceiver::class.java).apply {
            this.action = ACTION_ID
            putExtra("reminderType", 1)
            putExtra("waitingTarget", marshall(target))
            putExtra("id", target.id)
            putExtra("taskName", task.name)
            putExtra("targetName", taskTarget.name)
            putExtra("actionName", action.name)
            putExtra("actionType", action.inputType.code)
            putExtra("dueDateTime", target.dueDateTime)
            putExtra("endTime", task.endTime)
            putExtra("seriesId", target.seriesId)
            putExtra("notificationId", target.notificationId())
            dlog("WaitingTarget Notification_ SET ${target.notificationId()}")
            dlog("WaitingTarget Notification_ SET ${target.dueDateTime}")
        }
    }

    /**
     * Compares sorted id arrays, so order is ignored but duplicates count: [3,1] equals [1,3],
     * while [1,1] differs from [1]. A missing id reads as 0.
     */
    private fun notificationsOutdated(notificationIntents: ArrayList<Intent>): Boolean {
        val requiredNotifications = notificationIntents.map {
            it.getIntExtra("notificationId", 0)
        }.sorted().toIntArray()


        val cachedNotifications = cachedNotificationIntents.map {
            it.getIntExtra("notificationId", 0)
        }.sorted().toIntArray()

        val registeredNotifications:IntArray =  if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            notificationManager.activeNotifications.map { it.id }.sorted().toIntArray()
        } else {
                // Below API M the required ids stand in for the active ones, so only the cache
                // comparison can report a change.
                requiredNotifications
        }

        val cacheUpdated =  !requiredNotifications.contentEquals(cachedNotifications)
        val notificationsUpdated = !requiredNotifications.contentEquals(registeredNotifications)

        return cacheUpdated || notificationsUpdated
    }

    /**
     * Cancels every cached alarm first, so alarms no longer required disappear. An intent that
     * setNotification skips is still cached.
     */
    private fun resetNotifications(notificationIntents: ArrayList<Intent>) {
        cachedNotificationIntents.forEach {
            cancelNotification(it)
        }
        cachedNotificationIntents.clear()
        notificationIntents.forEach {
            setNotification(it)
            cachedNotificationIntents.add(it)
        }
    }

    /**
     * A missing or unparsable dueDateTime skips the alarm silently. FLAG_UPDATE_CURRENT replaces
     * the extras of an existing PendingIntent with the same request code and intent.
     */
    private fun setNotification(intent: Intent) {
        val date: DateTime
        val pIntent: PendingIntent
        try {
            date = DateTime.parse(intent.getStringExtra("dueDateTime")!!)
            pIntent = PendingIntent.getBroadcast(context, intent.getIntExtra("notificationId", 0), intent, PendingIntent.FLAG_UPDATE_CURRENT)
        } catch (e: Exception) {
            return
        }
        // RTC_WAKEUP uses wall-clock time; a time already past fires at once.
        alarmManager.set(AlarmManager.RTC_WAKEUP, date.millis, pIntent)
    }

    /**
     * The user lookup runs on the calling thread, while database reads and rescheduling run on the
     * executor. Nothing is scheduled without a current user or a waiting-target DAO.
     */
    fun setNotifications() {

        val user = try {
            getCurrentUser()
        } catch (ex: Exception) {
            return
        }

        executor.execute(object : Runnable {
            override fun run() {
                database.waitingTargetDao()?.let {
                    setNotifications(it.getAll(), getUserTasks(user))
                }
            }
        })
    }

    private fun setNotifications(waitingTargets: List<WaitingTarget?>, tasks: List<Task>) {
        val notificationIntents = getRequiredNotificationIntents(waitingTargets, tasks)
        // Rescheduling is skipped when the required ids match both the cached ids and the active
        // ones.
        if (notificationsOutdated(notificationIntents)) {
            resetNotifications(notificationIntents)
        }
    }

    companion object {
        /**
         * Set as the action on every reminder intent. Because the action is part of intent
         * equality, it lets cancelNotification match the earlier PendingIntents.
         */
        const val ACTION_ID = "haccp2_notification"
        const val TAG = "NotificationUtils"
    }
}
