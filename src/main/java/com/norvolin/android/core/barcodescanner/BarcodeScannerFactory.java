package com.norvolin.android.core.barcodescanner;

import android.content.Context;

/**
 * Hands out the barcode scanner for an activity.
 */
public final class BarcodeScannerFactory {
    private BarcodeScannerFactory() {}

    public static BarcodeScanner getBarcodeScanner(final Context context) {
        return new BarcodeScanner();
    }
}
