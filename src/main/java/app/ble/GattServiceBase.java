/*
 * Base for GATT service handlers that builds a name table of UUIDs and a list of characteristic
 * specs, then hands both to the host device through registerDefinitions. After connection,
 * createCharacteristic asks the host to resolve each spec and keeps only the characteristics it
 * finds. enableNotifications then sets bits in each battery and notify characteristic's CCCD value
 * and queues the descriptor writes on the host's operation queue. Subclasses call these helpers
 * and implement the nested setup interfaces that expose service UUIDs, sensor values and battery
 * data.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Shared base for GATT service handlers.
 */
abstract class GattServiceBase {
    /**
     * Field initializers run in textual order, so this call happens before uuidNames further
     * down is reached; uuidNames has no initializer, so the map registerUuid creates is kept.
     */
    private final UUID cccdUuid = registerUuid("CCCD", "00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Registered like the CCCD UUID, so the service name is already in the name table before any
     * subclass constructor runs.
     */
    protected final UUID serviceUuid = registerUuid("Acme Private Service", "45544942-4c55-4554-4845-524db87ad700");

    static {
        TimeZone.getTimeZone("UTC");
    }

    GattDevice host;
    private List<CharacteristicSpec> characteristicDefs = new ArrayList<>();
    private List<BluetoothGattCharacteristic> characteristics = new ArrayList<>();
    /**
     * Lazily created by registerUuid and keyed by parsed UUID; a second registration of the same
     * UUID replaces its name.
     */
    private HashMap<UUID, String> uuidNames;

    GattServiceBase(GattDevice device) {
        host = device;
    }

    /**
     * The host applies the length check; readString passes -1 as the minimum.
     */
    protected boolean checkProperty(BluetoothGattCharacteristic c, int minLength) {
        return host.checkMinLength(c, minLength);
    }

    protected float readFloat(BluetoothGattCharacteristic c, int offset) {
        // Reads 32 bits as an unsigned integer and reinterprets that bit pattern as an IEEE 754
        // float, so bits 0x3F800000 read as 1.0f.
        return Float.intBitsToFloat(c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, offset));
    }

    /**
     * Call after the subclass has added its definitions, because the host receives the lists as
     * they stand at this point.
     */
    protected void registerDefinitions() {
        host.registerProtocols(characteristicDefs, uuidNames);
    }

    void enableNotifications() {
        // In the standard CCCD value, bit 1 enables notifications and bit 2 enables indications.
        applyDescriptorBits(host.getBatteryCharacteristics(), 1);
        applyDescriptorBits(host.getNotifyCharacteristics(), 2);
    }

    private void applyDescriptorBits(Set<BluetoothGattCharacteristic> characteristics, int bits) {
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            BluetoothGattDescriptor cccd = characteristic.getDescriptor(cccdUuid);
            if (cccd != null) {
                byte[] cccdVal = cccd.getValue();
                if (cccdVal != null) {
                    // ORs into the existing low byte and copies the high byte, so {0x02, 0x00}
                    // with bits 1 becomes {0x03, 0x00}. The stored value must have at least two
                    // bytes.
                    cccd.setValue(new byte[]{(byte) (cccdVal[0] | bits), cccdVal[1]});
                } else {
                    // With no stored value, the new value is the bits in the low byte and zero in
                    // the high byte.
                    cccd.setValue(new byte[]{(byte) bits, 0});
                }
                // The write is handed to the host's operation queue rather than issued here.
                writeDescriptor(cccd);
            }
        }
    }

    Collection<BluetoothGattCharacteristic> getCharacteristics() {
        // Returns the live list, so characteristics added later through createCharacteristic are
        // visible to the caller.
        return characteristics;
    }

    protected String readString(BluetoothGattCharacteristic c) {
        // A null characteristic or a failed length check gives an empty string; otherwise the
        // string is read from offset 0.
        return c == null || !checkProperty(c, -1) ? "" : c.getStringValue(0);
    }

    /**
     * A malformed string makes UUID.fromString throw IllegalArgumentException before the map is
     * touched.
     */
    protected UUID registerUuid(String serviceName, String uuid) {
        UUID uuid1 = UUID.fromString(uuid);
        if (uuidNames == null) {
            uuidNames = new HashMap<>();
        }
        uuidNames.put(uuid1, serviceName);
        return uuid1;
    }

    /**
     * The spec is stored for registerDefinitions and also returned, so the subclass can keep it
     * for createCharacteristic.
     */
    protected CharacteristicSpec addCharacteristicDef(String name, UUID serviceUuid, String uuid, int property) {
        CharacteristicSpec charInfo = new CharacteristicSpec(name, serviceUuid, UUID.fromString(uuid), property);
        characteristicDefs.add(charInfo);
        return charInfo;
    }

    /**
     * Returns null and records nothing when the host cannot resolve the spec on this connection.
     */
    protected BluetoothGattCharacteristic createCharacteristic(BluetoothGatt gatt, CharacteristicSpec cspec) {
        BluetoothGattCharacteristic c = host.findCharacteristic(gatt, cspec);
        if (c != null) {
            characteristics.add(c);
        }
        return c;
    }

    /**
     * Matches exact strings only, so "1.1" gives 4, "1.10" gives -2, and a null argument throws
     * NullPointerException.
     */
    static int parseVersion(String version) {
        return version.equals("Dev10") ? 2 : version.equals("1.0") ? 3 : version.equals("1.1") ? 4 : version.equals("Dev9") ? 1 : -2;
    }

    private void writeDescriptor(BluetoothGattDescriptor cccd) {
        host.getOperationQueue().onDescriptor(cccd);
    }

    /**
     * Access to device-level data such as the serial number and battery level, plus a check that
     * identifies the battery-level characteristic.
     */
    interface CharacteristicHandler extends GattSetup {

        String getSerialNumber();

        int getBatteryLevel();

        int getProtocolMode(BluetoothGattCharacteristic c);

        boolean isBatteryLevel(BluetoothGattCharacteristic c);
    }

    /**
     * Per-sensor access by index, plus per-characteristic queries for format, raw bytes,
     * properties and notification state.
     */
    interface SensorAccess extends GattSetup {

        boolean isEnabled(int sensorIndex);

        float getValue(int sensorIndex);

        Sensor.InputType getType(int sensorIndex);

        int getFormat(BluetoothGattCharacteristic characteristic);

        byte[] getRawValue(BluetoothGattCharacteristic c);

        boolean hasProperty(BluetoothGattCharacteristic c, int sensorIndex);

        boolean isNotifying(BluetoothGattCharacteristic c);

        int getSensorCount();
    }

    interface GattSetup {
        // UUIDs of the services to be set up
        UUID[] getServiceUuids();

        void onConnected(BluetoothGatt gatt);

    }
}
