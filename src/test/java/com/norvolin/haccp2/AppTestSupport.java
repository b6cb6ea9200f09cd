package com.norvolin.haccp2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import androidx.work.impl.WorkManagerImpl;

import com.norvolin.haccp2.login.LoginActivity;
import com.norvolin.haccp2.main.MeasurementActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Starts the app as a user does: the stand-in server on this machine, its address and account
 * entered in the connection settings, the permissions granted, then the login screen.
 */
public final class AppTestSupport {
    private AppTestSupport() {}

    /** Starts the server and enters it in the settings; static state of an earlier test is dropped. */
    public static StandInServer startServer() throws Exception {
        HaccpApplicationHandler.setCurrentUser(null);
        clear(WorkManagerImpl.class, "sDelegatedInstance");
        clear(WorkManagerImpl.class, "sDefaultInstance");
        StandInServer server = StandInServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_server_address_key), server.getBaseUrl())
                .putString(app.getString(R.string.pref_account_key), server.getAccount())
                .commit();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return server;
    }

    /** Types the PIN on the login screen and presses the login button. */
    public static LoginActivity typePin(String pin) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_pin_code)).setText(pin);
        login.findViewById(R.id.login_login_button).performClick();
        return login;
    }

    /** Logs in with the PIN and opens the screen the login starts. */
    public static MeasurementActivity logIn(String pin) {
        LoginActivity login = typePin(pin);
        Intent next = waitForActivity(login, MeasurementActivity.class);
        return Robolectric.buildActivity(MeasurementActivity.class, next).setup().get();
    }

    /** Waits until the activity starts one of the given class, and returns its intent. */
    public static Intent waitForActivity(Activity activity, Class<?> started) {
        waitFor(() -> {
            Intent intent = shadowOf(activity).peekNextStartedActivity();
            return intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(started.getName());
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main thread's tasks until the condition holds; the network answers on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in 10 s");
    }

    private static void clear(Class<?> type, String staticField) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }
}
