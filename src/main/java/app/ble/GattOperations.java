package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import app.ble.queue.OperationQueue;

/**
 * The GATT operations of one connection. Android allows one outstanding GATT request per
 * connection, so reads and descriptor writes wait in the queue; the device's GATT callback calls
 * completeCurrent when the answer arrives. A request the platform refuses finishes at once.
 */
class GattOperations extends OperationQueue implements DescriptorCallback {

    private final BluetoothGatt gatt;
    private final BleDevice device;

    GattOperations(BluetoothGatt gatt, BleDevice device) {
        this.gatt = gatt;
        this.device = device;
    }

    void read(final BluetoothGattCharacteristic characteristic) {
        enqueue(new GattOperation() {
            @Override
            public boolean execute() {
                return refused(gatt.readCharacteristic(characteristic), "read");
            }
        });
    }

    @Override
    public void onDescriptor(final BluetoothGattDescriptor descriptor) {
        enqueue(new GattOperation() {
            @Override
            public boolean execute() {
                return refused(gatt.writeDescriptor(descriptor), "descriptor write");
            }
        });
    }

    private boolean refused(boolean started, String operation) {
        if (!started) {
            Utils.logTiming(device, "GATT " + operation + " refused");
        }
        return !started;
    }

    private abstract static class GattOperation implements OperationQueue.Operation {
        @Override
        public void onResult(OperationQueue.Result result) {
        }
    }
}
