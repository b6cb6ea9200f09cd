/*
 * Static helpers for null-safe strings, byte-range comparison and transport labels.
 */
package app.ble;

class Utils {
    public static String toStringOrNull(Object obj) {
        return obj == null ? "<null>" : obj.toString();
    }

    static void logUnimplemented(BleDevice dev, String name) {
        String msg = String.format("Call to method %s: unimplemented - %s", name, dev == null ? "No associated device" : "Device: " + dev.getAddress());
    }

    static void logTiming(BleDevice dev, String message) {
        logLine("TIMING", dev.getAddress(), message);
    }

    private static void logLine(String tag, String client, String message) {
        String msg = client + ":" + message;
    }

    static boolean regionMatches(byte[] pattern1, int offset1, byte[] pattern2, int offset2, int length) {
        int i = 0;
        // Stops at the first mismatch or when either array runs out. Example: comparing 3 bytes
        // from offset 2 of a 4-byte array stops after 2 bytes and returns false. A length of 0
        // always matches.
        while(i < length && offset1 < pattern1.length && offset2 < pattern2.length && pattern1[offset1] == pattern2[offset2]) {
            ++i;
            ++offset1;
            ++offset2;
        }
        return i == length;
    }

    static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }

    /**
     * Maps transport types 1, 2 and 128, the ones DefaultDeviceManager handles, to labels. Any
     * other value is labelled unknown.
     */
    static String transportName(int transportType) {
        switch(transportType) {
            case 2:
                return "Cloud Service";
            case 1:
                return "Bluetooth LE";
            case 128:
                return "Simulated";
            default:
                return "Unknown Transport";
        }
    }
}
