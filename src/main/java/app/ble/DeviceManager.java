/*
 * Public entry point for device handling: getInstance hands back the shared DefaultDeviceManager,
 * and the abstract methods cover listener registration, device lookup and removal, and scanning.
 * Clients receive events through DeviceListener, and DeviceListenerAdapter lets them override only
 * the callbacks they need. ScanStatus gives each scan outcome a readable description.
 */
package app.ble;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Class used to interact with devices. Defines the device listener
 * callback.
 */
public abstract class DeviceManager {
    /**
     * Public and mutable, off by default; any code in the process can switch it.
     */
    public static boolean debugLogging = false;

    /**
     * Every call goes through DefaultDeviceManager.getSharedInstance with the given context.
     */
    public static DeviceManager getInstance(Context context) {
        // Whether repeated calls return one object rests on getSharedInstance, not on this method.
        return DefaultDeviceManager.getSharedInstance(context);
    }

    /**
     * The handle comes back as an Object, and removeListener takes an Object as well, rather than
     * a DeviceListener.
     */
    public abstract Object addListener(DeviceListener listener, String tag);

    /**
     * Deprecated lookups by address. The ByAddressAndType form also filters by transport type,
     * which matters because BaseDevice.equals treats the same address with another type as a
     * different device.
     */
    @Deprecated
    public abstract BleDevice getDeviceByAddress(String mac);

    @Deprecated
    public abstract BleDevice getDeviceByAddressAndType(String mac, int transportType);

    public abstract void removeListener(Object listener);

    public abstract List<BleDevice> getDevices();

    public abstract boolean startScan(int transportType, int timeout);

    public abstract boolean removeDevice(BleDevice device);

    public abstract boolean stopScan();

    /**
     * Package-private; its updateType and recordIndex parameters mirror those of
     * BaseDevice.broadcastCacheUpdate.
     */
    interface CacheListener {
        void onCharacteristicUpdated(Sensor characteristic, byte updateType, int recordIndex);

        void onDeviceDataLoaded(BleDevice device, Map<Sensor, Object> characteristicValues);
    }

    public interface DeviceListener {
        void onDeviceConnectionStateChanged(BleDevice device, BleDevice.ConnectionState state, long timestamp);

        void onNewDevice(BleDevice device, long timestamp);

        void onDeviceUpdated(BleDevice device, long timestamp);

        void onDeviceDeleted(String macAddress, int transportType);

        void onDeviceReady(BleDevice device, long timestamp);

        void onUnexpectedDeviceDisconnection(BleDevice device, long timestamp);

        /**
         * Richer overload: message and reason correspond to the sysmsg and ddr extras of
         * BaseDevice.broadcastUnexpectedDisconnect, where the message may be null.
         */
        void onUnexpectedDeviceDisconnection(BleDevice device, String message, DisconnectReason reason, long timestamp);

        void onDeviceNotificationReceived(BleDevice device, int notificationId, byte[] payload, long timestamp);

        void onRemoteSettingsReceived(BleDevice device);

        void onRefreshComplete(BleDevice device, boolean requestReference, long timestamp);

        void onMessage(BleDevice device, String message, long timestamp);

        void onRequestServiceComplete(int serviceType, boolean success, String message, String requestKey);

        void onDeviceAccessRequestComplete(BleDevice device, boolean success, String message);

        void onDeviceRevokeRequestComplete(BleDevice device, boolean success, String message);

        void onBatteryLevelReceived(BleDevice device, int level, long timestamp);

        /**
         * Older scan-result form; the four-argument overload adds the transport type, a ScanStatus
         * and a message.
         */
        @Deprecated
        void onScanComplete(int resultCode, int deviceCount);

        void onRssiUpdated(BleDevice device, int newRssiValue);

        void onScanComplete(int transportType, ScanStatus status, int deviceCount, String message);

        enum DisconnectReason {
            UNKNOWN("Unknown Reason"),
            USER("User Disconnection"),
            NO_INTERNET("No Internet"),
            NO_BLUETOOTH("No Bluetooth"),
            AUTHENTICATION_FAIL("Authentication Failed"),
            UNEXPECTED("Unexpected Disconnection"),
            SHUTDOWN("Device Shutdown");

            DisconnectReason(String description) {

            }
        }
    }

    /**
     * Every method is empty.
     */
    public static class DeviceListenerAdapter implements DeviceListener {
        @Override
        public void onDeviceConnectionStateChanged(BleDevice device, BleDevice.ConnectionState state, long timestamp) {
        }

        @Override
        public void onNewDevice(BleDevice device, long timestamp) {
        }

        @Override
        public void onDeviceUpdated(BleDevice device, long timestamp) {
        }

        @Override
        public void onDeviceDeleted(String macAddress, int transportType) {
        }

        @Override
        public void onDeviceReady(BleDevice device, long timestamp) {
        }

        /**
         * Both disconnection overloads are no-ops here, so a subclass that wants the reason and
         * message must override the four-argument one.
         */
        @Override
        public void onUnexpectedDeviceDisconnection(BleDevice device, long timestamp) {
        }

        @Override
        public void onUnexpectedDeviceDisconnection(BleDevice device, String message, DisconnectReason reason, long timestamp) {
        }

        @Override
        public void onDeviceNotificationReceived(BleDevice device, int notificationId, byte[] payload, long timestamp) {
        }

        @Override
        public void onRemoteSettingsReceived(BleDevice device) {
        }

        @Override
        public void onRefreshComplete(BleDevice device, boolean requestReference, long timestamp) {
        }

        @Override
        public void onMessage(BleDevice device, String message, long timestamp) {
        }

        @Override
        public void onRequestServiceComplete(int serviceType, boolean success, String message, String requestKey) {
        }

        @Override
        public void onDeviceAccessRequestComplete(BleDevice device, boolean success, String message) {
        }

        @Override
        public void onDeviceRevokeRequestComplete(BleDevice device, boolean success, String message) {
        }

        @Override
        public void onBatteryLevelReceived(BleDevice device, int level, long timestamp) {
        }

        /**
         * Both onScanComplete overloads do nothing, so override whichever one the manager calls,
         * or both.
         */
        @Override
        public void onScanComplete(int resultCode, int deviceCount) {
        }

        @Override
        public void onRssiUpdated(BleDevice device, int newRssiValue) {
        }

        @Override
        public void onScanComplete(int transportType, ScanStatus status, int deviceCount, String message) {
        }
    }

    /**
     * Each status carries fixed lower-case text, read back through getDescription.
     */
    public enum ScanStatus {
        FAILURE_UNSPECIFIED("unspecified scan failure"),
        SUCCESS("success"),
        FAILURE_SERVICE_NOT_CONNECTED("service not connected"),
        FAILURE_DEVICE_TYPE_NOT_SUPPORTED("device type not supported"),
        FAILURE_SCAN_IN_PROGRESS("scan already in progress"),
        FAILURE_AUTHORIZATION("authorization failure");
        private final String description;

        ScanStatus(String msg) {
            this.description = msg;
        }

        /**
         * For example, FAILURE_SCAN_IN_PROGRESS gives "scan already in progress".
         */
        public String getDescription() {
            return this.description;
        }
    }
}
