/*
 * Opens the probe temperature screen with a BleThermometer for each test and checks what the
 * screen shows and what it saves. setUp gives each test a fresh Bluetooth host, a switched-on
 * thermometer and an open probe screen. The tests feed readings with measure or switch the
 * thermometer off, then move Robolectric's paused main looper forward with idle so that the posted
 * work runs. openProbeScreen is public and static so that DeviationTest can reach the same screen.
 */
package com.norvolin.haccp2.main.ui.probetemperature;

import static com.norvolin.haccp2.AppTestSupport.clickItem;
import static com.norvolin.haccp2.AppTestSupport.destination;
import static com.norvolin.haccp2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvolin.android.core.devices.ProbeTestSupport;
import com.norvolin.haccp2.AppTestSupport;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.data.entities.Measurement;
import com.norvolin.haccp2.main.MeasurementActivity;
import com.norvolin.haccp2.utils.DialogManager;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import devices.BleThermometer;

/**
 * The probe screen with the stand-in thermometer: scan, connect, measure. Cold room 1 allows 0 to 4 °C.
 */
@RunWith(RobolectricTestRunner.class)
public class ProbeTemperatureTest extends AppTestSupport.ServerTest {
    private BleThermometer thermometer;
    private MeasurementActivity activity;

    @Before
    public void setUp() {
        ProbeTestSupport.freshBluetoothHost(RuntimeEnvironment.getApplication());
        thermometer = new BleThermometer("Probe 1", "00:11:22:33:44:55");
        thermometer.switchOn();
        activity = openProbeScreen(thermometer);
    }

    @Test
    public void theLastTemperatureMeasuredIsSaved() {
        thermometer.measure(9.5f);
        // Duration.ZERO runs only the main-looper tasks that are already due.
        idle(Duration.ZERO);
        // A reading of 9.5 shows the deviation mark; the next reading of 3.5, inside 0 to 4 °C,
        // hides it again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deviation).getVisibility());
        thermometer.measure(3.5f);
        idle(Duration.ZERO);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.deviation).getVisibility());
        activity.findViewById(R.id.measurement_probe_btn).performClick();

        // A raw one-element array holds the query result so the lambda can store it; Java cannot
        // create a generic array.
        List<Measurement>[] saved = new List[1];
        // Exactly one row must be saved and marked sent: only the last reading, 3.50, not the
        // earlier 9.5.
        waitFor(() -> (saved[0] = AppTestSupport.query(db -> db.measurementDao().getAll())).size() == 1
                && saved[0].get(0).getSent());
        assertEquals("3.50", saved[0].get(0).getValue());
        assertFalse(saved[0].get(0).getDeviation());
        // After saving, the app moves on to the next action, a pass/fail check.
        waitFor(() -> destination(activity) == R.id.passFail);
    }

    @Test
    public void aDisconnectClearsTheShownTemperature() {
        thermometer.measure(3.5f);
        idle(Duration.ZERO);
        assertEquals("3.5", shownTemperature());
        thermometer.switchOff();
        idle(Duration.ZERO);
        // After the disconnect the label falls back to "-".
        assertEquals("-", shownTemperature());
    }

    private String shownTemperature() {
        return ((TextView) activity.findViewById(R.id.measurement_temp_result_label)).getText().toString();
    }

    /**
     * Logs in, opens the probe action of Cold room 1, lets the scan find the thermometer and picks it
     * from the list.
     */
    public static MeasurementActivity openProbeScreen(BleThermometer thermometer) {
        MeasurementActivity activity = AppTestSupport.logIn("1234");
        clickItem(activity, R.id.taskList, "Cold storage temperatures");
        clickItem(activity, R.id.targetList, "Cold room 1");
        clickItem(activity, R.id.list, "Core temperature");
        waitFor(() -> destination(activity) == R.id.probeTemperature);
        // Advancing 11 seconds lets the scan run long enough for the probe list dialog to appear.
        idle(Duration.ofSeconds(11));
        AlertDialog probes = (AlertDialog) DialogManager.INSTANCE.getDialog();
        // DialogManager.INSTANCE holds that dialog; its first entry must be this thermometer's
        // name.
        assertEquals(thermometer.getName(), probes.getListView().getAdapter().getItem(0));
        probes.getListView().performItemClick(null, 0, 0);
        // Waits out the thermometer's connection delay, so callers can take readings as soon as
        // this returns.
        idle(Duration.ofMillis(BleThermometer.CONNECTION_DELAY_MS));
        return activity;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
