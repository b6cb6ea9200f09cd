package com.norvolin.android.core.barcodescanner;

/**
 * Receives the codes that a hardware barcode scanner types.
 */
public interface BarcodeScannerListener {
    void onBarcodeScanResult(String barcode);
}
