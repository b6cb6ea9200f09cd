package com.norvolin.android.core.devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Field;

/**
 * For tests that use the probe. Robolectric keeps static fields from one test to the next, so the
 * process-wide probe objects an earlier test made (bound to its Bluetooth adapter and context) are
 * forgotten here; and the host gets Bluetooth LE with its adapter on.
 */
public final class ProbeTestSupport {

    private ProbeTestSupport() {
    }

    /** Call before the first use of the probe in a test. */
    public static void freshBluetoothHost(Context context) {
        try {
            clear(ProbeManagerFactory.class, "manager");
            clear(Class.forName("app.ble.DefaultDeviceManager"), "instance");
            clear(Class.forName("app.ble.GattDevice"), "bluetoothAdapter");
            clear(LocalBroadcastManager.class, "mInstance");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private static void clear(Class<?> type, String staticField) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }
}
