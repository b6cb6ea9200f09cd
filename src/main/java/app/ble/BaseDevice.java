/*
 * Holds one device's address, type, connection state, sensor list, signal strength and data-ready
 * flag, and gives subclasses protected broadcast helpers. Subclasses supply createCharacteristic
 * and getMaxCharacteristics, and syncCharacteristics uses both to resize the sensor list in place.
 * Connection changes go through setConnectionState. setDataReady reports readiness only while
 * CONNECTED, so the state must be set before readiness. Every broadcast passes through
 * sendBroadcast, which adds the timestamp extra last.
 */
package app.ble;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base device implementation. State changes, readings and messages are sent
 * as local broadcasts carrying the device address and a timestamp.
 */
abstract class BaseDevice implements BleDevice {
    private final Context context;
    private String address;
    private BleDevice.ConnectionState connectionState;
    private List<Sensor> characteristics;
    private int rssi;
    private boolean ready;
    private int deviceType;

    protected BaseDevice(Context context, String address, int deviceType) {
        this.connectionState = BleDevice.ConnectionState.UNKNOWN;
        this.characteristics = new ArrayList();
        // Starts at Integer.MIN_VALUE and changes only when a subclass calls setRssi;
        // broadcastRssi sends a value without storing it here.
        this.rssi = Integer.MIN_VALUE;
        this.ready = false;
        this.deviceType = 0;
        this.context = context;
        this.deviceType = deviceType;
        this.address = address;
    }

    /**
     * The state is assigned directly, so creating a device in a given state sends no
     * connection-change broadcast.
     */
    protected BaseDevice(Context context, String address, int deviceType, BleDevice.ConnectionState state) {
        this(context, address, deviceType);
        this.connectionState = state;
    }

    protected final void addCharacteristic(Sensor characteristic) {
        this.characteristics.add(characteristic);
    }

    /**
     * The sensindex extra carries the sensor's channel, which need not equal its position in the
     * sensor list.
     */
    protected void broadcastCacheUpdate(Sensor characteristic, byte updateType, int recordIndex, long timestamp) {
        Intent intent = new Intent("uk.co.etiltd.thermalib.cacheup");
        // getIdentifier returns the address field, so this extra holds the address.
        intent.putExtra("uk.co.etiltd.thermalib.daddr", this.getIdentifier());
        intent.putExtra("uk.co.etiltd.thermalib.sensindex", characteristic.getChannel());
        intent.putExtra("uk.co.etiltd.thermalib.uptype", updateType);
        intent.putExtra("uk.co.etiltd.thermalib.upcount", recordIndex);
        this.sendBroadcast(intent, timestamp);
    }

    protected void broadcastDataReady() {
        this.broadcast("uk.co.etiltd.thermalib.drdy", System.currentTimeMillis());
    }

    protected void broadcastUpdate(long timestamp) {
        this.broadcast("uk.co.etiltd.thermalib.dupd", timestamp);
    }

    protected void broadcastUnexpectedDisconnect(String errorMessage, DeviceManager.DeviceListener.DisconnectReason reason) {
        Intent intent = new Intent("uk.co.etiltd.thermalib.unxdscn");
        intent.putExtra("uk.co.etiltd.thermalib.daddr", this.getIdentifier());
        intent.putExtra("uk.co.etiltd.thermalib.ddr", reason);
        // The sysmsg extra is present only for a non-null message, so receivers must allow for it
        // being absent.
        if (errorMessage != null) {
            intent.putExtra("uk.co.etiltd.thermalib.sysmsg", errorMessage);
        }

        this.sendBroadcast(intent, System.currentTimeMillis());
    }

    protected void broadcastBatteryLevel(int batteryLevel, long timestamp) {
        Intent intent = new Intent("uk.co.etiltd.thermalib.dbat");
        intent.putExtra("uk.co.etiltd.thermalib.daddr", this.getIdentifier());
        intent.putExtra("uk.co.etiltd.thermalib.dbatlev", batteryLevel);
        this.sendBroadcast(intent, timestamp);
    }

    protected void broadcastRssi(int rssi, long timestamp) {
        Intent intent = new Intent("uk.co.etiltd.thermalib.drssi");
        intent.putExtra("uk.co.etiltd.thermalib.daddr", this.getIdentifier());
        intent.putExtra("uk.co.etiltd.thermalib.drssival", rssi);
        this.sendBroadcast(intent, timestamp);
    }

    protected void broadcastNotification(int notificationId, byte[] payload, long timestamp) {
        Intent intent = new Intent("uk.co.etiltd.thermalib.dnot");
        intent.putExtra("uk.co.etiltd.thermalib.daddr", this.getIdentifier());
        intent.putExtra("uk.co.etiltd.thermalib.dnotid", notificationId);
        intent.putExtra("uk.co.etiltd.thermalib.dnotpyld", payload);
        this.sendBroadcast(intent, timestamp);
    }

    protected void broadcastRequestComplete(boolean userReference) {
        Intent intent = new Intent("uk.co.etiltd.thermalib.drfrcmplt");
        intent.putExtra("uk.co.etiltd.thermalib.daddr", this.getIdentifier());
        intent.putExtra("uk.co.etiltd.thermalib.usrref", userReference);
        this.sendBroadcast(intent, System.currentTimeMillis());
    }

