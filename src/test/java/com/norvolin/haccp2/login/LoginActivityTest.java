/*
 * Drives LoginActivity under Robolectric against the server that AppTestSupport.ServerTest
 * provides. The tests cover a server PIN login and blank, unknown or repeated PINs. They also
 * cover a wrong account, which leads to the settings. Other tests check the reuse of a saved PIN
 * within or after an hour, and the redirect back to login without a user. The rest cover saving
 * the login when the app stops and synchronizing users for logins without the server. Results are
 * read from toasts, started activities, HaccpApplicationHandler.currentUser, shared preferences
 * and the request queue.
 */
package com.norvolin.haccp2.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.norvolin.android.core.activities.AbstractLoginActivity;
import com.norvolin.android.core.network.RestRequest;
import com.norvolin.android.core.utils.StringCipher;
import com.norvolin.android.core.utils.database.RequestQueueDAO;
import com.norvolin.haccp2.AppTestSupport;
import com.norvolin.haccp2.HaccpApplication;
import com.norvolin.haccp2.HaccpApplicationHandler;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.MeasurementActivity;
import com.norvolin.haccp2.settings.Haccp2SettingsActivity;
import com.norvolin.haccp2.utils.LoginPreferences;
import com.norvolin.haccp2.utils.conversion.TemperatureScale;
import com.norvolin.haccp2.utils.conversion.ValueConverter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport.ServerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * commit writes the preference synchronously, so the activity started next already sees the
     * account.
     */
    private void enterAccount(String account) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_account_key), account).commit();
    }

    /**
     * The test polls until the latest toast shows the text of the given string resource.
     */
    private void waitForToast(int text) {
        AppTestSupport.waitFor(() -> app.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main thread's tasks for a second, time enough for the server to answer. */
    private static void idleASecond() {
        // The deadline is fixed once; waitFor keeps running tasks until the clock has passed it.
        long end = System.currentTimeMillis() + 1000;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aPinFromTheServerLogsTheUserIn() {
        // a Fahrenheit converter left from an earlier login; no unit is set in the settings
        HaccpApplicationHandler.INSTANCE.setTemperatureConverter(ValueConverter.Companion.create(TemperatureScale.FAHRENHEIT));
        MeasurementActivity measurement = AppTestSupport.logIn("1234");
        assertNotNull(measurement);
        assertEquals("Anna Koch", HaccpApplicationHandler.currentUser.getName());
        // The Fahrenheit converter set above is replaced on login, so the suffix shows Celsius.
        assertEquals("°C", HaccpApplicationHandler.INSTANCE.getTemperatureConverter().getSuffix());

        String savedPin = app.getSharedPreferences(HaccpApplication.PREFERENCES, Context.MODE_PRIVATE)
                .getString(LoginPreferences.PIN_CODE, null);
        // The PIN is stored in encrypted form: the stored string differs from "1234", yet
        // decrypting it gives "1234" back.
        assertNotEquals("1234", savedPin);
        assertEquals("1234", new StringCipher(app).decryptString(savedPin));

        // A queued request counts only if it has DEVICE_REQUEST_ID and targets the devices
        // endpoint. The |= operator keeps the flag true once any request matches.
        boolean deviceQueued = false;
        for (RestRequest request : new RequestQueueDAO(app).findAll()) {
            deviceQueued |= request.getId().equals(AbstractLoginActivity.DEVICE_REQUEST_ID)
                    && request.getEndpoint().equals("rest/v2/mobile/devices");
        }
        assertTrue(deviceQueued);
    }

    @Test
    public void aBlankPinShowsItsToast() {
        // A PIN of only spaces gets its toast at once, so the assertion needs no waiting.
        AppTestSupport.typePin("  ");
        assertEquals(app.getString(R.string.base_input_pin), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownPinShowsUserNotFound() {
        AppTestSupport.typePin("9999");
        // The server doesn't know 9999, so the user-not-found toast appears and no user is set.
        waitForToast(R.string.user_not_found);
        assertNull(HaccpApplicationHandler.currentUser);
    }

    @Test
    public void theNextPinGetsItsOwnAnswer() {
        LoginActivity login = AppTestSupport.typePin("9999");
        waitForToast(R.string.user_not_found);
        ((EditText) login.findViewById(R.id.input_pin_code)).setText("1234");
        login.findViewById(R.id.login_login_button).performClick();
        AppTestSupport.waitForActivity(login, MeasurementActivity.class);
        // Only the toast from the first attempt was shown; the second PIN logs in without another
        // toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aWrongAccountAtLoginOpensTheSettings() {
        enterAccount("wrong-account");
        LoginActivity login = AppTestSupport.typePin("1234");
        // The server rejects the account, so the login leads to the settings screen with a toast
        // asking to check the account.
        AppTestSupport.waitForActivity(login, Haccp2SettingsActivity.class);
        assertEquals(app.getString(R.string.check_account_settings), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPinSavedWithinTheHourLogsInAgainOnResume() {
        new LoginPreferences(app).setUserPin(1234);
        // The PIN was saved just now, which is within the hour, so setting up the activity alone
        // starts the measurement screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppTestSupport.waitForActivity(login, MeasurementActivity.class);
        assertEquals("Anna Koch", HaccpApplicationHandler.currentUser.getName());
    }

    @Test
    public void aPinSavedMoreThanAnHourAgoIsNotUsed() {
        new LoginPreferences(app).setUserPin(1234);
        // The timestamp is 61 minutes old and truncated to whole seconds. It is encrypted like the
        // stored one and overwrites it, which puts the saved PIN outside the hour.
        String anHourAndAMinuteAgo = Instant.now().minus(Duration.ofMinutes(61)).truncatedTo(ChronoUnit.SECONDS).toString();
        app.getSharedPreferences(HaccpApplication.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(LoginPreferences.PIN_TIMESTAMP, new StringCipher(app).encryptString(anHourAndAMinuteAgo)).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The wait gives an automatic login time to happen, so the assertions show that none did.
        idleASecond();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(HaccpApplicationHandler.currentUser);
    }

    @Test
    public void theMeasurementScreenWithoutAUserSendsTheUserBackToLogin() {
        MeasurementActivity measurement = Robolectric.buildActivity(MeasurementActivity.class).setup().get();
        // Without a user, the measurement screen schedules an alarm whose intent opens
        // LoginActivity, and then finishes.
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(measurement.isFinishing());
    }

    @Test
    public void leavingTheAppSavesTheLoginOfTheSignedInUser() throws Exception {
        AppTestSupport.startProviders();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.input_pin_code)).setText("1234");
        login.get().findViewById(R.id.login_login_button).performClick();
        ActivityController<MeasurementActivity> measurement = Robolectric.buildActivity(MeasurementActivity.class,
                AppTestSupport.waitForActivity(login.get(), MeasurementActivity.class)).setup();
        // Stopping the login screen first leaves the measurement screen as the last running
        // activity.
        login.pause().stop();
        LoginPreferences preferences = new LoginPreferences(app);
        // Clearing the PIN means the final assertion passes only if stopping the app saves it
        // again.
        preferences.setUserPin(null);

        // the last activity stops: ProcessLifecycleOwner reports ON_STOP after its delay
        measurement.pause().stop();
        // Idling the main looper for a second covers the lifecycle delay before ON_STOP is
        // reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Integer.valueOf(1234), preferences.getUserPin());
    }

    @Test
    public void synchronizeStoresTheUsersForALoginWithoutServer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(login).clickMenuItem(R.id.synchronize);
        // Once the users-fetched toast shows, the users are stored locally. That is why a login
        // with 5678 still works after the server stops.
        waitForToast(R.string.users_fetched);
        server.stop();
        AppTestSupport.logIn("5678");
        assertEquals("Ben Lager", HaccpApplicationHandler.currentUser.getName());
    }

    @Test
    public void synchronizeWithoutServerOrStoredUsersReportsNoUsers() {
        // The server stops before any synchronization, so neither the server nor the local store
        // has users.
        server.stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(login).clickMenuItem(R.id.synchronize);
        waitForToast(R.string.no_users);
    }

    @Test
    public void synchronizeWithAWrongAccountOpensTheSettings() {
        enterAccount("wrong-account");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(login).clickMenuItem(R.id.synchronize);
        // The sync with a rejected account also leads to the settings screen.
        AppTestSupport.waitForActivity(login, Haccp2SettingsActivity.class);
    }
}
