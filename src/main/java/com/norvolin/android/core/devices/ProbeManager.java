package com.norvolin.android.core.devices;

import android.content.Context;

import com.norvolin.android.core.models.Probe;

import app.ble.BleDevice;
import app.ble.DeviceException;
import app.ble.DeviceManager;
import app.ble.Sensor;

/**
 * The Bluetooth LE temperature probe: scans for probes, connects to the chosen one and remembers it,
 * and passes the readings of its first sensor and its connection states to the registered DataListener.
 * Works over app.ble's DeviceManager, whose events arrive as local broadcasts on the main thread.
 */
public class ProbeManager {

    private static final int TRANSPORT_BLUETOOTH_LE = 1;
    private static final int SCAN_SECONDS = 10;
    // app.ble's value for "no reading": the probe sent its no-value marker or a value out of the sensor's range
    private static final float NO_VALUE = -9999.0F;

    private final DeviceManager deviceManager;
    private BleDevice selectedDevice;
    private DataListener dataListener;
    private ScanListener scanListener;

    ProbeManager(Context context) {
        deviceManager = DeviceManager.getInstance(context);
        deviceManager.addListener(new DeviceEvents(), "ProbeManager");
    }

    /**
     * Each probe found is reported to onNewDeviceFound, possibly more than once, and the end of the scan
     * to onScanReady. A remembered probe found by the scan is connected again, and onScanReady says so.
     */
    public void scanBtLEProbes(ScanListener listener, Context context) {
        scanListener = listener;
        deviceManager.startScan(TRANSPORT_BLUETOOTH_LE, SCAN_SECONDS);
    }

    public void stopBtLEScan() {
        deviceManager.stopScan();
    }

    public void autoConnectThermapen(Probe probe, Context context) {
        selectedDevice = deviceManager.getDeviceByAddress(probe.getAddress());
        if (selectedDevice != null) {
            connect(selectedDevice);
        }
    }

    public void registerDataListener(DataListener listener) {
        dataListener = listener;
    }

    public void unRegisterDataListener() {
        dataListener = null;
    }

    public boolean isProviderConnected() {
        return selectedDevice != null && selectedDevice.isConnected();
    }

    public boolean deviceNotSelected() {
        return selectedDevice == null;
    }

    /**
     * "Name (address)" of the selected probe; empty when none is selected.
     */
    public String getSelectedBTDevice() {
        return selectedDevice == null ? "" : selectedDevice.getName() + " (" + selectedDevice.getAddress() + ")";
    }

    public void stopProvider() {
        stopBtLEScan();
        if (selectedDevice != null) {
            selectedDevice.disconnect();
        }
    }

    private void connect(BleDevice device) {
        try {
            device.connect();
        } catch (DeviceException e) {
            selectedDevice = null;
        }
    }

    private static Probe toProbe(BleDevice device) {
        return new Probe(device.getName(), device.getAddress());
    }

    private class DeviceEvents extends DeviceManager.DeviceListenerAdapter {

        @Override
        public void onNewDevice(BleDevice device, long timestamp) {
            if (scanListener != null) {
                scanListener.onNewDeviceFound(toProbe(device));
            }
        }

        @Override
        public void onScanComplete(int transportType, DeviceManager.ScanStatus status, int deviceCount, String message) {
            // After a scan the devices it did not find are UNAVAILABLE; the others are reported again
            // because a device known from an earlier scan is no new device.
            for (BleDevice device : deviceManager.getDevices()) {
                if (device.getState() != BleDevice.ConnectionState.UNAVAILABLE && scanListener != null) {
                    scanListener.onNewDeviceFound(toProbe(device));
                }
            }
            boolean found = selectedDevice != null && selectedDevice.getState() != BleDevice.ConnectionState.UNAVAILABLE;
            if (found && selectedDevice.getState() == BleDevice.ConnectionState.DISCONNECTED) {
                connect(selectedDevice);
            }
            if (scanListener != null) {
                scanListener.onScanReady(deviceCount, found);
            }
        }

        /**
         * The status is the ordinal of BleDevice.ConnectionState: 5 connecting, 6 connected.
         */
        @Override
        public void onDeviceConnectionStateChanged(BleDevice device, BleDevice.ConnectionState state, long timestamp) {
            if (device.equals(selectedDevice) && dataListener != null) {
                if (state == BleDevice.ConnectionState.UNSUPPORTED) {
                    dataListener.onUnsupportedProbe();
                }
                dataListener.onProbeStatusChanged(state.ordinal());
            }
        }

        @Override
        public void onDeviceUpdated(BleDevice device, long timestamp) {
            Sensor sensor = device.getSensor(0);
            if (device.equals(selectedDevice) && dataListener != null && sensor != null) {
                float value = sensor.getValue();
                if (value != NO_VALUE) {
                    // The probe's float as the decimal it shows, not its binary expansion
                    dataListener.onTemperatureMeasurementReceived(Double.parseDouble(Float.toString(value)));
                }
            }
        }

        @Override
        public void onBatteryLevelReceived(BleDevice device, int level, long timestamp) {
            if (device.equals(selectedDevice) && dataListener != null) {
                dataListener.onBatteryLevelReceived(level);
            }
        }
    }

    public interface DataListener {
        void onTemperatureMeasurementReceived(double temperature);

        void onContaminationMeasurementReceived(double value1, double value2, double value3, double value4, int channel);

        void onProbeStatusChanged(int status);

        void onProbeChannelChanged(int channel);

        void onProbeMeasurementCompleted();

        void onBatteryLevelReceived(int level);

        void onETILTDButtonPressed(double value);

        void onUnsupportedProbe();

        void onProbeTypeChanged(int type);
    }

    public interface ScanListener {
        void onNewDeviceFound(Probe device);

        void onScanReady(int deviceCount, boolean found);
    }
}
