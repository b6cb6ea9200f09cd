/*
 * Receives local broadcasts and turns each one into calls on a single DeviceListener. onReceive
 * routes first by action. Deletion broadcasts go straight to onDeviceDeleted. Any other broadcast
 * carrying an address extra is resolved to a device through the DeviceManager and dispatched by
 * action in dispatchDeviceEvent. Scan-complete and service-request broadcasts without an address
 * have their own handlers. A broadcast for an address the manager does not know, or with an
 * unrecognised action, produces no listener call.
 */
package app.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BroadcastDispatcher extends BroadcastReceiver {

    private DeviceManager.DeviceListener listener;
    private final String tag;

    BroadcastDispatcher(DeviceManager.DeviceListener listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    private void handleDeviceDeleted(Intent intent) {
        // Device type defaults to -100 when the extra is absent.
        listener.onDeviceDeleted(intent.getStringExtra("uk.co.etiltd.thermalib.daddr"),
                intent.getIntExtra("uk.co.etiltd.thermalib.dtrntyp", -100));
    }

    private void handleScanComplete(Intent intent) {
        // The status arrives as a Serializable extra. A missing one is null and counts as a
        // failure, giving error code -1.
        DeviceManager.ScanStatus status = (DeviceManager.ScanStatus) intent.getSerializableExtra("uk.co.etiltd.thermalib.dscnerrnum");
        int errorCode = status == DeviceManager.ScanStatus.SUCCESS ? 0 : -1;
        // Both listener overloads are called for every completion. The short form gets a 0 or -1
        // error code; the long form gets transport type, status, count and message. Count defaults
        // to 0.
        listener.onScanComplete(errorCode, intent.getIntExtra("uk.co.etiltd.thermalib.dcount", 0));
        listener.onScanComplete(intent.getIntExtra("uk.co.etiltd.thermalib.dtrntyp", 0),
                status, intent.getIntExtra("uk.co.etiltd.thermalib.dcount", 0), intent.getStringExtra("uk.co.etiltd.thermalib.dmsg"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        final String address = intent.getStringExtra("uk.co.etiltd.thermalib.daddr");
        // Deletion is checked before the address. Deletion broadcasts also carry an address, but
        // removeDevice has already taken that device out of the manager's map.
        if (action.equals("uk.co.etiltd.thermalib.ddel")) {
            handleDeviceDeleted(intent);
        } else if (address != null) {
            BleDevice d = DeviceManager.getInstance(context).getDeviceByAddress(address);
            if (d == null) {
                String msg = String.format("Received broadcast for unknown device: %s", address);
            }
            // d may be null here, in which case dispatchDeviceEvent does nothing.
            dispatchDeviceEvent(d, intent);
        } else if (action.equals("uk.co.etiltd.thermalib.dscncmplt")) {
            handleScanComplete(intent);
        } else if (action.equals("uk.co.etiltd.thermalib.svrqcmpl")) {
            // Type defaults to -1 and result to false, so a broadcast missing the flag is treated
            // as failed.
            int serviceType = intent.getIntExtra("uk.co.etiltd.thermalib.dtrntyp", -1);
            boolean result = intent.getBooleanExtra("uk.co.etiltd.thermalib.rqok", false);
            String errorMessage = intent.getStringExtra("uk.co.etiltd.thermalib.rqfailmsg");
            String requestKey = intent.getStringExtra("uk.co.etiltd.thermalib.apky");
            if (!result) {
                String logMessage = String.format("Service request failed, service %d, error: %s", serviceType, errorMessage);
            }
            listener.onRequestServiceComplete(serviceType, result, errorMessage, requestKey);
        }

    }

    private void dispatchDeviceEvent(BleDevice d, Intent intent) {
        if (d != null) {
            String action = intent.getAction();
            // Falls back to the current time when no timestamp extra is present.
            long timestamp = intent.getLongExtra("uk.co.etiltd.thermalib.tmstmp", System.currentTimeMillis());
            if (action.equals("uk.co.etiltd.thermalib.dnew")) {
                listener.onNewDevice(d, timestamp);
            } else if (action.equals("uk.co.etiltd.thermalib.dcnxchng")) {
                // The state passed on is read from the device at delivery time, not from the
                // intent.
                listener.onDeviceConnectionStateChanged(d, d.getState(), timestamp);
            } else if (action.equals("uk.co.etiltd.thermalib.dmsg")) {
                String message = intent.getStringExtra("uk.co.etiltd.thermalib.dmsgcontent");
                listener.onMessage(d, message, timestamp);
            } else if (action.equals("uk.co.etiltd.thermalib.dupd")) {
                listener.onDeviceUpdated(d, timestamp);
            } else if (action.equals("uk.co.etiltd.thermalib.drfrcmplt")) {
                boolean success = intent.getBooleanExtra("uk.co.etiltd.thermalib.usrref", false);
                listener.onRefreshComplete(d, success, timestamp);
            } else if (action.equals("uk.co.etiltd.thermalib.drdy")) {
                listener.onDeviceReady(d, timestamp);
            } else if (action.equals("uk.co.etiltd.thermalib.dscncmplt")) {
                // Reached only by scan-complete broadcasts that carry an address. Error number and
                // count default to 0.
                listener.onScanComplete(intent.getIntExtra("uk.co.etiltd.thermalib.dscnerrnum", 0),
                        intent.getIntExtra("uk.co.etiltd.thermalib.dcount", 0));
            } else if (action.equals("uk.co.etiltd.thermalib.dnot")) {
                listener.onDeviceNotificationReceived(d, intent.getIntExtra("uk.co.etiltd.thermalib.dnotid", 0),
                        intent.getByteArrayExtra("uk.co.etiltd.thermalib.dnotpyld"), timestamp);
            } else if (action.equals("uk.co.etiltd.thermalib.drssi")) {
                // RSSI defaults to Integer.MIN_VALUE when the extra is missing.
                listener.onRssiUpdated(d, intent.getIntExtra("uk.co.etiltd.thermalib.drssival", Integer.MIN_VALUE));
            } else if (action.equals("uk.co.etiltd.thermalib.dbat")) {
                listener.onBatteryLevelReceived(d, intent.getIntExtra("uk.co.etiltd.thermalib.dbatlev", 0), timestamp);
            } else if (action.equals("uk.co.etiltd.thermalib.unxdscn")) {
                String message = intent.getStringExtra("uk.co.etiltd.thermalib.sysmsg");
                DeviceManager.DeviceListener.DisconnectReason reason = (DeviceManager.DeviceListener.DisconnectReason) intent.getSerializableExtra("uk.co.etiltd.thermalib.ddr");
                // Both disconnection overloads are called. The second also gets the message and
                // reason extras, and either may be null.
                listener.onUnexpectedDeviceDisconnection(d, timestamp);
                listener.onUnexpectedDeviceDisconnection(d, message, reason, timestamp);
            } else if (action.equals("uk.co.etiltd.thermalib.dvrqaccmpl")) {
                boolean success = intent.getBooleanExtra("uk.co.etiltd.thermalib.rqok", false);
                String errorMessage = intent.getStringExtra("uk.co.etiltd.thermalib.rqfailmsg");
                listener.onDeviceAccessRequestComplete(d, success, errorMessage);
            } else if (action.equals("uk.co.etiltd.thermalib.dvrvaccmpl")) {
                boolean success = intent.getBooleanExtra("uk.co.etiltd.thermalib.rqok", false);
                String errorMessage = intent.getStringExtra("uk.co.etiltd.thermalib.rqfailmsg");
                listener.onDeviceRevokeRequestComplete(d, success, errorMessage);
            } else if (action.equals("uk.co.etiltd.thermalib.remotesc")) {
                listener.onRemoteSettingsReceived(d);
            } else if (action.equals("uk.co.etiltd.thermalib.cacheup")) {
                // Sensor index, update type and record index all default to 0 when absent.
                Sensor characteristic = d.getSensor(intent.getIntExtra("uk.co.etiltd.thermalib.sensindex", 0));
                byte updateType = intent.getByteExtra("uk.co.etiltd.thermalib.uptype", (byte) 0);
                int recordIndex = intent.getIntExtra("uk.co.etiltd.thermalib.upcount", 0);
                // Cache events reach the listener only when it also implements CacheListener;
                // otherwise they are dropped.
                if (listener instanceof DeviceManager.CacheListener) ((DeviceManager.CacheListener) listener).onCharacteristicUpdated(characteristic, updateType, recordIndex);
            } else if (action.equals("uk.co.etiltd.thermalib.cachefull")) {
                // Casts the device to BaseDevice to fetch its extra values.
                if (listener instanceof DeviceManager.CacheListener) ((DeviceManager.CacheListener) listener).onDeviceDataLoaded(d, ((BaseDevice)d).getExtraValues());
            } else {
                String msg = "Unrecognised broadcast ignored: action=" + action;
            }
        }
    }

}
