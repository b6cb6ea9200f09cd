package app.ble;

import java.util.List;

/**
 * Represents a BLE device.
 */
public interface BleDevice {

    String getAddress();
    String getSerialNumber();
    String getName();

    List<Sensor> getSensors();

    Sensor getSensor(int index);

    ConnectionState getState();

    /**
     * Returns true if the remote device is connected
     * @return True if connected
     */
    boolean isConnected();

    /**
     * @return The identifier the device is listed and broadcast under: its address
     */
    String getIdentifier();

    int getDeviceType();

    /**
     * Declared to throw IllegalStateException when the current state does not allow the call.
     */
    void disconnect() throws IllegalStateException;

    void connect() throws IllegalStateException, DeviceException;

    enum TemperatureUnit {
        FAHRENHEIT("Fahrenheit", "°F"),
        CELSIUS("Celsius", "°C"),
        RELATIVEHUMIDITY("Relative Humidity", "%rh"),
        UNKNOWN("Unknown", "(Unknown unit)"),
        PH("Acidity", "pH");

        TemperatureUnit(String name, String symbol) {

        }
    }

    enum ConnectionState {
        UNKNOWN("Unknown"),
        UNAVAILABLE("Unavailable"),
        AVAILABLE("Available"),
        DISCONNECTED("Disconnected"),
        DISCONNECTING("Disconnecting"),
        CONNECTING("Connecting"),
        CONNECTED("Connected"),
        UNSUPPORTED("Unsupported"),
        UNREGISTERED("Unregistered");

        private String label;

        /**
         * The label is kept for display purposes.
         */
        ConnectionState(String label) {
            this.label = label;
        }

        /**
         * Prints the label rather than the constant name, so CONNECTED prints "Connected".
         */
        @Override
        public String toString() {
            return label;
        }
    }
}
