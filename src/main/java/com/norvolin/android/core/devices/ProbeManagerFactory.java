package com.norvolin.android.core.devices;

import android.content.Context;

/**
 * Gives the one ProbeManager of the app, so a probe connected on one screen stays connected on the next.
 */
public class ProbeManagerFactory {

    private static ProbeManager manager;

    public static synchronized ProbeManager getManager(Context context) {
        if (manager == null) {
            manager = new ProbeManager(context.getApplicationContext());
        }
        return manager;
    }
}
