package app.ble;

/**
 * Exception carrying a numeric error code.
 */
class GattException extends Exception {
    private final int errorCode;

    /**
     * The code is fixed at construction. Either a message or a cause is given.
     */
    GattException(int error, String message) {
        super(message);
        errorCode = error;
    }

    GattException(int error, Throwable throwable) {
        super(throwable);
        errorCode = error;
    }

    int getErrorCode() { return errorCode; }
}
