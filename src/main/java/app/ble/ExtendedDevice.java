/*
 * Extends the BleDevice contract with a single availability query.
 */
package app.ble;

public interface ExtendedDevice extends BleDevice {
    boolean isAvailable();
}
