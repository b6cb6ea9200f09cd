/*
 * Stands in for a device: a Bluetooth LE food probe thermometer with one fixed type-K thermocouple,
 * as the app's app/ble code talks to it. It works through Robolectric's Bluetooth shadows: it
 * advertises to the LE scans started on the default adapter, answers a GATT connection with the
 * services app/ble reads (device information with hardware revision 1.0, battery, the probe
 * service) and notifies each temperature given to it, encoded as the probe sends it: a
 * little-endian IEEE 754 float, or FF FF FF FF when it has no value.
 * The host must have Bluetooth LE (PackageManager.FEATURE_BLUETOOTH_LE) and its adapter enabled.
 * Everything happens on the main looper, so a test moves time on with ShadowLooper.
 */
package devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothDevice;

public class BleThermometer implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {

    /** Company identifier of the manufacturer specific data app/ble looks for in an advertisement. */
    private static final int COMPANY_ID = 886;
    private static final long ADVERTISING_INTERVAL_MS = 100;
    /** Time the thermometer takes to accept a connection request. */
    public static final long CONNECTION_DELAY_MS = 200;
    private static final int RSSI = -60;

    private static final UUID CCCD = sig(0x2902);
    private static final String PROBE_SERVICE = "45544942-4c55-4554-4845-524db87ad7";
    private static final byte[] NO_VALUE = {(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff};
    /** Instrument settings: byte 5 = 0 (second sensor off), byte 6 low nibble = 2 (fixed type-K thermocouple). */
    private static final byte[] INSTRUMENT_SETTINGS = {0, 0, 0, 0, 0, 0, 0x02, 0};

    private final String name;
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final List<BluetoothGattDescriptor> cccds = new ArrayList<>();
    private final BluetoothGattCharacteristic reading;
    private BluetoothGatt client;
    private boolean on;

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                scan.onLeScan(device, RSSI, advertisement());
            }
            handler.postDelayed(this, ADVERTISING_INTERVAL_MS);
        }
    };

    public BleThermometer(String name, String address) {
        this.name = name;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this);

        service(sig(0x1800));
        service(sig(0x1801));
        BluetoothGattService info = service(sig(0x180a));
        readable(info, sig(0x2a25), address.replace(":", ""));  // serial number
        readable(info, sig(0x2a24), name);                      // model number
        readable(info, sig(0x2a29), "Stand-in");                // manufacturer name
        readable(info, sig(0x2a27), "1.0");                     // hardware revision
        readable(info, sig(0x2a26), "1.0");                     // firmware revision
        readable(info, sig(0x2a28), "1.0");                     // software revision
        notifying(service(sig(0x180f)), sig(0x2a19), new byte[]{90});  // battery level, %
        BluetoothGattService probe = service(UUID.fromString(PROBE_SERVICE + "00"));
        reading = notifying(probe, UUID.fromString(PROBE_SERVICE + "01"), NO_VALUE);
        notifying(probe, UUID.fromString(PROBE_SERVICE + "05"), new byte[]{0, 0});  // commands and notifications
        characteristic(probe, UUID.fromString(PROBE_SERVICE + "07"), new byte[16]);  // sensor 1 settings
        characteristic(probe, UUID.fromString(PROBE_SERVICE + "09"), INSTRUMENT_SETTINGS);
    }

    /** Starts advertising. */
    public void switchOn() {
        on = true;
        handler.removeCallbacks(advertise);
        handler.post(advertise);
    }

    /** Stops advertising and drops the connection, if any. */
    public void switchOff() {
        on = false;
        handler.removeCallbacks(advertise);
        final BluetoothGatt gatt = client;
        client = null;
        for (BluetoothGattDescriptor cccd : cccds) {
            cccd.setValue(new byte[]{0, 0});
        }
        if (gatt != null) {
            handler.post(() -> shadowOf(gatt).notifyDisconnection(device.getAddress()));
        }
    }

    /** The probe measures this temperature (°C). */
    public void measure(float celsius) {
        send(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(celsius).array());
    }

    /** The probe has no value to give. */
    public void measureNothing() {
        send(NO_VALUE);
    }

    public String getName() {
        return name;
    }

    @Override
    public void onNewGattConnection(final BluetoothGatt gatt) {
        for (BluetoothGattService service : services) {
            shadowOf(gatt).addDiscoverableService(service);
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    shadowOf(gatt).allowCharacteristicNotification(characteristic);
                }
            }
        }
        handler.postDelayed(() -> {
            // a client that closed its gatt in the meantime is not connected
            if (on && !shadowOf(gatt).isClosed()) {
                client = gatt;
                shadowOf(gatt).notifyConnection(device.getAddress());
            }
        }, CONNECTION_DELAY_MS);
    }

    private void send(final byte[] value) {
        reading.setValue(value);
        final BluetoothGatt gatt = client;
        byte[] cccd = reading.getDescriptor(CCCD).getValue();
        // Only a client that enabled notifications or indications hears about it
        if (gatt != null && (cccd[0] & 0x03) != 0) {
            handler.post(() -> shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, reading, value));
        }
    }

    /** Flags (LE general discoverable, no BR/EDR), complete local name, manufacturer specific data. */
    private byte[] advertisement() {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(2);
        record.write(0x01);
        record.write(0x06);
        record.write(nameBytes.length + 1);
        record.write(0x09);
        record.write(nameBytes, 0, nameBytes.length);
        record.write(3);
        record.write(0xff);
        record.write(COMPANY_ID & 0xff);
        record.write(COMPANY_ID >> 8);
        return record.toByteArray();
    }

    private BluetoothGattService service(UUID uuid) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        services.add(service);
        return service;
    }

    private void readable(BluetoothGattService service, UUID uuid, String value) {
        characteristic(service, uuid, value.getBytes(StandardCharsets.UTF_8));
    }

    private BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid, byte[] value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.setValue(value);
        service.addCharacteristic(characteristic);
        return characteristic;
    }

    private BluetoothGattCharacteristic notifying(BluetoothGattService service, UUID uuid, byte[] value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_INDICATE,
                BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.setValue(value);
        BluetoothGattDescriptor cccd = new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        cccd.setValue(new byte[]{0, 0});
        characteristic.addDescriptor(cccd);
        cccds.add(cccd);
        service.addCharacteristic(characteristic);
        return characteristic;
    }

    private static UUID sig(int shortUuid) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortUuid));
    }
}
