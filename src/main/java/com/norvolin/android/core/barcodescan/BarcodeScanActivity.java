package com.norvolin.android.core.barcodescan;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans one barcode with the camera (zxing) and returns it as a list of codes under
 * BARCODE_SCAN_RESULT.
 */
public class BarcodeScanActivity extends AppCompatActivity implements BarcodeCallback {
    public static final String BARCODE_SCAN_RESULT = "BARCODE_SCAN_RESULT";
    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeView = new DecoratedBarcodeView(this);
        setContentView(barcodeView);
        barcodeView.decodeSingle(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public void barcodeResult(final BarcodeResult result) {
        ArrayList<String> codes = new ArrayList<>();
        codes.add(result.getText());
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(BARCODE_SCAN_RESULT, codes));
        finish();
    }

    @Override
    public void possibleResultPoints(final List<ResultPoint> resultPoints) {}
}
