/*
 * Base for simulated devices, passing null, null and 0 to BaseDevice. The static list is what
 * SimulationTransport's scan reads.
 */
package app.ble;

import java.util.ArrayList;
import java.util.List;

abstract class SimulatedDeviceBase extends BaseDevice implements ExtendedDevice {

    private static List<SimulatedDeviceBase> instances;
    static {
        instances = new ArrayList<>();
    }
    static List<SimulatedDeviceBase> getInstances() {
        return instances;
    }

    protected Sensor createCharacteristic(int index) {
        // Subclasses must override this; the base version always throws.
        throw new AbstractMethodError();
    }

    protected SimulatedDeviceBase() {
        super(null, null, 0);
    }

}
