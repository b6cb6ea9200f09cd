package app.ble;

/**
 * The library's log, switched off: both methods do nothing.
 */
class Logger {
    static void debug(String tag, String message) {}

    static void error(String tag, String message) {}

}
