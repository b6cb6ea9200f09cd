package com.norvolin.haccp2.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.norvolin.haccp2.AppTestSupport;
import com.norvolin.haccp2.HaccpApplicationHandler;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.login.LoginActivity;
import com.norvolin.haccp2.main.MeasurementActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Haccp2SettingsActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the settings from the login menu, then the header at the position; returns its screen. */
    private static PreferenceFragment openHeader(LoginActivity login, int position) {
        shadowOf(login).clickMenuItem(R.id.secured_settings);
        Haccp2SettingsActivity settings = Robolectric.buildActivity(Haccp2SettingsActivity.class,
                AppTestSupport.waitForActivity(login, Haccp2SettingsActivity.class)).setup().get();
        click(settings.getListView(), position);
        AppTestSupport.waitFor(() -> !settings.getFragmentManager().getFragments().isEmpty());
        return (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
    }

    /** Taps the preference of the key and returns the dialog it opens. */
    private static AlertDialog open(PreferenceFragment fragment, int key) {
        DialogPreference preference = (DialogPreference) fragment.findPreference(fragment.getString(key));
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int position = 0; position < list.getCount(); position++) {
            if (list.getItemAtPosition(position) == preference) {
                click(list, position);
            }
        }
        return (AlertDialog) preference.getDialog();
    }

    private static void type(PreferenceFragment fragment, int key, String value) {
        AlertDialog dialog = open(fragment, key);
        ((EditTextPreference) fragment.findPreference(fragment.getString(key))).getEditText().setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> !dialog.isShowing());
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    private static void logIn(LoginActivity login, String pin) {
        ((EditText) login.findViewById(R.id.input_pin_code)).setText(pin);
        login.findViewById(R.id.login_login_button).performClick();
        AppTestSupport.waitForActivity(login, MeasurementActivity.class);
    }

    @Test
    public void theServerAddressAndAccountEnteredServeTheNextLogin() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_server_address_key), "http://localhost:1/")
                .putString(app.getString(R.string.pref_account_key), "wrong-account").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PreferenceFragment connection = openHeader(login, 0);
        type(connection, R.string.pref_server_address_key, server.getBaseUrl());
        type(connection, R.string.pref_account_key, server.getAccount());
        logIn(login, "1234");
    }

    @Test
    public void fahrenheitChosenAppliesAtTheNextLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PreferenceFragment features = openHeader(login, 1);
        AlertDialog units = open(features, R.string.temperature_unit_selection_key);
        click(units.getListView(), 1);
        // the list posts the dismiss that saves the choice on the dialog's window, whose posts do not run here
        units.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        logIn(login, "1234");
        assertEquals("°F", HaccpApplicationHandler.INSTANCE.getTemperatureConverter().getSuffix());
    }
}
