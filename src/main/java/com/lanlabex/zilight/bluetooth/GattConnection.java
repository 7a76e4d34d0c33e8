/*
 * Pairs a device with its GATT client; closeAllGatts sets gatt to null.
 */
package com.lanlabex.zilight.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

public class GattConnection {
	BluetoothDevice device;
	BluetoothGatt gatt;
}
