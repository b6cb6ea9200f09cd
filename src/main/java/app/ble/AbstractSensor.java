/*
 * Base for sensors tied to one channel index. The channel is fixed at construction, the quantity
 * comes from the subclass's getKind(), and equality combines getUnit() with the channel. The
 * nested Reading holds one float value with its timestamp and an optional sensor index.
 */
package app.ble;

abstract class AbstractSensor implements Sensor {

    private int index;

    AbstractSensor(int characteristicIndex) {
        index = characteristicIndex;
    }

    @Override
    public int getChannel() {
        return index;
    }

    /**
     * getQuantity delegates to this, so a null kind makes getQuantity throw.
     */
    public abstract InputType getKind();

    @Override
    public Quantity getQuantity() {
        return getKind().getQuantity();
    }

    static class Reading {
        /**
         * Shared placeholder reading with value -9999. Its timestamp is set once, when the class
         * is initialised, not each time the placeholder is used.
         */
        static Reading NONE = new Reading(-9999, System.currentTimeMillis());
        private float value;
        private long timestamp;
        private int sensorIndex;

        Reading(float value, long timestamp) {
            this.value = value;
            this.timestamp = timestamp;
        }

        /**
         * Copies only value and timestamp, so sensorIndex stays 0 until setSensorIndex is called.
         */
        Reading(Reading source) {
            value = source.value;
            timestamp = source.timestamp;
        }

        void setSensorIndex(int sensorIndex) {
            this.sensorIndex = sensorIndex;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public float getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.format("{v=%.1f,t=%d}", value, timestamp);
        }

        int getSensorIndex() {
            return sensorIndex;
        }
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = this == o;
        // Requires the exact same runtime class, so two different subclasses with equal unit and
        // channel are still unequal. hashCode uses the same two fields, which keeps it consistent
        // with equals.
        if(!ret && o != null && o.getClass() == getClass()) {
            Sensor other = (Sensor) o;
            if(getUnit().equals(other.getUnit()) && getChannel() == other.getChannel()) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public int hashCode() {
        return 31 * getUnit().hashCode() + getChannel();
    }
}
