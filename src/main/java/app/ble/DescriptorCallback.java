/*
 * Callback that receives a BluetoothGattDescriptor through its single onDescriptor method.
 */
package app.ble;

import android.bluetooth.BluetoothGattDescriptor;

interface DescriptorCallback {
	void onDescriptor(BluetoothGattDescriptor descriptor);
}
