/*
 * Transport type 128 that reports simulated devices. Starting a scan immediately adds each
 * available device from SimulatedDeviceBase's list, and stopScan closes the scan and reports
 * success.
 */
package app.ble;

import android.content.Context;

class SimulationTransport extends TransportAdapter {

    private boolean scanning;

    SimulationTransport(Context context, String name, TransportAdapterListener listener) {
        super(context, 128, name, listener);
        scanning = false;
    }

    @Override
    void onStartScan() {
        scanning = true;
        // Only devices whose isAvailable() is true are reported. The scan stays open until
        // stopScan.
        for(ExtendedDevice d : SimulatedDeviceBase.getInstances()) {
            String msg = String.format("Device <%s> is %savailable", d.getName(), d.isAvailable()? "" : "not ");
            if(d.isAvailable()) addScanResult(d);
        }
    }

    @Override
    boolean stopScan() {
        // Returns false and reports nothing when no scan is open, so completion is signalled once
        // per scan.
        boolean ret = scanning;
        if(ret) {
            scanning = false;
            notifyScanResult(DeviceManager.ScanStatus.SUCCESS);
        }
        return ret;
    }

    @Override
    protected boolean isScanning() {
        return scanning;
    }

    // Always true in the simulator
    @Override
    boolean isServiceConnected() { return true; }
}
