/*
 * Checks that confirming back on the task screen logs the user out. The activity finishes, the
 * current user and saved PIN are cleared, and alarms are scheduled again. One push work item and
 * one unique work item for the package are queued. The reminders the task list scheduled earlier
 * are drained first, so any alarm seen later comes from the logout.
 */
package com.norvolin.haccp2.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.norvolin.haccp2.AppTestSupport;
import com.norvolin.haccp2.HaccpApplicationHandler;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.utils.LoginPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AppTestSupport.ServerTest {

    @Test
    public void backOnTheTaskScreenConfirmedLogsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MeasurementActivity activity = AppTestSupport.logIn("1234");
        // The task list must show rows before its reminders are scheduled.
        AppTestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.taskList)).getChildCount() > 0);
        // the reminders the task list scheduled are taken off, to see the logout schedule them again
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        AppTestSupport.waitFor(() -> !alarms.getScheduledAlarms().isEmpty());
        // getNextScheduledAlarm removes each alarm it returns, so the empty loop drains all of
        // them.
        while (alarms.getNextScheduledAlarm() != null) {
        }

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the logout run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertNull(HaccpApplicationHandler.currentUser);
        assertNull(new LoginPreferences(app).getUserPin());
        // An alarm present now was scheduled by the logout, since the list was emptied before.
        AppTestSupport.waitFor(() -> !alarms.getScheduledAlarms().isEmpty());
        WorkManager workManager = WorkManager.getInstance(app);
        // Exactly one work item carries the push tag, and exactly one unique work is named after
        // the package.
        assertEquals(1, workManager.getWorkInfosByTag("com.norvolin.haccp2.services.push").get().size());
        assertEquals(1, workManager.getWorkInfosForUniqueWork(app.getPackageName()).get().size());
    }
}
