package app.ble;

class DebugLogger {
    /**
     * Both methods do nothing, so calls to them have no effect.
     */
    void logDebug(String tag, String message) {}

    void logError(String tag, String message) {}

}
