package app.ble;

/**
 * The container for the {@link #EMPTY_BYTES} array instance.
 */
class EmptyBytes {
    /**
     * An empty byte array (zero-length).
     */
    static final byte[] EMPTY_BYTES = new byte[0];
}
