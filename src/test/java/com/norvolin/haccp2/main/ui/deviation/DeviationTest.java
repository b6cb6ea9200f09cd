/*
 * Follows a failed check through the deviation screens to what gets saved. In the first test, a
 * failed pass/fail check gets a free comment and a two-hour wait time, and the server then holds a
 * waiting target plus a deviating measurement with the same seriesId. In the second test, a warm
 * probe reading gets a preset comment and a photo, and is saved locally, marked sent, with no
 * waiting target. serverList reads the server's state as a JSON array through callServer.
 */
package com.norvolin.haccp2.main.ui.deviation;

import static com.norvolin.haccp2.AppTestSupport.callServer;
import static com.norvolin.haccp2.AppTestSupport.clickItem;
import static com.norvolin.haccp2.AppTestSupport.destination;
import static com.norvolin.haccp2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvolin.android.core.devices.ProbeTestSupport;
import com.norvolin.haccp2.AppTestSupport;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.data.entities.Measurement;
import com.norvolin.haccp2.main.MeasurementActivity;
import com.norvolin.haccp2.main.ui.probetemperature.ProbeTemperatureTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import devices.BleThermometer;
import devices.Camera;

@RunWith(RobolectricTestRunner.class)
public class DeviationTest extends AppTestSupport.ServerTest {
    private MeasurementActivity activity;

    @Test
    public void aFailedCheckWithACommentAndAWaitTimeIsSavedWithAWaitingTarget() {
        activity = AppTestSupport.logIn("1234");
        clickItem(activity, R.id.taskList, "Cold storage temperatures");
        clickItem(activity, R.id.targetList, "Cold room 1");
        clickItem(activity, R.id.list, "Room is clean");
        waitFor(() -> destination(activity) == R.id.passFail);
        activity.findViewById(R.id.fail_button).performClick();

        // no preset comments: a required comment opens the free comment screen
        waitFor(() -> destination(activity) == R.id.comment);
        ((EditText) activity.findViewById(R.id.comment_text)).setText("Floor not mopped");
        activity.findViewById(R.id.input_ok).performClick();
        waitFor(() -> destination(activity) == R.id.deviation);

        // The wait switch opens a number picker dialog; the hour picker is set to 2.
        activity.findViewById(R.id.wait_switch).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.custom_picker_hour)).setValue(2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK becomes usable only once the picked wait time has been applied, so the test polls for
        // it to be enabled.
        waitFor(() -> activity.findViewById(R.id.input_ok).isEnabled());
        activity.findViewById(R.id.input_ok).performClick();

        // Saving and uploading are asynchronous, so the waiting list is polled until it holds one
        // entry.
        waitFor(() -> serverList("GET", "rest/v1/mobile/haccp2/users/1/targets/waiting", null).size() == 1);
        JsonObject waiting = serverList("GET", "rest/v1/mobile/haccp2/users/1/targets/waiting", null).get(0).getAsJsonObject();
        assertEquals("WAITING", waiting.get("type").getAsString());
        assertEquals(101, waiting.get("action").getAsInt());
        assertTrue(waiting.get("dueDateTime").getAsString().length() > 0);
        // A filter body that selects task 10, target 1000 and action 101, the same action the
        // waiting entry names.
        String filter = "{\"tasks\":[10],\"targets\":[1000],\"actions\":[101],\"start\":\"\"}";
        waitFor(() -> serverList("POST", "rest/v1/mobile/haccp2/measurements/filtered", filter).size() == 1);
        JsonObject measurement = serverList("POST", "rest/v1/mobile/haccp2/measurements/filtered", filter).get(0).getAsJsonObject();
        assertEquals("NOK", measurement.get("value").getAsString());
        assertTrue(measurement.get("deviation").getAsBoolean());
        assertEquals("Floor not mopped", measurement.get("comment").getAsString());
        // The shared seriesId ties the waiting target to the measurement that caused it.
        assertEquals(waiting.get("seriesId"), measurement.get("seriesId"));
    }

    @Test
    public void aTooWarmProbeValueWithAPresetCommentAndAPhotoIsSavedWithoutWaiting() throws Exception {
        // The camera and a fresh Bluetooth host are set up before openProbeScreen, which scans for
        // the thermometer when the screen opens.
        Camera.install(RuntimeEnvironment.getApplication());
        ProbeTestSupport.freshBluetoothHost(RuntimeEnvironment.getApplication());
        BleThermometer thermometer = new BleThermometer("Probe 1", "00:11:22:33:44:55");
        thermometer.switchOn();
        activity = ProbeTemperatureTest.openProbeScreen(thermometer);
        // 9.5 lies above Cold room 1's range, so the reading is a deviation.
        thermometer.measure(9.5f);
        // Runs the main looper so that the reading reaches the screen before the button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.measurement_probe_btn).performClick();

        // the action's preset comments are offered first
        clickItem(activity, R.id.commentList, "Door was left open");
        waitFor(() -> destination(activity) == R.id.deviation);
        // The photo is 64 by 48 pixels; later the test only checks that its Base64 text is longer
        // than 100 characters.
        Camera.takePicture(activity, 64, 48);
        activity.findViewById(R.id.input_ok).performClick();

        // A one-element array lets the lambda keep the match, because a lambda can capture only
        // effectively final locals.
        Measurement[] saved = new Measurement[1];
        // Filtering on getSent makes the test wait until the stored measurement has also been
        // uploaded.
        waitFor(() -> (saved[0] = AppTestSupport.query(db -> db.measurementDao().getAll()).stream()
                .filter(Measurement::getSent).findFirst().orElse(null)) != null);
        assertEquals("9.50", saved[0].getValue());
        assertTrue(saved[0].getDeviation());
        assertEquals("Door was left open", saved[0].getComment());
        assertTrue(saved[0].getBase64Image().length() > 100);
        // No wait time was chosen, so no waiting target exists.
        assertEquals(0, serverList("GET", "rest/v1/mobile/haccp2/users/1/targets/waiting", null).size());
    }

    private JsonArray serverList(String method, String path, String body) {
        try {
            // Any IOException is rethrown as IllegalStateException, so the lambdas that call this
            // need not declare it.
            return new Gson().fromJson(callServer(server, method, path, body), JsonArray.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
