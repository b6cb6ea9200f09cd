/*
 * Shows a single reusable progress dialog with a message the caller can change, and hides it on
 * request.
 */
package com.norvolin.android.core.views;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog with a message that the user cannot cancel.
 */
public class Loader {
    private final Context context;
    private ProgressDialog dialog;

    public Loader(Context context) {
        this.context = context;
    }

    public void show(String message) {
        // The dialog is built on the first show and reused, so later calls only change the
        // message.
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
        }
        dialog.setMessage(message);
        dialog.show();
    }

    public void dismiss() {
        // Calling dismiss before show, or calling it twice, does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
