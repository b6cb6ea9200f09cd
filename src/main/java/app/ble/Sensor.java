/*
 * Describes a measuring channel. The Sensor interface exposes its value, channel and quantity.
 * InputType gives each probe kind a display label, a Range of values and the Quantity it measures.
 * DeviceSync.parseInputType maps service type names onto these constants.
 */
package app.ble;

public interface Sensor {

    enum Quantity {
        UNKNOWN(BleDevice.TemperatureUnit.UNKNOWN),
        TEMPERATURE(BleDevice.TemperatureUnit.CELSIUS),
        HUMIDITY(BleDevice.TemperatureUnit.RELATIVEHUMIDITY),
        ACIDITY(BleDevice.TemperatureUnit.PH);

        Quantity(BleDevice.TemperatureUnit unit) {

        }
    }

    /**
     * Public mutable fields; each InputType holds one Range instance, so changing min or max
     * through getRange affects every user of that type.
     */
    class Range {
        public float min;
        public float max;

        Range(float min, float max) {
            this.min = min;
            this.max = max;
        }
    }

    // Probe type used on a channel, with its label, value range and measured quantity
    enum InputType {
        INPUT_TYPE_UNKNOWN("(Unknown type)", -273, 500, Quantity.UNKNOWN),
        INPUT_TYPE_K_THERMOCOUPLE("Detachable type-K Thermocouple", -200, 1372, Quantity.TEMPERATURE),
        INPUT_TYPE_K_THERMOCOUPLE_FIXED("Fixed type-K Thermocouple", -50, 300, Quantity.TEMPERATURE),
        INPUT_TYPE_INFRARED_TYPE_1("Infrared (Type 1)", -50, 350, Quantity.TEMPERATURE),
        INPUT_TYPE_SIMULATED("Simulated", -200, 1372, Quantity.TEMPERATURE),

        INPUT_TYPE_INTERNAL_THERMISTOR("Internal Thermistor", 0, 50, Quantity.TEMPERATURE),
        INPUT_TYPE_EXTERNAL_THERMISTOR("External Thermistor", -40, 125, Quantity.TEMPERATURE),
        INPUT_TYPE_T_THERMOCOUPLE("T Thermocouple", -100, 400, Quantity.TEMPERATURE),
        INPUT_TYPE_HUMIDITY_TEMPERATURE("Humidity Temperature", -20, 85, Quantity.TEMPERATURE),
        INPUT_TYPE_HUMIDITY("Humidity", 0, 100, Quantity.HUMIDITY),
        /**
         * Shares its label with INPUT_TYPE_EXTERNAL_THERMISTOR, so toString cannot tell the two
         * apart; compare the constants instead.
         */
        INPUT_TYPE_EXTERNAL_THERMISTOR_CONNECTOR("External Thermistor", -40, 125, Quantity.TEMPERATURE);

        private String label;
        private Range range;
        private Quantity quantity;

        InputType(String label, float min, float max, Quantity quantity) {
            this.label = label;
            this.range = new Range(min, max);
            this.quantity = quantity;
        }

        public Quantity getQuantity() {
            return quantity;
        }

        public Range getRange() {
            return range;
        }


        /**
         * Returns the display label, not the constant name; use name() for a stable identifier.
         */
        @Override
        public String toString() {
            return label;
        }
    }

    BleDevice getUnit();

    float getValue();

    int getChannel();

    Quantity getQuantity();  // ACIDITY, HUMIDITY, TEMPERATURE or UNKNOWN
}
