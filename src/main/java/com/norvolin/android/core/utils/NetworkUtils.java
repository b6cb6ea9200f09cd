/*
 * Tells whether the device has a connected default network, asking the connectivity service on
 * each call.
 */
package com.norvolin.android.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Null means there is no active network, which counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
