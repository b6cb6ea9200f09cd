/*
 * Checks that values entered on the settings screens take effect at the next login. Each test
 * builds a LoginActivity, opens the settings through its secured menu item, and picks a header by
 * position: 0 for the connection screen, 1 for the features screen. It then changes a preference
 * and logs in with the PIN. The first test starts from a wrong address and account, so reaching
 * MeasurementActivity shows that the typed values were used. The second reads the temperature
 * suffix once logged in.
 */
package com.norvolin.haccp2.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.norvolin.haccp2.AppTestSupport;
import com.norvolin.haccp2.HaccpApplicationHandler;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.login.LoginActivity;
import com.norvolin.haccp2.main.MeasurementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Haccp2SettingsActivityTest extends AppTestSupport.ServerTest {

    /** Opens the settings from the login menu, then the header at the position; returns its screen. */
    private static PreferenceFragment openHeader(LoginActivity login, int position) {
        // The menu click starts the settings activity, and waitForActivity picks up that start
        // from the login screen.
        shadowOf(login).clickMenuItem(R.id.secured_settings);
        return AppTestSupport.openSettingsHeader(AppTestSupport.waitForActivity(login, Haccp2SettingsActivity.class), position);
    }

    private static void logIn(LoginActivity login, String pin) {
        ((EditText) login.findViewById(R.id.input_pin_code)).setText(pin);
        login.findViewById(R.id.login_login_button).performClick();
        // Returns only once the login has started MeasurementActivity.
        AppTestSupport.waitForActivity(login, MeasurementActivity.class);
    }

    @Test
    public void theServerAddressAndAccountEnteredServeTheNextLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes at once, so the LoginActivity built next starts from these wrong values
        // until the settings screens overwrite them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_server_address_key), "http://localhost:1/")
                .putString(app.getString(R.string.pref_account_key), "wrong-account").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PreferenceFragment connection = openHeader(login, 0);
        AppTestSupport.typePreference(connection, R.string.pref_server_address_key, server.getBaseUrl());
        AppTestSupport.typePreference(connection, R.string.pref_account_key, server.getAccount());
        logIn(login, "1234");
    }

    @Test
    public void fahrenheitChosenAppliesAtTheNextLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PreferenceFragment features = openHeader(login, 1);
        AlertDialog units = AppTestSupport.openPreference(features, R.string.temperature_unit_selection_key);
        // Row 1 of the unit list is the Fahrenheit choice, as the suffix checked after login
        // shows.
        AppTestSupport.clickRow(units.getListView(), 1);
        // the list posts the dismiss that saves the choice on the dialog's window, whose posts do not run here
        units.dismiss();
        // Runs the main looper's pending tasks so the saved choice is applied before the login.
        shadowOf(Looper.getMainLooper()).idle();
        logIn(login, "1234");
        assertEquals("°F", HaccpApplicationHandler.INSTANCE.getTemperatureConverter().getSuffix());
    }
}
