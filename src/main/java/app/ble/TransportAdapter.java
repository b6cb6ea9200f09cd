/*
 * A scan runs as startScan, then subclass discovery through onStartScan, with each find passed to
 * addScanResult, then completion through onScanCompleted or notifyScanResult. startScan first
 * checks the service connection and isScanning, and reports either failure to the listener at once
 * with a null list. A started scan also arms a timeout on a Handler that calls the subclass
 * stopScan. The results list lives in the adapter and is shared with the listener across calls.
 */
package app.ble;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base definition of a scan adapter. Each adapter handles scanning for a single
 * device type and reports its results to a {@link TransportAdapterListener}.
 */
abstract class TransportAdapter {
    private final Context context;
    private final String transportName;
    private final TransportAdapterListener listener;
    private final int deviceType;
    private Handler handler;
    /**
     * Cleared at the start of each startScan call, even a failing one, and handed to the listener
     * as this same object; a listener that keeps the reference sees it emptied by the next scan.
     */
    private List<BleDevice> scanResults;
    private final Runnable scanTimeoutTask = new Runnable() {
        public void run() {
            TransportAdapter.this.onScanTimeout();
        }
    };

    TransportAdapter(Context context, int deviceType, String transportName, TransportAdapter.TransportAdapterListener listener) {
        this.context = context;
        this.transportName = transportName;
        this.listener = listener;
        this.deviceType = deviceType;
        this.scanResults = new ArrayList();
    }

    /**
     * Clears the handler before stopScan so the next startScan arms a fresh timeout.
     */
    private void onScanTimeout() {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.scanTimeoutTask);
            this.handler = null;
        }

        this.stopScan();
    }

    private String getTransportLabel() {
        return Utils.transportName(this.getDeviceType());
    }

    void onScanCompleted(DeviceManager.ScanStatus status) {
        String msg = "ScanCompleted: " + this.getTransportName() + ": " + status.getDescription();
        // The onPostScan hook runs before the listener is told; notifyScanResult sends the same
        // list without running it.
        this.onPostScan(status, this.scanResults);
        this.listener.onScanFinished(this, status, this.scanResults);
    }

    protected final Context getContext() {
        return this.context;
    }

    protected final TransportAdapter.TransportAdapterListener getListener() {
        return this.listener;
    }

    protected final String getTransportName() {
        return this.transportName;
    }

    int getDeviceType() {
        return this.deviceType;
    }

    /**
     * Matches on the device type, which BaseDevice takes from its transport.
     */
    List<BleDevice> getDevicesOfType() {
        int deviceType = this.getDeviceType();
        ArrayList resultList = new ArrayList();
        // Builds a new list from the manager's full device list on each call.
        Iterator iterator = DeviceManager.getInstance(this.getContext()).getDevices().iterator();

        while (iterator.hasNext()) {
            BleDevice device = (BleDevice) iterator.next();
            if (device.getDeviceType() == deviceType) {
                resultList.add(device);
            }
        }

        return resultList;
    }

    final void notifyScanResult(DeviceManager.ScanStatus status) {
        this.getListener().onScanFinished(this, status, this.scanResults);
    }

    /**
     * Returns true only when the scan started. Both failure paths return false after a synchronous
     * listener call with a null list, and only the not-connected path also runs onPostScan.
     */
    boolean startScan(int timeout) {
        Logger.debug("TransportAdapter", "startScanForDevices: " + this.getTransportLabel());
        this.scanResults.clear();
        boolean isScanStarted = true;

        if (!this.isServiceConnected()) {
            Logger.error("TransportAdapter", String.format("Scan error, service (%s) not connected.", this.getTransportLabel()));
            this.onPostScan(DeviceManager.ScanStatus.FAILURE_SERVICE_NOT_CONNECTED, null);
            this.getListener().onScanFinished(this, DeviceManager.ScanStatus.FAILURE_SERVICE_NOT_CONNECTED, null);
        } else {
            if (!this.isScanning()) {
                Logger.debug("TransportAdapter", "Scan started for " + this.getTransportLabel());
                // A timeout still pending from an earlier scan that ended early would stop this one.
                if (this.handler != null) {
                    this.handler.removeCallbacks(this.scanTimeoutTask);
                }
                // The no-argument Handler binds to the calling thread's Looper, so startScan must
                // run on a thread that has one, and the timeout later fires on that thread.
                this.handler = new Handler();
                // The timeout is in seconds: 10 gives 10000 ms, and the int product wraps for
                // values above 2147483.
                this.handler.postDelayed(this.scanTimeoutTask, timeout * 1000);
                this.onStartScan();
                return isScanStarted;
            }

            Logger.error("TransportAdapter", String.format("Scan error, Already scanning for service: %s", this.getTransportLabel()));
            this.getListener().onScanFinished(this, DeviceManager.ScanStatus.FAILURE_SCAN_IN_PROGRESS, null);
        }

        return false;
    }

    /**
     * There is no duplicate check: adding one device twice lists it twice and calls onDeviceAdded
     * twice.
     */
    void addScanResult(BleDevice device) {
        this.scanResults.add(device);
        this.getListener().onDeviceAdded(this, device);
    }

    abstract void onStartScan();

    abstract boolean stopScan();

    protected abstract boolean isScanning();

    abstract boolean isServiceConnected();

    /**
     * The default only logs; foundDevices is null when this is called from the not-connected path
     * of startScan.
     */
    protected void onPostScan(DeviceManager.ScanStatus status, List<BleDevice> foundDevices) {
        Logger.debug("TransportAdapter", "No post-scan adjustments");
    }

    interface TransportAdapterListener {
        void onScanFinished(TransportAdapter adapter, DeviceManager.ScanStatus status, List<BleDevice> foundDevices);

        void onDeviceAdded(TransportAdapter adapter, BleDevice device);

        void onDeviceFound(TransportAdapter adapter, BleDevice device);
    }
}
