/*
 * Posts a reminder notification and then sends an in-app broadcast asking for a reminder dialog,
 * both built from the worker's input data. Creating the worker fetches the NotificationManager
 * and, on Android O and later, registers the high-importance channel before doWork runs. doWork
 * calls setNotification and then setDialog. The notification is skipped when the dates can't be
 * parsed or the end time is before today. Both intents copy the same id, taskName, targetName,
 * actionName and actionType input keys, so screens opened by either path get the same extras.
 */
package com.norvolin.haccp2.workers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.norvolin.haccp2.HaccpApplicationHandler
import com.norvolin.haccp2.R
import com.norvolin.haccp2.login.LoginActivity
import com.norvolin.haccp2.main.MeasurementActivity
import com.norvolin.haccp2.utils.LogTool
import com.norvolin.haccp2.utils.TimeHelper
import org.joda.time.DateTime

class NotificationWorker(context: Context, workerParams: WorkerParameters): Worker(context, workerParams) {

    /**
     * Set in init, so it is non-null for the rest of the worker's life. The nullable type only
     * forces the safe calls below.
     */
    private var notificationManager: NotificationManager? = null
    /**
     * Assigned in both SDK branches of setNotification before its flags are changed and it is
     * posted.
     */
    private lateinit var mNotification: Notification

    companion object {
        const val NOTIF_CH_ID = "HACCP2_NOTIF_CHANNEL_ID"
        const val GROUP_KEY_NOTIF_CH = "HACCP2_NOTIF_CHANNEL_GROUP_ID"
        /**
         * Actions for the local broadcast sent by setDialog. Receivers must register for these
         * exact strings to show the dialog.
         */
        const val BROADCAST_TARGET_REMINDER_DIALOG = "com.norvolin.haccp2.services.target_reminder_dialog"
        const val BROADCAST_TASK_REMINDER_DIALOG = "com.norvolin.haccp2.services.task_reminder_dialog"
    }

    init {
        if (null == notificationManager) {
            notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)!! as NotificationManager
        }

        // The channel has to exist before setNotification posts to NOTIF_CH_ID on API 26+, or the
        // notification is not shown there.
        createChannel()
    }

    private fun createChannel() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(NOTIF_CH_ID, applicationContext.getString(R.string.title_task_reminder), NotificationManager.IMPORTANCE_HIGH)
            // Configure the notification channel.
            notificationChannel.enableVibration(true)
            notificationChannel.setShowBadge(true)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.parseColor("#e8334a")
            notificationChannel.description = applicationContext.getString(R.string.title_task_reminder)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationManager?.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Formats the date and the time separately with the device's locale date format and 12/24-hour
     * setting. It joins them with a space and appends the taskName input after another space.
     */
    private fun getLocalizedTitle(dueTime: DateTime): String {
            val dateFormat = android.text.format.DateFormat.getDateFormat(applicationContext)
            val timeFormat = android.text.format.DateFormat.getTimeFormat(applicationContext)
            val date = TimeHelper.getFormattedTimeString(dueTime.toString(), dateFormat)
            val time = TimeHelper.getFormattedTimeString(dueTime.toString(), timeFormat)
            return String.format("%s %s", date, time) + " " + inputData.getString("taskName")
    }

    /**
     * A notification tap opens the login screen when no user is set, and the measurement screen
     * otherwise. In both cases the reminder's identifying extras are carried along.
     */
    private fun getNotificationIntent(title: String, message: String?): Intent {
        val intent: Intent = if (HaccpApplicationHandler.noUserSet()) {
            Intent(applicationContext, LoginActivity::class.java)
        } else {
            Intent(applicationContext, MeasurementActivity::class.java)
        }

        intent.putExtra("title", title)
        intent.putExtra("message", message)
        intent.putExtra("notification", true)
        intent.putExtra("id", inputData.getString("id"))
        intent.putExtra("taskName", inputData.getString("taskName"))
        intent.putExtra("targetName", inputData.getString("targetName"))
        intent.putExtra("actionName", inputData.getString("actionName"))
        intent.putExtra("actionType", inputData.getInt("actionType", 0))
        // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TOP reuses
        // an instance already on the back stack instead of stacking another one.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

        return intent
    }

    private fun setDialog()
    {
        // A reminderType of 1 selects the target dialog. Any other value, including a missing key
        // that reads as 0, selects the task dialog.
        val type = inputData.getInt("reminderType", 0)
        val intent = if (type == 1) {
            Intent(BROADCAST_TARGET_REMINDER_DIALOG)
        } else {
            Intent(BROADCAST_TASK_REMINDER_DIALOG)
        }

        intent.putExtra("id", inputData.getString("id"))
        intent.putExtra("taskName", inputData.getString("taskName"))
        intent.putExtra("targetName", inputData.getString("targetName"))
        intent.putExtra("actionName", inputData.getString("actionName"))
        intent.putExtra("actionType", inputData.getInt("actionType", 0))

        // LocalBroadcastManager delivers only to receivers registered with it inside this app
        // process.
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    }

    private fun setNotification() {

        val dueDate:DateTime
        val endDate:DateTime

        try {
            // A missing or malformed value makes parse throw. The catch then logs it and returns
            // without a notification, but doWork still sends the dialog broadcast.
            dueDate = DateTime.parse(inputData.getString("dueDateTime"))!!
            endDate = DateTime.parse(inputData.getString("endTime"))!!
        } catch (exception: Exception) {
            LogTool.elog("Notification_ exception " + exception.message)
            return
        }

        // Compares against endTime, not the due time, so a reminder stays valid through its end
        // day.
        if (TimeHelper.isOlderThanToday(endDate)) {
            return
        }

        val title = getLocalizedTitle(dueDate)
        val message = inputData.getString("actionName")
        // Used as both the PendingIntent request code and the notify id. A reminder with the same
        // id replaces the earlier notification, and FLAG_UPDATE_CURRENT refreshes its intent
        // extras. A missing key gives 0, so such reminders all share one slot.
        val notificationId = inputData.getInt("notificationId",0)

        val pendingIntent = PendingIntent.getActivity(applicationContext, notificationId,
                getNotificationIntent(title, message), PendingIntent.FLAG_UPDATE_CURRENT)

        val resources = applicationContext.resources
        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val builder: NotificationCompat.Builder

        // On O+, sound, lights and vibration come from the channel. The compat branch sets the
        // sound and colour itself because channels don't exist on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotification = Notification.Builder(applicationContext, NOTIF_CH_ID)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_target)
                    .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_target))
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setGroup(GROUP_KEY_NOTIF_CH)
                    .setStyle(Notification.BigTextStyle().bigText(message))
                    .setContentText(message).build()

        } else {

            builder = NotificationCompat.Builder(applicationContext, NOTIF_CH_ID)

            builder.setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_target)
                    .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_target))
                    .setAutoCancel(true)
                    .setColor(Color.WHITE)
                    .setContentTitle(title)
                    .setGroup(GROUP_KEY_NOTIF_CH)
                    .setSound(notificationSound)
                    .setContentText(message)


            mNotification = builder.build()
        }

        // FLAG_NO_CLEAR keeps the notification through a "clear all". setAutoCancel still removes
        // it when tapped.
        mNotification.flags = mNotification.flags or Notification.FLAG_NO_CLEAR;

        notificationManager?.notify(notificationId, mNotification)
    }

    override fun doWork(): Result {
        setNotification()
        setDialog()
        // Always reports success, so WorkManager never retries this reminder, even when no
        // notification was posted.
        return Result.success()
    }
}
