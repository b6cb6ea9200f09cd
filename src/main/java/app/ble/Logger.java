package app.ble;

class Logger {
    /**
     * Both methods do nothing, so calls to them have no effect.
     */
    static void debug(String tag, String message) {}

    static void error(String tag, String message) {}

}
