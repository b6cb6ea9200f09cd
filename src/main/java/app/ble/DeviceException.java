package app.ble;

/**
 * Indicates during operations with devices there is a problem.
 */
public class DeviceException extends Exception {

    /**
     * Constructs a new {@link DeviceException}.
     *
     * @param msg - a message indicating the problem that occurred.
     */
    public DeviceException(String msg) {
        // Carries a message only; no constructor takes a cause.
        super(msg);
    }
}
