/*
 * Every method returns a fixed empty, zero, false or unknown result and keeps no state, so calls
 * through the CharacteristicHandler and SensorAccess interfaces have no effect and report no
 * sensors.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

/**
 * Implementation of SensorAccess and CharacteristicHandler interfaces that does nothing
 */
class NullDevice
        implements  GattServiceBase.CharacteristicHandler,
                    GattServiceBase.SensorAccess
{
    @Override
    public String getSerialNumber()
    {
        return "";
    }

    @Override
    public void onConnected(final BluetoothGatt gatt)
    {
    }

    @Override public UUID[] getServiceUuids()
    {
        // A new empty array on each call, so callers never share or modify a common instance.
        return new UUID[0];
    }
    @Override public int getBatteryLevel()
    {
        return 0;
    }
    @Override public Sensor.InputType getType(int sensorIndex)
    {
        return Sensor.InputType.INPUT_TYPE_UNKNOWN;
    }
    @Override public boolean hasProperty(final BluetoothGattCharacteristic characteristic, final int sensorIndex)
    {
        return false;
    }
    @Override public boolean isNotifying(final BluetoothGattCharacteristic characteristic)
    {
        return false;
    }

    @Override
    public boolean isBatteryLevel(final BluetoothGattCharacteristic characteristic)
    {
        return false;
    }

    @Override
    public int getProtocolMode(final BluetoothGattCharacteristic characteristic)
    {
        return 0;
    }
    /**
     * Returns 0 rather than the -9999 that other SensorAccess implementations use for a missing
     * reading.
     */
    @Override public float getValue(int sensorIndex)
    {
        return 0;
    }
    @Override public byte[] getRawValue(final BluetoothGattCharacteristic characteristic)
    {
        return new byte[0];
    }

    @Override
    public int getSensorCount()
    {
        // Zero sensors, so loops over sensor indexes do not run.
        return 0;
    }

    @Override
    public boolean isEnabled(int index)
    {
        return false;
    }

    @Override
    public int getFormat(final BluetoothGattCharacteristic characteristic)
    {
        return 0;
    }
}
