/*
 * Holds a service UUID and a characteristic UUID, both null until assigned; isComplete reports
 * when both are set.
 */
package app.ble;

import java.util.UUID;

class UuidPair {
    UUID serviceUuid;
    UUID charUuid;

    UuidPair() {
        serviceUuid = null;
        charUuid = null;
    }

    boolean isComplete() {
        return serviceUuid != null && charUuid != null;
    }
}
