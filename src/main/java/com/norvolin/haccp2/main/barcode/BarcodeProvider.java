/*
 * Lets a barcode callback be registered, and cleared by passing that same callback.
 */
package com.norvolin.haccp2.main.barcode;

public interface BarcodeProvider {

    void setBarcodeCallback(BarcodeCallback barcodeCallback);

    void clearBarcodeCallback(BarcodeCallback barcodeCallback);

}