    /**
     * Both broadcasts share one timestamp. The connection-change broadcast goes out only if the
     * device was not already UNSUPPORTED, while the message broadcast always goes out.
     */
    protected void onUnsupported(String message, long timestamp) {
        this.setConnectionState(BleDevice.ConnectionState.UNSUPPORTED, timestamp);
        this.broadcastMessage("uk.co.etiltd.thermalib.dmsg", "uk.co.etiltd.thermalib.dmsgcontent", message, timestamp);
    }

    /**
     * Default is null, not an empty map, so callers must check for null.
     */
    protected HashMap<Sensor, Object> getExtraValues() {
        return null;
    }

    private void broadcast(String action, long timestamp) {
        Intent intent = new Intent(action);
        intent.putExtra("uk.co.etiltd.thermalib.daddr", this.getIdentifier());
        this.sendBroadcast(intent, timestamp);
    }

    private void broadcastMessage(String action, String key, String value, long timestamp) {
        Intent intent = new Intent(action);
        intent.putExtra("uk.co.etiltd.thermalib.daddr", this.getIdentifier());
        intent.putExtra(key, value);
        this.sendBroadcast(intent, timestamp);
    }

    /**
     * LocalBroadcastManager delivers only to receivers registered with it inside this app process.
     */
    private void sendBroadcast(Intent intent, long timestamp) {
        intent.putExtra("uk.co.etiltd.thermalib.tmstmp", timestamp);
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
    }

    @Override
    public boolean isConnected() {
        return this.connectionState == BleDevice.ConnectionState.CONNECTED;
    }

    @Override
    public final Sensor getSensor(int index) {
        // Null for any index outside the list or at or above getMaxCharacteristics: with three
        // sensors and a maximum of two, getSensor(2) returns null.
        return index < 0 || index >= this.characteristics.size() || index >= this.getMaxCharacteristics() ? null : this.characteristics.get(index);
    }

    @Override
    public int getDeviceType() {
        return this.deviceType;
    }

    @Override
    public BleDevice.ConnectionState getState() {
        return this.connectionState;
    }

    @Override
    public String getAddress() {
        return this.address;
    }

    @Override
    public String getIdentifier() {
        return this.address;
    }

    @Override
    public void connect()
            throws IllegalStateException, DeviceException {
        this.log("requestConnection");
    }

    /**
     * Uses the address alone, so devices that are equal under equals share a hash; a null address
     * makes this throw NullPointerException.
     */
    @Override
    public int hashCode() {
        return this.getIdentifier().hashCode();
    }

    /**
     * Equal only for the same runtime class, device type and address.
     */
    @Override
    public boolean equals(Object other) {
        boolean value = false;
        if (this == other) {
            value = true;
        }

        if (!value && other != null && other.getClass() == this.getClass()) {
            BleDevice device = (BleDevice) other;
            if (this.getDeviceType() != device.getDeviceType()) {
                return false;
            }

            return this.getIdentifier().equals(device.getIdentifier());
        }

        return value;
    }

    @Override
    public void disconnect()
            throws IllegalStateException {
        this.log("requestDisconnection");
    }

    public int getRssi() {
        return this.rssi;
    }

    @Override
    public final List<Sensor> getSensors() {
        // Returns the live list, so changes made by callers alter this device's sensors.
        return this.characteristics;
    }

    protected Context getContext() {
        return this.context;
    }

    /**
     * The field is updated before broadcasting, so receivers that call getState see the new state;
     * setting the same state again sends nothing.
     */
    void setConnectionState(BleDevice.ConnectionState newState, long timestamp) {
        BleDevice.ConnectionState oldState = this.connectionState;
        this.connectionState = newState;
        if (oldState != newState) {
            this.broadcast("uk.co.etiltd.thermalib.dcnxchng", timestamp);
        }

    }

    /**
     * True takes effect only while CONNECTED and not yet ready, so the drdy broadcast fires once
     * per ready period; false clears the flag silently.
     */
    void setDataReady(boolean isReady) {
        if (isReady) {
            if (!this.ready && this.connectionState == BleDevice.ConnectionState.CONNECTED) {
                this.ready = true;
                this.broadcastDataReady();
            }
        } else {
            this.ready = false;
        }

    }

    /**
     * Reading clears the flag when not CONNECTED, so after a reconnect setDataReady(true) must be
     * called again before this returns true.
     */
    public boolean isDataReady() {
        if (this.connectionState != BleDevice.ConnectionState.CONNECTED) {
            this.ready = false;
        }

        return this.ready;
    }

    protected abstract Sensor createCharacteristic(int index);

    /**
     * Grows or trims the live list to getMaxCharacteristics. With one sensor and a maximum of
     * three, indexes 1 and 2 are created; with five sensors and a maximum of three, index 4 then
     * index 3 are removed.
     */
    protected final void syncCharacteristics() {
        List<Sensor> characteristics = this.getSensors();
        int resultSize = this.getMaxCharacteristics();

        int index;
        for (index = 0; index < resultSize; ++index) {
            // addCharacteristic appends to this same list, so its size rises with index and each
            // missing index is created once, in order.
            if (index >= characteristics.size()) {
                this.addCharacteristic(this.createCharacteristic(index));
            }
        }

        // Size is read after growth, so the trim loop runs only when the list started longer than
        // the maximum.
        index = characteristics.size();

        while (index > resultSize) {
            --index;
            characteristics.remove(index);
        }

    }

    protected void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public abstract int getMaxCharacteristics();

    /**
     * connect and disconnect in this class only pass through here, reaching Utils.logUnimplemented
     * with a "Device." prefix.
     */
    void log(String operation) {
        Utils.logUnimplemented(this, "Device." + operation);
    }
}
