/*
 * Exposes a two-sensor GATT thermometer service, whose types include an infrared input, through
 * the SensorAccess interface. The constructor declares seven characteristics on the shared service
 * UUID and registers them. onConnected then resolves them on the live BluetoothGatt and enables
 * notifications. Settings and reading characteristics are kept in parallel lists with one entry
 * per sensor whose settings were found, so getSensorCount, hasProperty and getValue all index the
 * same positions. Types come from byte 6 of the instrument settings and enablement from byte 5.
 * Readings are floats screened against SENTINEL and the type's range.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class InfraredProbeDevice extends GattServiceBase
        implements  GattServiceBase.SensorAccess
{
    private static final Charset   UTF8_CHARSET = StandardCharsets.UTF_8;


    final CharacteristicSpec sensor1Reading,
                             sensor2Reading,
                             commandsAndNotifications,
                             sensor1Settings,
                             sensor2Settings,
                             instrumentSettingsSpec,
                             trimSettingsSpec;

    /**
     * Parallel arrays: settingSpecs[i] and readingSpecs[i] describe the same sensor, and
     * discoverCharacteristics relies on that when pairing them.
     */
    final CharacteristicSpec[] settingSpecs,
                               readingSpecs;

    private BluetoothGattCharacteristic commandsCharacteristic,
                                        instrumentSettings,
                                        trimSettings;
    /**
     * Filled only by discoverCharacteristics. Position k in both lists is the k-th sensor whose
     * settings characteristic was found, not necessarily spec index k.
     */
    private List<BluetoothGattCharacteristic> readingCharacteristics = new ArrayList<>(),
                                                settingCharacteristics = new ArrayList<>();
    private final UUID[] serviceUuids = {serviceUuid};

    // A reading of all 0xff bytes carries no value
    private static final byte[] SENTINEL = {(byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff};


    InfraredProbeDevice(final GattDevice gattDevice)
    {
        super(gattDevice);
        sensor1Reading           = addCharacteristicDef("Sensor 1 Reading",                   serviceUuid, "45544942-4c55-4554-4845-524db87ad701", CharacteristicSpec.READ|CharacteristicSpec.NOTIFY);
        sensor2Reading           = addCharacteristicDef("Sensor 2 Reading",                   serviceUuid, "45544942-4c55-4554-4845-524db87ad703", CharacteristicSpec.READ|CharacteristicSpec.NOTIFY);
        commandsAndNotifications = addCharacteristicDef("Commands+Notifications",             serviceUuid, "45544942-4c55-4554-4845-524db87ad705", CharacteristicSpec.READ|CharacteristicSpec.WRITE|CharacteristicSpec.NOTIFY);
        sensor1Settings          = addCharacteristicDef("Sensor 1 User Settings",     serviceUuid, "45544942-4c55-4554-4845-524db87ad707", CharacteristicSpec.READ|CharacteristicSpec.WRITE);
        sensor2Settings          = addCharacteristicDef("Sensor 2 User Settings",     serviceUuid, "45544942-4c55-4554-4845-524db87ad708", CharacteristicSpec.READ|CharacteristicSpec.WRITE);
        instrumentSettingsSpec   = addCharacteristicDef("Instrument Settings",                serviceUuid, "45544942-4c55-4554-4845-524db87ad709", CharacteristicSpec.READ|CharacteristicSpec.WRITE);
        trimSettingsSpec = addCharacteristicDef("TrimSettings",                serviceUuid, "45544942-4c55-4554-4845-524db87ad70a", CharacteristicSpec.READ|CharacteristicSpec.WRITE);
        settingSpecs = new CharacteristicSpec[] {sensor1Settings, sensor2Settings};
        readingSpecs = new CharacteristicSpec[] {sensor1Reading, sensor2Reading};
        // Runs after every addCharacteristicDef call, so all seven definitions are registered
        // together.
        registerDefinitions();
    }


    @Override
    public void onConnected(final BluetoothGatt gatt)
    {
        // Discovery runs first, so the characteristic fields are assigned before
        // enableNotifications is called.
        discoverCharacteristics(gatt);
        enableNotifications();
    }


    public void discoverCharacteristics(final BluetoothGatt gatt)
    {
        // A reconnect looks the sensors up again, so those of the previous connection go.
        settingCharacteristics.clear();
        readingCharacteristics.clear();
        instrumentSettings = createCharacteristic(gatt, instrumentSettingsSpec);
        trimSettings = createCharacteristic(gatt, trimSettingsSpec);
        commandsCharacteristic = createCharacteristic(gatt, commandsAndNotifications);
        for (int i = 0; i < settingSpecs.length; i++)
        {
            final BluetoothGattCharacteristic settings = createCharacteristic(gatt, settingSpecs[i]);
            // A sensor counts only if its settings characteristic exists; its reading is then
            // added even if createCharacteristic gives null for it, which keeps both lists the
            // same length. If only sensor 2 settings are found, sensor 2 becomes index 0.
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
        // Only the commands characteristic carries a format code; every other characteristic
        // yields 0.
        if (characteristic == commandsCharacteristic) {
            // The code is the unsigned 16-bit value at offset 0. Values 0 to 4 pass through
            // unchanged, 5 notifies the host and maps to 8, and anything else, such as 9, maps to
            // 6.
            final int func = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
            switch (func)
            {
                case 0:                       format = 0; break;
                case 1:                       format = 1; break;
                case 2:                       format = 2; break;
                case 3:                       format = 3; break;
                case 4:                       format = 4; break;
                case 5:                       host.onCommandCodeFive(); format = 8; break;
                default:                      format = 6; break;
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
        // At most two sensors, so only indexes 0 and 1 are valid.
        return propertyIndex >= 0 && propertyIndex < 2;
    }


    @Override
    public Sensor.InputType getType(final int propertyIndex)
    {
        Sensor.InputType inputType = Sensor.InputType.INPUT_TYPE_UNKNOWN;
        // Byte 6 is read only after checkProperty(instrumentSettings, 7) passes; otherwise the
        // type stays unknown.
        if (isIndexValid(propertyIndex) && checkProperty(instrumentSettings, 7))
        {
            int type = instrumentSettings.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 6);
            if (propertyIndex == 1) // second sensor type is in the high nibble
                type >>= 4;
            // For example, byte 6 = 0x13 gives sensor 0 the low nibble 3 (infrared) and sensor 1
            // the high nibble 1 (K thermocouple); 0 or any unlisted nibble stays
            // INPUT_TYPE_UNKNOWN.
            switch (type & 0x0f)
            {
                case 3:  inputType = Sensor.InputType.INPUT_TYPE_INFRARED_TYPE_1;                                                          break;
                case 1:           inputType = Sensor.InputType.INPUT_TYPE_K_THERMOCOUPLE;                                                        break;
                case 2:     inputType = Sensor.InputType.INPUT_TYPE_K_THERMOCOUPLE_FIXED;                                               break;
                default:                                 break;
            }
        }
        return inputType;
    }


    @Override
    public byte[] getRawValue(final BluetoothGattCharacteristic characteristic)
    {
        // Raw bytes are never exposed here; every characteristic gets the shared empty array.
        return EmptyBytes.EMPTY_BYTES;
    }


    @Override
    public boolean isEnabled(final int index)
    {
        // Sensor 0 is always enabled. Sensor 1 is enabled only when byte 5 of instrument settings
        // equals 1, and that byte is read only after checkProperty(instrumentSettings, 6) passes.
        // A negative index is not rejected here, so getValue checks isIndexValid first.
        return index == 0 || index <= 1 && checkProperty(instrumentSettings, 6) && instrumentSettings.getValue()[5] == 1;
    }


    @Override
    public int getSensorCount()
    {
        // Between 0 and 2: the number of sensors whose settings characteristic was found at the
        // last discovery.
        return settingCharacteristics.size();
    }


    // Return -9999 if the input value v lies outside the range of the sensor's input type.
    private float applyRange(float v, final String label, final int sensorIndex)
    {
        // The range follows getType, so an unknown or unreadable type uses the unknown type's
        // range. The value -9999 itself is exempt, so an already invalid reading passes through
        // unchanged.
        final Sensor.Range range = getType(sensorIndex).getRange();
        if ((v < range.min || v > range.max) && v != -9999.0F)
            v = -9999.0F;
        return v;
    }


    @Override
    public boolean hasProperty(final BluetoothGattCharacteristic characteristic, final int sensorIndex)
    {
        // True only when the characteristic sits at that sensor's position in the reading list, so
        // each reading characteristic belongs to one sensor.
        return readingCharacteristics.indexOf(characteristic) == sensorIndex;
    }


    @Override
    public boolean isNotifying(final BluetoothGattCharacteristic characteristic)
    {
        // Only the commands characteristic reports as notifying; the reading characteristics do
        // not.
        return characteristic == commandsCharacteristic;
    }


    /**
     * Returns -9999 when the index is invalid, the sensor is disabled or was not found at
     * discovery, checkProperty fails, the first four bytes match SENTINEL, or the value falls
     * outside the type's range.
     */
    @Override
    public float getValue(final int propertyIndex)
    {
        float temp = -9999.0F;
        // Index validity, enablement and the discovered sensor count are all checked before the
        // list is indexed, so an index of 2 or -1 yields -9999 rather than an exception.
        if (isIndexValid(propertyIndex) && isEnabled(propertyIndex) && propertyIndex < readingCharacteristics.size())
        {
            final BluetoothGattCharacteristic characteristic = readingCharacteristics.get(propertyIndex);
            // The first four bytes are compared with SENTINEL only after
            // checkProperty(characteristic, 4) passes, and the float is then read from offset 0.
            if (checkProperty(characteristic, 4) && !Utils.regionMatches(characteristic.getValue(), 0, SENTINEL, 0, SENTINEL.length))
            {
                temp = applyRange(readFloat(characteristic, 0), "Reading", propertyIndex);
            }
        }

        return temp;
    }
}
