package com.norvolin.haccp2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norvolin.haccp2.main.MeasurementActivity;
import com.norvolin.haccp2.settings.Haccp2SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import server.StandInServer;

/**
 * Starts the app as Android does, on a phone-sized screen: the stand-in server, the launcher
 * activity of the manifest, the server address and account entered in the connection settings
 * the first start opens, a screenshot of the login screen, a login with a PIN of the server's
 * data and a screenshot of today's tasks. The screenshots go to the build folder (the pom sets
 * java.io.tmpdir to its tmp folder): login.png and tasks.png.
 * Run: mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private static final String PIN = "1234";

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity login = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

            // the first start has no server address and opens the settings
            Intent settings = AppTestSupport.waitForActivity(login, Haccp2SettingsActivity.class);
            enterConnection(settings, server.getBaseUrl(), server.getAccount());
            screenshot(login, "login.png");

            ((EditText) login.findViewById(R.id.input_pin_code)).setText(PIN);
            login.findViewById(R.id.login_login_button).performClick();
            Intent next = AppTestSupport.waitForActivity(login, MeasurementActivity.class);
            MeasurementActivity tasks = Robolectric.buildActivity(MeasurementActivity.class, next).setup().get();
            AppTestSupport.waitFor(() -> ((RecyclerView) tasks.findViewById(R.id.taskList)).getChildCount() > 0);
            screenshot(tasks, "tasks.png");
        } finally {
            server.stop();
        }
    }

    /** Opens the connection header of the settings and types both values into their preferences. */
    private static void enterConnection(Intent settings, String address, String account) {
        PreferenceFragment connection = AppTestSupport.openSettingsHeader(settings, 0);
        AppTestSupport.typePreference(connection, R.string.pref_server_address_key, address);
        AppTestSupport.typePreference(connection, R.string.pref_account_key, account);
        connection.getActivity().finish();
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(new File(System.getProperty("java.io.tmpdir")).getParentFile(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot " + file);
    }
}
