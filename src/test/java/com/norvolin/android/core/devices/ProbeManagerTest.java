/*
 * Robolectric tests that drive ProbeManager with one BleThermometer named "Probe 1": scanning,
 * connecting to the probe found, receiving temperatures and statuses, and scanning again. setUp
 * gives each test a fresh Bluetooth host and manager. Every asynchronous step moves on only when
 * idle() advances the main looper by a set duration. The Recorder collects the listener callbacks
 * into lists, and the assertions compare those lists in order.
 */
package com.norvolin.android.core.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.norvolin.android.core.models.Probe;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import devices.BleThermometer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProbeManagerTest {

    /**
     * These are the status codes as onProbeStatusChanged receives them, and the recorded statuses
     * are compared against them.
     */
    private static final int CONNECTING = 5, CONNECTED = 6, DISCONNECTED = 3;

    private final Application context = RuntimeEnvironment.getApplication();
    private final Recorder recorder = new Recorder();
    private BleThermometer thermometer;
    private ProbeManager manager;

    @Before
    public void setUp() {
        // This must come before getManager, because it clears ProbeManagerFactory's stored
        // manager, and otherwise a manager kept from an earlier test would be returned.
        ProbeTestSupport.freshBluetoothHost(context);
        thermometer = new BleThermometer("Probe 1", "00:11:22:33:44:55");
        thermometer.switchOn();
        manager = ProbeManagerFactory.getManager(context);
    }

    @Test
    public void temperaturesOfTheChosenProbeReachTheListenerUntilItDisconnects() {
        scan();
        // The second field of the ready event is false here and true in
        // theNextScanConnectsTheRememberedProbeAgain, after a probe has once been connected.
        assertEquals(Arrays.asList("Probe 1", "ready 1 false"), recorder.scanEvents);

        manager.autoConnectThermapen(recorder.probes.get(0), context);
        manager.registerDataListener(recorder);
        // With zero time, only CONNECTING is reported; CONNECTED follows once CONNECTION_DELAY_MS
        // has passed.
        idle(Duration.ZERO);
        assertEquals(Arrays.asList(CONNECTING), recorder.statuses);
        idle(Duration.ofMillis(BleThermometer.CONNECTION_DELAY_MS));
        assertEquals(Arrays.asList(CONNECTING, CONNECTED), recorder.statuses);
        // The selected device is shown as its name followed by its address in parentheses.
        assertEquals("Probe 1 (00:11:22:33:44:55)", manager.getSelectedBTDevice());

        measure(21.5f);
        measure(-18.3f);
        assertEquals(Arrays.asList(21.5, -18.3), recorder.temperatures);

        thermometer.switchOff();
        // One zero-length idle is enough for the switch-off to reach the listener as DISCONNECTED.
        idle(Duration.ZERO);
        assertEquals(Arrays.asList(CONNECTING, CONNECTED, DISCONNECTED), recorder.statuses);
        assertFalse(manager.isProviderConnected());
    }

    @Test
    public void theNextScanConnectsTheRememberedProbeAgain() {
        connect();
        thermometer.switchOff();
        idle(Duration.ZERO);
        thermometer.switchOn();
        // The lists are cleared so the next assertion sees only the second scan's events.
        recorder.probes.clear();
        recorder.scanEvents.clear();

        scan();
        // This extra idle gives the automatic reconnect the connection delay it needs before
        // isProviderConnected turns true.
        idle(Duration.ofMillis(BleThermometer.CONNECTION_DELAY_MS));
        assertEquals(Arrays.asList("Probe 1", "ready 1 true"), recorder.scanEvents);
        assertTrue(manager.isProviderConnected());
    }

    @Test
    public void theNoValueMarkerGivesNoTemperature() {
        connect();
        thermometer.measureNothing();
        idle(Duration.ZERO);
        measure(4.0f);
        // The later measure(4.0f) shows the connection still delivers values, so the single
        // recorded temperature means the marker itself produced none.
        assertEquals(Arrays.asList(4.0), recorder.temperatures);
    }

    @Test
    public void aValueOutsideTheSensorRangeGivesNoTemperature() {
        connect();
        // the stand-in's sensor is a fixed type-K thermocouple: -50 to 300 °C
        measure(300.5f);
        measure(300.0f);
        // 300.5 is dropped and 300.0 is kept, so the upper bound of the range counts as inside it.
        assertEquals(Arrays.asList(300.0), recorder.temperatures);
    }

    @Test
    public void aProbeLeftWhileConnectingDoesNotConnectLater() {
        scan();
        manager.autoConnectThermapen(recorder.probes.get(0), context);
        manager.registerDataListener(recorder);
        idle(Duration.ZERO);
        // The provider is stopped during the connection delay; idling past that delay then shows
        // DISCONNECTED with no CONNECTED before it.
        manager.stopProvider();
        idle(Duration.ofMillis(BleThermometer.CONNECTION_DELAY_MS));
        assertEquals(Arrays.asList(CONNECTING, DISCONNECTED), recorder.statuses);
        assertFalse(manager.isProviderConnected());
    }

    @Test
    public void aScanStoppedEarlyDoesNotCutTheNextScanShort() {
        manager.scanBtLEProbes(recorder, context);
        idle(Duration.ofSeconds(1));
        manager.stopBtLEScan();
        idle(Duration.ZERO);
        recorder.scanEvents.clear();
        manager.scanBtLEProbes(recorder, context);
        idle(Duration.ofMillis(9500));
        // The first scan began 1 s before this one, so its own end would fall about 9 s into this
        // scan. No event at 9.5 s shows that the stopped scan's end does not end this one.
        assertEquals(Arrays.asList(), recorder.scanEvents);
        idle(Duration.ofSeconds(1));
        // The ready event arrives between 9.5 s and 10.5 s into the scan.
        assertEquals(Arrays.asList("ready 1 false"), recorder.scanEvents);
    }

    private void scan() {
        manager.scanBtLEProbes(recorder, context);
        // Eleven seconds covers the whole scan, so onScanReady has fired before the test goes on.
        idle(Duration.ofSeconds(11));
    }

    private void connect() {
        scan();
        manager.autoConnectThermapen(recorder.probes.get(0), context);
        manager.registerDataListener(recorder);
        idle(Duration.ofMillis(BleThermometer.CONNECTION_DELAY_MS));
        // This assertion lets every test that uses connect() rely on a connected provider.
        assertTrue(manager.isProviderConnected());
    }

    private void measure(float celsius) {
        thermometer.measure(celsius);
        idle(Duration.ZERO);
    }

    private static void idle(Duration duration) {
        // idleFor moves Robolectric's main-looper clock forward and runs the tasks that fall due;
        // Duration.ZERO runs only those due already.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Implements both listeners but records only probes, scan events, statuses and temperatures;
     * the other callbacks are ignored.
     */
    private static class Recorder implements ProbeManager.DataListener, ProbeManager.ScanListener {
        final List<Probe> probes = new ArrayList<>();
        final List<String> scanEvents = new ArrayList<>();
        final List<Integer> statuses = new ArrayList<>();
        final List<Double> temperatures = new ArrayList<>();

        @Override
        public void onNewDeviceFound(Probe device) {
            // a probe may be reported more than once
            if (!probes.contains(device)) {
                probes.add(device);
                scanEvents.add(device.getName());
            }
        }

        @Override
        public void onScanReady(int deviceCount, boolean found) {
            // The text "ready <count> <found>" is the form the tests compare against.
            scanEvents.add("ready " + deviceCount + " " + found);
        }

        @Override
        public void onTemperatureMeasurementReceived(double temperature) {
            temperatures.add(temperature);
        }

        @Override
        public void onProbeStatusChanged(int status) {
            statuses.add(status);
        }

        @Override
        public void onContaminationMeasurementReceived(double value1, double value2, double value3, double value4, int channel) {
        }

        @Override
        public void onProbeChannelChanged(int channel) {
        }

        @Override
        public void onProbeMeasurementCompleted() {
        }

        @Override
        public void onBatteryLevelReceived(int level) {
        }

        @Override
        public void onETILTDButtonPressed(double value) {
        }

        @Override
        public void onUnsupportedProbe() {
        }

        @Override
        public void onProbeTypeChanged(int type) {
        }
    }
}
