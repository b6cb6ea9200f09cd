/*
 * Mutable holder of a device's settings and its per-sensor info, written through setters, most of
 * them synchronized. A new instance starts with two sensor slots, while count is set separately.
 * trimSensors cuts the array to count entries, so setCount must come first. Index-based accessors
 * go through checkIndex, and copy builds a deep copy under the instance lock so a snapshot does
 * not share mutable objects with the live state.
 */
package app.ble;

import java.util.Date;

/**
 * Used to hold data collected from the sensor
 */
class SensorState {
    /**
     * Its length starts at 2 and changes only in trimSensors; it can differ from count until then.
     */
    private SensorInfo[] sensors;
    private boolean enabled;
    private BleDevice.TemperatureUnit unit;
    @SuppressWarnings("WeakerAccess")
    private int mode;
    private int interval;
    private long timestamp;
    @SuppressWarnings("WeakerAccess")
    private int timeOffset;
    @SuppressWarnings("WeakerAccess")
    private Date startTime;
    private Date baseTime;
    private Date lastSyncTime;
    @SuppressWarnings("WeakerAccess")
    private String deviceName;
    @SuppressWarnings("WeakerAccess")
    private String label;
    /**
     * Not tied to the array length and not guarded by the lock; trimSensors reads it through
     * getCount.
     */
    private int count = 0;

    SensorState() {
        sensors = new SensorInfo[2];
        for (int i=0;i<2;i++) {
            sensors[i] = new SensorInfo();
        }
        enabled = false;
        unit = BleDevice.TemperatureUnit.CELSIUS;
        mode = 0;
        interval = 0;
        timestamp = 0;
        timeOffset = 0;
        // The dates start at the epoch, so the time getters return 0 rather than reaching their
        // null branches on a fresh instance.
        startTime = new Date(0);
        baseTime = new Date(0);
        lastSyncTime = new Date(0);
        deviceName = "";
        label = "";
    }

    private SensorState(SensorState o) {
        // Each SensorInfo and Date is duplicated, so later changes to either instance do not show
        // in the other.
        sensors = new SensorInfo[o.sensors.length];
        for (int i=0; i<o.sensors.length; i++) {
            sensors[i] = new SensorInfo(o.sensors[i]);
        }
        enabled = o.enabled;
        unit = o.unit;
        mode = o.mode;
        timestamp = o.timestamp;
        startTime = (Date)o.startTime.clone();
        timeOffset = o.timeOffset;
        deviceName = new String(o.deviceName);
        label = new String(o.label);
        interval = o.interval;
        baseTime = (Date)o.baseTime.clone();
        lastSyncTime = (Date)o.lastSyncTime.clone();
        count = o.count;
    }

    private void checkIndex(int index) {
        // Rejects access once the array is null or empty, for example after trimSensors with a
        // count of 0.
        if (sensors == null || sensors.length == 0) {
            throw new IllegalStateException("Sensor access requested before sensor info has been initialised");
        } else if (index >= sensors.length) {
            // With two slots, index 2 throws and the message reports "Max index is 1".
            throw new IndexOutOfBoundsException(String.format("Sensor access requested for index %d. Max index is %d", index, sensors.length-1));
        }
    }

    synchronized public void setLabel(String label) {
        this.label = label;
    }

    synchronized public void setStartTime(Date startTime) {
        // Stores the caller's Date without copying it, so later changes the caller makes to that
        // Date show through here.
        this.startTime = startTime;
    }

    synchronized public void setBaseTime(Date baseTime) {
        this.baseTime = baseTime;
    }

    synchronized public void setLastSyncTime(Date lastSync) { this.lastSyncTime = lastSync; }

    synchronized public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    synchronized public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    synchronized public void setInterval(int interval) {
        this.interval = interval;
    }

    synchronized public void setMode(int mode) {
        this.mode = mode;
    }

    synchronized public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    synchronized public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Only sets the number of slots trimSensors keeps; it does not resize the array itself.
     */
    public void setCount(int count) { this.count = count; }


