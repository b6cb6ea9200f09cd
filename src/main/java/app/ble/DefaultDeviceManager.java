/*
 * Process-wide device registry and scan coordinator. createInstance builds a single instance from
 * the application context on first use. The constructor narrows the requested transport types to
 * those whose adapter can be created, caching each adapter by type. Devices reported by transports
 * are kept in a list and in an identifier-keyed map. Additions, removals, scan completions and
 * found devices are announced as local broadcasts, which BroadcastDispatchers registered through
 * addListener turn back into listener calls. Scans start per transport type and stop across every
 * cached transport.
 */
package app.ble;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class DefaultDeviceManager extends DeviceManager implements TransportAdapter.TransportAdapterListener {

    /**
     * The single shared instance, assigned only inside the synchronized createInstance.
     */
    private static DefaultDeviceManager instance;
    private Context appContext;
    private boolean debugMode;

    /**
     * The concurrent map and the CopyOnWriteArrayList let getDevices() callers iterate while
     * devices are added or removed, without ConcurrentModificationException.
     */
    private final Map<String, BleDevice> devicesByAddress = new ConcurrentHashMap<String, BleDevice>();
    private final List<BleDevice> devices = new CopyOnWriteArrayList<>();
    /**
     * Requested transport types, only type 1 by default. initTransports replaces this with the
     * subset whose adapter could be created.
     */
    private List<Integer> transportTypes = Arrays.asList(1);
    /**
     * Adapters built by getTransport, at most one per transport type.
     */
    private final Map<Integer, TransportAdapter> transports = new HashMap<Integer, TransportAdapter>();

    private static synchronized DeviceManager createInstance(Context context, boolean debugMode) {
        // Later calls return the existing instance and ignore their context and debug flag. A null
        // context is rejected only on the first call.
        if (instance == null) {
            if(context == null) throw new IllegalArgumentException("Context is null");
            instance = new DefaultDeviceManager(context.getApplicationContext(), debugMode);
            String msg = "Version " + instance.getVersion();
        }
        return instance;
    }

    static DeviceManager getSharedInstance(Context context) {
        // Always passes debug off, but only the first createInstance call's flag takes effect.
        return createInstance(context, false);
    }

    private DefaultDeviceManager(Context context, boolean debugMode) {
        appContext = context;
        this.debugMode = debugMode;
        // Runs during construction. Probing each type through isTransportSupported creates and
        // caches the adapters as a side effect.
        initTransports();
    }

    private void broadcastDeviceDeleted(BleDevice device) {
        Intent intent = new Intent("uk.co.etiltd.thermalib.ddel")
                .putExtra("uk.co.etiltd.thermalib.daddr", device.getIdentifier())
                .putExtra("uk.co.etiltd.thermalib.dtrntyp", device.getDeviceType());
        sendBroadcast(intent);
    }

    private void registerDevice(BleDevice device) {
        // A device already present by equals is ignored, so no second new-device broadcast is
        // sent.
        if(!devices.contains(device)) {
            devices.add(device);
            // Devices are keyed by getIdentifier(). findDevice and the deletion and
            // new-device broadcasts use the same key.
            devicesByAddress.put(device.getIdentifier(), device);
            broadcastNewDevice(device);
        }
    }

    private void initTransports() {
        List<Integer> acceptedTypes = new ArrayList<>();
        // Example: with types [1] and no LE support, BluetoothTransport.create throws,
        // getTransport returns null, and transportTypes becomes an empty list.
        for(Integer transportType : getTransportTypes()) {
            if(isTransportSupported(transportType)) {
                String msg  = "Transport added: " + Utils.transportName(transportType);
                acceptedTypes.add(transportType);
            }
        }
        // transportTypes is replaced only when at least one type was dropped.
        if(acceptedTypes.size() != getTransportTypes().size()) {
            String logMessage = String.format("%d requested transports cannot be supported", getTransportTypes().size() - acceptedTypes.size());
            transportTypes = acceptedTypes;
        }
    }

    public List<Integer> getTransportTypes() {
        return transportTypes;
    }

    private void broadcastRemoteSettings(BleDevice device) {
        Intent intent = new Intent("uk.co.etiltd.thermalib.remotesc")
                .putExtra("uk.co.etiltd.thermalib.daddr", device.getIdentifier())
                .putExtra("uk.co.etiltd.thermalib.dtrntyp", device.getDeviceType());
        sendBroadcast(intent);
    }

    @Override
    public boolean stopScan() {
        int scanCancelCount = 0;
        // Every cached transport is asked to stop. The result is true if at least one of them had
        // a scan running.
        for(TransportAdapter transport : transports.values()) {
            if(transport.stopScan()) {
                scanCancelCount++;
            }
        }
        return scanCancelCount > 0;
    }

    public BleDevice findDevice(String address) {
        // Null and empty identifiers return null without reaching the ConcurrentHashMap, whose get
        // rejects a null key.
        return address == null || address.equals("") ? null : devicesByAddress.get(address);
    }

    protected Context getContext() {
        return appContext;
    }

    private boolean isTransportSupported(int transportType) {
        // A type is supported only if it is still in the current list and its adapter can be
        // created.
        boolean ret = transportTypes.contains(transportType) && getTransport(transportType) != null;
        if(!ret) {
            String msg = "Couldn't get transport adapter for " + Utils.transportName(transportType);
        }
        return ret;
    }

    @Override
    public boolean startScan(int transportType, int timeout) {
        // An unknown or unsupported type gets no transport and returns false. Otherwise the
        // timeout is passed to the transport unchanged.
        TransportAdapter transport = getTransport(transportType);
        boolean result = false;
        if(transport == null) {
            result = false;
        } else {
            result = transport.startScan(timeout);
            String msg = "Scan started with response = " + result;
        }
        return result;
    }

    @Override
    public void onDeviceAdded(TransportAdapter transport, BleDevice device) {
        // A device already listed is neither registered again nor broadcast as updated.
        if(device != null && !devices.contains(device)) {
            registerDevice(device);
            ((BaseDevice)device).broadcastUpdate(System.currentTimeMillis());
        }
    }

    @Override
    public boolean removeDevice(BleDevice device) {
        // Removes a device that is present. A connected device is
        // disconnected first. Returns false when the device is not listed.
        if(devices.contains(device)) {
            if(device.isConnected()) {
                device.disconnect();
            }
            devices.remove(device);
            // The map entry is removed before the deletion broadcast, so receivers can no longer
            // look the device up by its identifier.
            devicesByAddress.remove(device.getIdentifier());
            broadcastDeviceDeleted(device);
            return true;
        }
        return false;
    }

    private void broadcastNewDevice(BleDevice device) {
        Intent intent = new Intent("uk.co.etiltd.thermalib.dnew")
                .putExtra("uk.co.etiltd.thermalib.daddr", device.getIdentifier());
        sendBroadcast(intent);
    }

    @Override
    public List<BleDevice> getDevices() {
        // Returns the live list itself, which reflects later additions and removals.
        return devices;
    }

    @Override
    public BleDevice getDeviceByAddress(String deviceIdentifier) {
        return findDevice(deviceIdentifier);
    }

    @Override
    public BleDevice getDeviceByAddressAndType(String address, int transportType) {
        // Matches only when the device's getDeviceType() equals transportType.
        return address == null || address.length() == 0 || findDevice(address) == null || findDevice(address).getDeviceType() != transportType
                ? null
                : findDevice(address);
    }

    @Override
    public Object addListener(DeviceListener callback, String caption) {
        // Each call creates a new dispatcher. The returned object is the handle removeListener
        // takes.
        if(callback == null) throw new IllegalArgumentException("Can not register null callback");
        BroadcastDispatcher ret = new BroadcastDispatcher(callback, caption);
        DeviceBroadcasts.registerListener(getContext(), ret);
        return ret;
    }

    @Override
    public void removeListener(Object receiver) {
        DeviceBroadcasts.unregisterReceiver(getContext(), receiver);
    }

    // region private
    private TransportAdapter getTransport(int transportType) {
        TransportAdapter ret = transports.get(transportType);
        // A cached adapter is returned directly. Otherwise an adapter is built only for types
        // still in transportTypes.
        if(ret == null && transportTypes.contains(transportType)) {
            try {
                switch (transportType) {
                    // Type 2 builds no adapter and yields null, so it is dropped as unsupported.
                    case 2:
                        break;
                    case 1:
                        ret = BluetoothTransport.create(appContext, this, this.debugMode);
                        break;
                    case 128:
                        ret = new SimulationTransport(appContext, "SimulationAdapter", this);
                        break;
                }
            } catch (DeviceException e) {
                String msg = "COULD NOT CREATE TRANSPORT ADAPTER FOR: " + Utils.transportName(transportType) + ": " + e.getMessage();
                ret = null;
            }
        }
        // Caching means later lookups return the same adapter instance.
        if(ret != null) {
            transports.put(transportType, ret);
        }
        return ret;
    }

    //endregion private

    @Override
    public void onDeviceFound(TransportAdapter transport, BleDevice remote) {
        // A found device only triggers the remote-settings broadcast. Registration happens through
        // onDeviceAdded.
        broadcastRemoteSettings(remote);
    }

    @Override
    public void onScanFinished(TransportAdapter transport, ScanStatus result, List<BleDevice> deviceList) {
        // A null list counts as zero devices. Any status other than SUCCESS gets error code -1 and
        // a message built from its description.
        int count = deviceList == null ? 0 : deviceList.size();
        int errorCode = result == ScanStatus.SUCCESS ? 0 : -1;
        String message = errorCode == 0 ? null : String.format("Scan failed: %s", result.getDescription());
        broadcastScanComplete(transport.getDeviceType(), result, count, message);
    }

    private void broadcastScanComplete(int transportType, ScanStatus result, int count, String message) {
        Intent intent = new Intent("uk.co.etiltd.thermalib.dscncmplt")
                .putExtra("uk.co.etiltd.thermalib.dtrntyp", transportType)
                .putExtra("uk.co.etiltd.thermalib.dcount", count)
                .putExtra("uk.co.etiltd.thermalib.dscnerrnum", result)
                .putExtra("uk.co.etiltd.thermalib.dmsg", message);
        sendBroadcast(intent);
    }

    private boolean sendBroadcast(Intent intent) {
        // LocalBroadcastManager returns true only when at least one registered receiver matched
        // the intent.
        return LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    public String getVersion() {
        return "2.0.1";
    }

}
