package com.norvolin.haccp2.utils;

import android.util.Log;

/**
 * The app's debug and error log, under one tag. A null message is logged as "null".
 */
public final class LogTool {
    public static final String TAG = "HACCP2";

    private LogTool() {
    }

    public static void dlog(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void elog(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