    // Hook for subclasses; does nothing by default
    protected void onSensorChanged(int sensorIndex) { }

    void trimSensors() {
        // Keeps the first count entries, so a count of 1 keeps sensors[0] only. A count larger
        // than the current length throws ArrayIndexOutOfBoundsException.
        SensorInfo[] savedSensors = new SensorInfo[getCount()];
        for (int i=0; i < getCount(); i++) {
            savedSensors[i] = sensors[i];
        }
        sensors = savedSensors;
    }

    synchronized public void setUnit(BleDevice.TemperatureUnit unit) {
        this.unit = unit;
    }

    synchronized public void setSensorType(int sensorIndex, Sensor.InputType type) {
        checkIndex(sensorIndex);
        sensors[sensorIndex].setType(type);
    }

    synchronized public void setSensorName(int sensorIndex, String name) {
        checkIndex(sensorIndex);
        // An empty name is replaced by a 1-based default, so index 0 becomes "Sensor 1". A null
        // name throws NullPointerException.
        if (name.equals("")) {
            sensors[sensorIndex].setName("Sensor " + (sensorIndex + 1));
        } else {
            sensors[sensorIndex].setName(name);
        }
    }

    synchronized public void setSensorMin(int sensorIndex, float min) {
        checkIndex(sensorIndex);
        sensors[sensorIndex].setMin(min);
    }

    synchronized public void setSensorMax(int sensorIndex, float max) {
        checkIndex(sensorIndex);
        sensors[sensorIndex].setMax(max);
    }

    synchronized public void setSensorValue(int sensorIndex, float value) {
        checkIndex(sensorIndex);
        sensors[sensorIndex].setValue(value);
    }

    synchronized public void setSensorActive(int sensorIndex, boolean active) {
        checkIndex(sensorIndex);
        sensors[sensorIndex].setActive(active);
    }

    synchronized public void setSensorEnabled(int sensorIndex, boolean enabled) {
        checkIndex(sensorIndex);
        sensors[sensorIndex].setEnabled(enabled);
    }

    synchronized public void setSensorVisible(int sensorIndex, boolean visible) {
        checkIndex(sensorIndex);
        sensors[sensorIndex].setVisible(visible);
    }

    synchronized public void setSensorReading(int sensorIndex, AbstractSensor.Reading r) {
        checkIndex(sensorIndex);
        sensors[sensorIndex].setReading(r);
    }

    synchronized public void setSensorRecordTime(int sensor, Date recordTime) {
        checkIndex(sensor);
        sensors[sensor].setRecordTime(recordTime);
    }

    synchronized public void setSensorTimestamp(int sensor, long timestamp) {
        checkIndex(sensor);
        sensors[sensor].setTimestamp(timestamp);
    }

    public int getCount() {
        return count;
    }

    public Sensor.InputType getSensorType(int sensor) {
        checkIndex(sensor);
        return sensors[sensor].getType();
    }

    public AbstractSensor.Reading getSensorReading(int sensor) {
        checkIndex(sensor);
        return sensors[sensor].getReading();
    }

    public long getLastSyncTime() {
        // The setters accept null, so a null date reads as 0.
        if (lastSyncTime != null) {
            return lastSyncTime.getTime();
        } else {
            return 0;
        }
    }

    public long getBaseTime() {
        if (baseTime != null) {
            return baseTime.getTime();
        } else {
            return 0;
        }
    }

    public long getLastRecordTime() {
        // timeOffset counts seconds from baseTime. For example, base 1,000,000 ms and offset 30
        // give 1,030,000 ms. The 1000L factor makes the product a long, so large offsets do not
        // overflow int.
        return baseTime != null ? baseTime.getTime() + timeOffset*1000L : 0;
    }

    public synchronized SensorState copy() {
        // Synchronized so that no synchronized setter can change fields halfway through the copy.
        return new SensorState(this);
    }
}
