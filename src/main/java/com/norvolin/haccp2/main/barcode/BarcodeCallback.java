/*
 * Receives a scanned barcode as a string through onBarcodeResult.
 */
package com.norvolin.haccp2.main.barcode;

public interface BarcodeCallback {

    void onBarcodeResult(String code);

}
