/*
 * Scans for Bluetooth LE devices and turns their advertisements into scan results. create builds
 * the one concrete variant. That variant checks the system adapter and LE support, registers a
 * receiver for adapter on/off changes, and only then builds its scan callback. onStartScan clears
 * the seen-address set and starts scanning. Each advertisement with manufacturer data under id 886
 * yields one GattDevice per address. onPostScan takes a scan status and device list and marks
 * every idle known device as DISCONNECTED or UNAVAILABLE, depending on whether the scan saw it.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.ble.advertising.AdvertisementData;

abstract class BluetoothTransport extends TransportAdapter {

    // region members
    protected BluetoothAdapter adapter = null;
    /**
     * Addresses already reported in the current scan. The set is cleared at each scan start, so a
     * device is added at most once per scan.
     */
    private Set<String> seenAddresses = new HashSet<>();
    /**
     * Set only after startLeScan succeeds and cleared by stopScan. isScanning reads it.
     */
    boolean scanActive = false;
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        // Turning the adapter on does not reconnect anything: every known device
                        // except UNSUPPORTED ones is marked DISCONNECTED.
                        for (BleDevice device : getDevicesOfType()) {
                            if (device.getState() != BleDevice.ConnectionState.UNSUPPORTED) {
                                String msg = String.format("%s: Bluetooth Adapter has turned on - device became disconnected", device.getAddress());
                                ((BaseDevice) device).setConnectionState(BleDevice.ConnectionState.DISCONNECTED, System.currentTimeMillis());
                            }
                        }
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        // When the adapter turns off, the same devices become UNAVAILABLE instead.
                        for (BleDevice device : getDevicesOfType()) {
                            if (device.getState() != BleDevice.ConnectionState.UNSUPPORTED) {
                                String msg = String.format("%s: Bluetooth Adapter has turned off - device became unavailable", device.getAddress());
                                ((BaseDevice) device).setConnectionState(BleDevice.ConnectionState.UNAVAILABLE, System.currentTimeMillis());
                            }
                        }
                        break;
                }
            }
        }
    };
    // endregion members

    static TransportAdapter create(Context context, TransportAdapterListener listener, boolean debug) throws DeviceException {
        // Always returns the compat scanner. A DeviceException from adapter setup propagates to
        // the caller.
        return new CompatLeScanTransport(context, listener);
    }

    @Override
    final boolean stopScan() {
        // Returns false with no side effects when no scan is running, so repeated calls report
        // completion only once.
        if (isScanning()) {
            stopLeScan();
            scanActive = false;
            onScanCompleted(DeviceManager.ScanStatus.SUCCESS);
            return true;
        }
        return false;
    }

    @Override
    protected boolean isScanning() {
        return scanActive;
    }

    @Override
    boolean isServiceConnected() {
        return adapter.isEnabled();
    }

    abstract boolean startLeScan();

    abstract void stopLeScan();

    // Registers for adapter state changes and looks up the Bluetooth LE adapter
    protected void setUpAdapter() throws DeviceException {
        BluetoothManager manager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            throw new DeviceException("Cannot connect to system Bluetooth");
        }
        adapter = manager.getAdapter();
        if (adapter == null) {
            throw new DeviceException("Cannot communicate with system Bluetooth Adapter");
        }
        if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Cleared so isAdapterEnabled reports false on a device without LE support.
            adapter = null;
            String msg = "Bluetooth Low Energy not supported by this device";
            throw new DeviceException(msg);
        }
        // Registered only once the checks above pass, so a transport that fails to build is not
        // kept registered.
        getContext().registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    boolean isAdapterEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    private BluetoothTransport(Context context, String name, TransportAdapterListener listener) throws DeviceException {
        // Passes transport type 1, which Utils.transportName labels Bluetooth LE. setUpAdapter
        // runs inside this constructor, so the subclass override runs before subclass field
        // initialisers. scanCallback keeps its assignment only because that field has no
        // initialiser of its own.
        super(context, 1, name, listener);
        setUpAdapter();
    }

    private static class CompatLeScanTransport extends BluetoothTransport {

        private BluetoothAdapter.LeScanCallback scanCallback;

        CompatLeScanTransport(Context context, TransportAdapterListener listener) throws DeviceException {
            super(context, "Bluetooth LE Scanner(Compat)", listener);
        }

        @Override
        protected void setUpAdapter() throws DeviceException {
            super.setUpAdapter();
            // Built after super.setUpAdapter() returns, so it is never set when adapter setup
            // throws.
            scanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // Every advertisement is parsed. Those that isSupportedDevice rejects never
                    // reach onDeviceFound.
                    AdvertisementData data = AdvertisementData.parse(scanRecord);
                    if (isSupportedDevice(data)) {
                        onDeviceFound(device, data);
                    } else {
                        String.format("Non Acme device detected in scan : %s , %s", data.describe(), device.getAddress());
                    }
                }
            };
        }

        @Override
        protected boolean startLeScan() {
            // Returns false when the adapter is missing or off, and onStartScan then reports
            // FAILURE_UNSPECIFIED.
            return isAdapterEnabled() && adapter.startLeScan(scanCallback);
        }

        @Override
        protected void stopLeScan() {
            if (isAdapterEnabled()) {
                adapter.stopLeScan(scanCallback);
            }
        }

        private boolean isSupportedDevice(AdvertisementData data) {
            // A device counts as supported when its advertisement has manufacturer data under id
            // 886.
            return data.getManufacturerData(886) != null;
        }

    }

    protected void onDeviceFound(BluetoothDevice device, AdvertisementData advertData) {
        // Deduplicates by address within one scan. A later advertisement from the same address is
        // ignored, even if its data differ.
        if (!seenAddresses.contains(device.getAddress())) {
            seenAddresses.add(device.getAddress());
            addScanResult(new GattDevice(getContext(), device, advertData));
        }
    }

    @Override
    final void onStartScan() {
        // With the adapter off, only a short toast is shown. No status is reported and scanActive
        // stays false.
        if (!isAdapterEnabled()) {
            Toast.makeText(getContext(), "Bluetooth not enabled", Toast.LENGTH_SHORT).show();
        } else if (!isScanning()) {
            seenAddresses.clear();
            if (!startLeScan()) {
                notifyScanResult(DeviceManager.ScanStatus.FAILURE_UNSPECIFIED);
            } else {
                scanActive = true;
            }
        }
    }

    @Override
    protected void onPostScan(DeviceManager.ScanStatus status, List<BleDevice> devices) {
        // Service-not-connected replaces the list with an empty one. Scan-in-progress sets it to
        // null, which has the same effect below: every device counts as not found. Other statuses
        // keep the given list.
        switch (status) {
            case FAILURE_SERVICE_NOT_CONNECTED:
                devices = new ArrayList<>();
                break;
            case FAILURE_SCAN_IN_PROGRESS:
                devices = null;
            default:
                break;
        }
        String.format("Num of devices for this transport:" + getDevicesOfType().size());
        for (BleDevice device : getDevicesOfType()) {
            boolean found = (devices != null && devices.contains(device));
            String msg = String.format("Device: %s, current state: %s: %s", device.getAddress(), device.getState().name(), found ? "was found in scan" : "WAS NOT found in scan");
            // Connected and connecting devices are skipped, so a scan result never overrides a
            // live link.
            switch (device.getState()) {
                case CONNECTED:
                case CONNECTING:
                    continue;
                default:
                    break;
            }
            // Devices that are not BaseDevice keep their state. Example: an idle device absent
            // from the list becomes UNAVAILABLE, and one present in the list becomes DISCONNECTED.
            if (device instanceof BaseDevice) {
                ((BaseDevice) device).setConnectionState(found ? BleDevice.ConnectionState.DISCONNECTED : BleDevice.ConnectionState.UNAVAILABLE, System.currentTimeMillis());
            }
        }
    }

}
