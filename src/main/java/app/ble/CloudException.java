/*
 * Exception that carries a message or a cause together with an integer error code, which
 * getErrorCode returns unchanged.
 */
package app.ble;

/**
 * Exception carrying a numeric error code.
 */
class CloudException extends Exception {
    private final int errorCode;

    CloudException(int error, String message) {
        super(message);
        errorCode = error;
    }

    CloudException(int error, Throwable throwable) {
        super(throwable);
        errorCode = error;
    }

    int getErrorCode() { return errorCode; }
}
