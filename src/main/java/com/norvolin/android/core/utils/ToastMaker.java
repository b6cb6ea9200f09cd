/*
 * Shows error messages as long toasts.
 */
package com.norvolin.android.core.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastMaker {
    private final Context context;

    public ToastMaker(Context context) {
        // Keeps the application context, so no activity is held.
        this.context = context.getApplicationContext();
    }

    public void showErrorToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
