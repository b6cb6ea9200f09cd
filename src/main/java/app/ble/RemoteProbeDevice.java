/*
 * Adapts a two-sensor GATT probe service to SensorAccess, with its characteristic definitions made
 * in field initializers rather than in the constructor body. onConnected resolves the
 * characteristics on the connected BluetoothGatt and then enables notifications. Parallel settings
 * and reading lists, with one entry per sensor whose settings characteristic was found, back the
 * count, type and value queries. Each sensor's input type is read from its own settings
 * characteristic, and readings are raw floats that only the SENTINEL check turns into -9999.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class RemoteProbeDevice extends GattServiceBase
        implements  GattServiceBase.SensorAccess
{
    private BluetoothGattCharacteristic instrumentSettings,
                                        commandsCharacteristic;
    private List<BluetoothGattCharacteristic> readingCharacteristics = new ArrayList<>(),
                                                settingCharacteristics = new ArrayList<>();

    /**
     * These initializers run after super(gattDevice) returns, so the inherited serviceUuid is
     * available, and before the constructor body, so registerDefinitions sees all six definitions.
     */
    private final CharacteristicSpec sensor1Reading           = addCharacteristicDef("Sensor 1 Reading",                   serviceUuid, "45544942-4c55-4554-4845-524db87ad701", CharacteristicSpec.READ|CharacteristicSpec.NOTIFY),
                                     sensor2Reading           = addCharacteristicDef("Sensor 2 Reading",                   serviceUuid, "45544942-4c55-4554-4845-524db87ad703", CharacteristicSpec.READ|CharacteristicSpec.NOTIFY),
                                     commandsAndNotifications = addCharacteristicDef("Commands+Notifications",             serviceUuid, "45544942-4c55-4554-4845-524db87ad705", CharacteristicSpec.READ|CharacteristicSpec.WRITE|CharacteristicSpec.NOTIFY),
                                     sensor1Settings          = addCharacteristicDef("Sensor 1 User RemoteSettings",     serviceUuid, "45544942-4c55-4554-4845-524db87ad707", CharacteristicSpec.READ|CharacteristicSpec.WRITE),
                                     sensor2Settings          = addCharacteristicDef("Sensor 2 User RemoteSettings",     serviceUuid, "45544942-4c55-4554-4845-524db87ad708", CharacteristicSpec.READ|CharacteristicSpec.WRITE),
                                     instrumentSettingsSpec   = addCharacteristicDef("Instrument RemoteSettings",          serviceUuid, "45544942-4c55-4554-4845-524db87ad709", CharacteristicSpec.READ|CharacteristicSpec.WRITE);

    /**
     * Index i of both arrays belongs to the same sensor, and discoverCharacteristics pairs them by
     * that index.
     */
    private final CharacteristicSpec[] settingSpecs           = {sensor1Settings, sensor2Settings},
                                       readingSpecs           = {sensor1Reading, sensor2Reading};
    private final UUID[] serviceUuids = {serviceUuid};

    // A reading of all 0xff bytes carries no value
    private static final byte[] SENTINEL = {(byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff};


    RemoteProbeDevice(final GattDevice gattDevice)
    {
        super(gattDevice);
        // Runs only after the field initializers above have added every definition.
        registerDefinitions();
    }


    @Override
    public void onConnected(final BluetoothGatt gatt)
    {
        // Discovery comes first, so the characteristic fields are set before enableNotifications
        // is called.
        discoverCharacteristics(gatt);
        enableNotifications();
    }

    public void discoverCharacteristics(final BluetoothGatt gatt)
    {
        // A reconnect looks the sensors up again, so those of the previous connection go.
        settingCharacteristics.clear();
        readingCharacteristics.clear();
        instrumentSettings = createCharacteristic(gatt, instrumentSettingsSpec);
        commandsCharacteristic = createCharacteristic(gatt, commandsAndNotifications);
        for (int i = 0; i < settingSpecs.length; i++)
        {
            final BluetoothGattCharacteristic settings = createCharacteristic(gatt, settingSpecs[i]);
            // A sensor is kept only when its settings exist; its reading is added even if that
            // lookup is null, keeping the lists aligned. With only sensor 2 settings present,
            // sensor 2 becomes index 0.
            if (settings != null)
            {
                settingCharacteristics.add(settings);
                readingCharacteristics.add(createCharacteristic(gatt, readingSpecs[i]));
            }
        }
    }

    @Override
    public int getFormat(final BluetoothGattCharacteristic characteristic)
    {
        int format = 0;
        // Characteristics other than commands always give 0.
        if (characteristic == commandsCharacteristic) {
            // Only codes 1 to 3 of the unsigned 16-bit value at offset 0 pass through; 0, 4 and
            // higher give 0.
            switch (characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0))
            {
                case 1:                       format = 1; break;
                case 2:                       format = 2; break;
                case 3:                       format = 3; break;
            }
        }
        return format;
    }


    @Override
    public UUID[] getServiceUuids()
    {
        return  serviceUuids;
    }


    private boolean isIndexValid(final int propertyIndex)
    {
        return propertyIndex >= 0 && propertyIndex < 2;
    }


    @Override
    public Sensor.InputType getType(final int propertyIndex)
    {
        Sensor.InputType inputType = Sensor.InputType.INPUT_TYPE_UNKNOWN;
        // Guards the list lookup: when only one sensor was discovered, index 1 returns
        // INPUT_TYPE_UNKNOWN.
        if (isIndexValid(propertyIndex) && settingCharacteristics.size() > propertyIndex)
        {
            final BluetoothGattCharacteristic sensorSettings = settingCharacteristics.get(propertyIndex);
            if (checkProperty(sensorSettings, 16))
            {
                // The type sits at byte 15 of the sensor's own settings, read only after
                // checkProperty(sensorSettings, 16) passes; only value 1 maps to a known type.
                switch (sensorSettings.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 15))
                {
                    case 1:           inputType = Sensor.InputType.INPUT_TYPE_K_THERMOCOUPLE; break;
                    default:                break;
                }
            }
        }
        return inputType;
    }


    @Override
    public byte[] getRawValue(final BluetoothGattCharacteristic characteristic)
    {
        return EmptyBytes.EMPTY_BYTES;
    }


    @Override
    public boolean isEnabled(final int index)
    {
        // Index 0 is always enabled. Index 1 needs byte 5 of instrument settings equal to 1, read
        // only after checkProperty(instrumentSettings, 6) passes.
        return index == 0 || index <= 1 && checkProperty(instrumentSettings, 6) && instrumentSettings.getValue()[5] == 1;
    }


    @Override
    public int getSensorCount()
    {
        // Between 0 and 2, following how many settings characteristics the last discovery found.
        return settingCharacteristics.size();
    }



    @Override
    public boolean hasProperty(final BluetoothGattCharacteristic characteristic, final int sensorIndex)
    {
        // True only when the characteristic occupies that sensor's position in the reading list.
        return readingCharacteristics.indexOf(characteristic) == sensorIndex;
    }


    @Override
    public boolean isNotifying(final BluetoothGattCharacteristic characteristic)
    {
        // Only the commands characteristic reports as notifying.
        return characteristic == commandsCharacteristic;
    }


    @Override
    public float getValue(final int propertyIndex)
    {
        float temp = -9999.0F;
        // There is no index or enablement check, so the index must be below getSensorCount();
        // List.get throws IndexOutOfBoundsException otherwise.
        final BluetoothGattCharacteristic characteristic = readingCharacteristics.get(propertyIndex);
        if (checkProperty(characteristic, 4) && !Utils.regionMatches(characteristic.getValue(), 0, SENTINEL, 0, SENTINEL.length))
        {
            // The float at offset 0 is returned as read, with no range check against the input
            // type.
            temp = readFloat(characteristic,0);
        }

        return temp;
    }

}
