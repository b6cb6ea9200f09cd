package com.norvolin.android.core.barcodescanner;

import android.view.KeyEvent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Reads a hardware barcode scanner that types its code as key events and ends it with Enter. The
 * activity hands its key events in; the whole code then goes to the registered listener. The
 * listener is dropped when the activity pauses, so a paused screen gets no scans.
 */
public class BarcodeScanner implements LifecycleObserver {
    private final StringBuilder code = new StringBuilder();
    private BarcodeScannerListener listener;

    public void registerListener(final BarcodeScannerListener listener) {
        this.listener = listener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void unregisterListener() {
        listener = null;
        code.setLength(0);
    }

    /** Returns true for the keys the scanner consumes: printable characters and the closing Enter. */
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (code.length() == 0)
                return false;
            String barcode = code.toString();
            code.setLength(0);
            if (listener != null)
                listener.onBarcodeScanResult(barcode);
            return true;
        }
        int character = event.getUnicodeChar();
        if (character == 0 || Character.isISOControl(character))
            return false;
        code.append((char) character);
        return true;
    }

    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_ENTER || event.getUnicodeChar() != 0 && !Character.isISOControl(event.getUnicodeChar());
    }
}
