/*
 * Exercises the reminder path from a scheduled alarm to a notification or a dialog, against the
 * test server. alarm finds a scheduled alarm by the id extra of its broadcast intent. goOff plays
 * AlarmManager's part: it cancels that alarm and sends its broadcast until the expected reminder
 * appears. remindOfTheWaitingTarget posts a WAITING target, logs in and fires its alarm until the
 * reminder dialog shows. The tests then follow a notification tap, the dialog's two buttons, a
 * recompute after ACTION_BOOT_COMPLETED, and a reboot with no alarms and no current user.
 */
package com.norvolin.haccp2.workers;

import static com.norvolin.haccp2.AppTestSupport.callServer;
import static com.norvolin.haccp2.AppTestSupport.destination;
import static com.norvolin.haccp2.AppTestSupport.query;
import static com.norvolin.haccp2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.norvolin.haccp2.AppTestSupport;
import com.norvolin.haccp2.HaccpApplicationHandler;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.data.entities.WaitingTarget;
import com.norvolin.haccp2.main.MeasurementActivity;
import com.norvolin.haccp2.utils.DialogManager;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.function.BooleanSupplier;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * NotificationUtils' alarms, ReminderBroadcastReceiver, NotificationWorker, the notification
 * and the reminder dialog, and RebootReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest extends AppTestSupport.ServerTest {
    /** The WAITING target of the "Room is clean" action of Cold room 1 that the server holds. */
    private static final String WAITING = "{\"id\":\"clean-again\",\"seriesId\":\"series-clean\",\"task\":10,\"target\":1000,"
            + "\"action\":101,\"dueDateTime\":\"" + LocalDate.now(ZoneOffset.UTC) + "T12:00:00Z\",\"type\":\"WAITING\","
            + "\"resolved\":false,\"sent\":true}";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of this service records the scheduled alarms, which alarm reads back.
     */
    private final AlarmManager alarms = app.getSystemService(AlarmManager.class);

    /** The alarm scheduled for the task or waiting target with this id, or null. */
    private ShadowAlarmManager.ScheduledAlarm alarm(String id) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Alarms are told apart by the id extra of the intent their PendingIntent would send:
            // the task id for a task, the waiting target's id for a waiting target.
            if (id.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("id"))) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * The alarm goes off: AlarmManager delivers the broadcast of its PendingIntent and drops the alarm,
     * until the reminder shows. A recompute of the reminders before the reminder's work has run cancels
     * that work and sets the alarm anew; its time has passed, so AlarmManager delivers it again at once.
     */
    private void goOff(String id, BooleanSupplier reminded) {
        // First waits until the login has scheduled the alarm at all.
        waitFor(() -> alarm(id) != null);
        waitFor(() -> {
            ShadowAlarmManager.ScheduledAlarm alarm = alarm(id);
            if (alarm != null) {
                // The alarm is cancelled before its broadcast, as AlarmManager drops a delivered
                // alarm, so any alarm found on a later pass was newly set by a recompute.
                alarms.cancel(alarm.operation);
                app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
            }
            // The loop keeps firing until the reminder shows.
            return reminded.getAsBoolean();
        });
    }

    private MeasurementActivity remindOfTheWaitingTarget() throws Exception {
        callServer(server, "POST", "rest/v1/mobile/haccp2/targets/waiting/save", "[" + WAITING + "]");
        MeasurementActivity activity = AppTestSupport.logIn("1234");
        // goOff stops once DialogManager shows a dialog; a notification is posted as well, which
        // the next test reads.
        goOff("clean-again", DialogManager.INSTANCE::isShowingDialog);
        return activity;
    }

    @Test
    public void aTaskReminderPostsANotificationWhoseTapOpensTheTask() {
        AppTestSupport.logIn("1234");
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The task alarm carries the id 10, and the notification is posted under the same number.
        goOff("10", () -> shadowOf(notifications).getNotification(10) != null);

        Notification notification = shadowOf(notifications).getNotification(10);
        assertEquals(NotificationWorker.NOTIF_CH_ID, notification.getChannelId());
        // sounds, vibrates and pops up
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel(NotificationWorker.NOTIF_CH_ID).getImportance());
        assertEquals(R.drawable.ic_target, notification.getSmallIcon().getResId());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Starting MeasurementActivity with the tap's intent stands for the user tapping the
        // notification.
        MeasurementActivity opened = Robolectric.buildActivity(MeasurementActivity.class, tap).setup().get();
        waitFor(() -> destination(opened) == R.id.targetSelection);
        // The tap opens target selection of task 10, the task the notification was for.
        assertEquals(10, opened.getMeasurementViewModel().getTaskId());
    }

    @Test
    public void theTapOnAWaitingTargetsNotificationOpensTheWaitingAction() throws Exception {
        remindOfTheWaitingTarget();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Takes the first notification posted, the one of the waiting target's reminder.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MeasurementActivity opened = Robolectric.buildActivity(MeasurementActivity.class, tap).setup().get();

        waitFor(() -> destination(opened) == R.id.passFail);
    }

    @Test
    public void executeInTheReminderDialogOpensTheWaitingAction() throws Exception {
        MeasurementActivity activity = remindOfTheWaitingTarget();

        // The positive button is the dialog's execute button.
        DialogManager.INSTANCE.getDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> destination(activity) == R.id.passFail);
    }

    @Test
    public void snoozeSavesTheWaitingTargetDueInFiveMinutesAndRemindsThen() throws Exception {
        remindOfTheWaitingTarget();

        // The negative button snoozes.
        DialogManager.INSTANCE.getDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Snoozing stores a new unresolved row of the same series under a new id and schedules its
        // alarm; the wait needs all of these at once.
        waitFor(() -> query(db -> db.waitingTargetDao().getAll()).stream()
                .anyMatch(waiting -> waiting.getSeriesId().equals("series-clean") && !waiting.getResolved()
                        && !waiting.getId().equals("clean-again") && alarm(waiting.getId()) != null));
        WaitingTarget snoozed = query(db -> db.waitingTargetDao().getAll()).stream()
                .filter(waiting -> !waiting.getResolved() && !waiting.getId().equals("clean-again")).findFirst().get();
        long due = DateTime.parse(snoozed.getDueDateTime()).getMillis();
        // Due about five minutes from now, with one minute of slack for the time the test took.
        assertTrue(Math.abs(due - System.currentTimeMillis() - 5 * 60_000) < 60_000);
        // The alarm is set for exactly the new due time.
        assertEquals(due, alarm(snoozed.getId()).triggerAtTime);
    }

    @Test
    public void aPostponedTargetStaysRemindedWhenTheRemindersAreComputedAgain() throws Exception {
        // Same JSON with a new id and series, and type DELAYED instead of WAITING.
        callServer(server, "POST", "rest/v1/mobile/haccp2/targets/waiting/save", "[" + WAITING.replace("clean-again", "later")
                .replace("series-clean", "series-later").replace("\"WAITING\"", "\"DELAYED\"") + "]");
        AppTestSupport.logIn("1234");
        waitFor(() -> alarm("later") != null);

        // The boot broadcast makes the reminders be computed again while the user is still logged
        // in.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Gives the recompute time to finish, since no condition here marks its end.
        Thread.sleep(1000);

        assertNotNull(alarm("later"));
    }

    @Test
    public void afterARebootTheRemindersAreScheduledAgainForTheRememberedUser() throws Exception {
        // typePin's login yields the intent for MeasurementActivity; building the activity here
        // lets the test destroy it afterwards.
        Intent next = AppTestSupport.waitForActivity(AppTestSupport.typePin("1234"), MeasurementActivity.class);
        ActivityController<MeasurementActivity> measurement = Robolectric.buildActivity(MeasurementActivity.class, next).setup();
        waitFor(() -> alarm("10") != null);
        // Tears the activity down and lets any work it started settle before the restart is
        // simulated.
        measurement.pause().stop().destroy();
        Thread.sleep(1000);

        // the device restarts: no alarms, no user in memory
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            alarms.cancel(alarm.operation);
        }
        // With no current user, the boot receiver must find the remembered user itself.
        HaccpApplicationHandler.setCurrentUser(null);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        waitFor(() -> alarm("10") != null);
    }
}
