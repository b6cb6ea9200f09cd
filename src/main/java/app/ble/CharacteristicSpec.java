package app.ble;

import java.util.UUID;

/**
 * Definition of one GATT characteristic a protocol uses: a label, the service and characteristic
 * UUIDs and flags telling GattDevice which sets the found characteristic goes into.
 */
class CharacteristicSpec {
    /**
     * Read by readAllCharacteristics, first after service discovery.
     */
    static final int PROTOCOL = 1;
    static final int READ = 2;
    static final int WRITE = 4;
    /**
     * Its client configuration descriptor gets bit 2 (indications) when notifications are enabled.
     */
    static final int NOTIFY = 8;
    /**
     * Its client configuration descriptor gets bit 1 (notifications) when notifications are enabled.
     */
    static final int BATTERY = 16;

    private final String label;
    private final UUID serviceUuid;
    private final UUID characteristicUuid;
    private final int flags;

    CharacteristicSpec(String label, UUID serviceUuid, UUID characteristicUuid, int flags) {
        this.label = label;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.flags = flags;
    }

    String getLabel() {
        return label;
    }

    UUID getServiceUuid() {
        return serviceUuid;
    }

    UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    int getFlags() {
        return flags;
    }
}
