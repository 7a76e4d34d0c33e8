package com.lanlabex.zilight.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.util.Log;

/**
 * Relays GATT events for BluetoothLeService as broadcasts. Each broadcast also clears the
 * service's busy flag.
 */
class BleGattCallback  extends BluetoothGattCallback
{
	final BluetoothLeService service;

	BleGattCallback(BluetoothLeService paramService)
	{
		this.service = paramService;
	}

	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
	{
		Log.i("BluetoothLeService", "=========> onCharacteristicChanged");
		// Notifications carry no status, so 0 is sent.
		service.broadcastCharacteristic("com.lanlabex.zilight.ble.ACTION_DATA_NOTIFY", gatt.getDevice(), characteristic, 0);
	}

	public void onCharacteristicRead(BluetoothGatt paramBluetoothGatt, BluetoothGattCharacteristic characteristic, int status)
	{
		Log.i("BluetoothLeService", "=========> onCharacteristicRead");
		service.broadcastCharacteristic("com.lanlabex.zilight.ble.ACTION_DATA_READ", paramBluetoothGatt.getDevice(), characteristic, status);
	}

	public void onCharacteristicWrite(BluetoothGatt paramBluetoothGatt, BluetoothGattCharacteristic characteristic, int status)
	{
		Log.i("BluetoothLeService", "=========> onCharacteristicWrite");
		service.broadcastCharacteristic("com.lanlabex.zilight.ble.ACTION_DATA_WRITE", paramBluetoothGatt.getDevice(), characteristic, status);
	}

	public void onConnectionStateChange(BluetoothGatt paramBluetoothGatt, int paramInt1, int newState)
	{
		Log.i("BluetoothLeService", "=========> onConnectionStateChange");
		// Events for a gatt not in the service's connections list are logged and dropped.
		if (this.service.findDevice(paramBluetoothGatt) == null)
		{
			Log.e("BluetoothLeService", "BluetoothGatt not created!");
		}
		else
		{
			BluetoothDevice localBluetoothDevice = paramBluetoothGatt.getDevice();
			try
			{
				switch (newState)
				{
				// 2 is STATE_CONNECTED, 0 STATE_DISCONNECTED, 1 STATE_CONNECTING. Only the first
				// two are broadcast, with the callback status as EXTRA_STATUS.
				case 2:
					this.service.broadcastDeviceStatus("com.lanlabex.zilight.ble.ACTION_GATT_CONNECTED", localBluetoothDevice, paramInt1);
					break;
				case 0:
					this.service.broadcastDeviceStatus("com.lanlabex.zilight.ble.ACTION_GATT_DISCONNECTED", localBluetoothDevice, paramInt1);
					break;
				case 1:
				default:
					Log.e("BluetoothLeService", "New state not processed: " + newState);
					break;
				}
			}
			catch (NullPointerException localNullPointerException)
			{
				localNullPointerException.printStackTrace();
			}
		}
	}

	public void onDescriptorRead(BluetoothGatt paramBluetoothGatt, BluetoothGattDescriptor paramBluetoothGattDescriptor, int paramInt)
	{
		Log.i("BluetoothLeService", "=========> onDescriptorRead");
		// Descriptor reads clear busy without any broadcast.
		this.service.busy = false;
	}

	public void onDescriptorWrite(BluetoothGatt paramBluetoothGatt, BluetoothGattDescriptor paramBluetoothGattDescriptor, int paramInt)
	{
		Log.i("BluetoothLeService", "=========> onDescriptorWrite");
		this.service.busy = false;
		if (paramInt == 0) {
			Log.i("BluetoothLeService", "Descriptor write OK");
		} else {
			Log.i("BluetoothLeService", "Descriptor write FAIL");
		}
		// Sent for both outcomes. Receivers tell them apart by EXTRA_STATUS.
		service.broadcastUuidStatus("com.lanlabex.zilight.ble.ACTION_DESCRIPTOR_WRITE", paramBluetoothGatt.getDevice(), paramBluetoothGattDescriptor.getUuid().toString(), paramInt);
	}

	public void onServicesDiscovered(BluetoothGatt paramBluetoothGatt, int paramInt)
	{
		Log.i("BluetoothLeService", "=========> onServicesDiscovered");
		BluetoothDevice localBluetoothDevice = paramBluetoothGatt.getDevice();
		// Unlike connection changes, this is broadcast without checking the connections list.
		this.service.broadcastDeviceStatus("com.lanlabex.zilight.ble.ACTION_GATT_SERVICES_DISCOVERED", localBluetoothDevice, paramInt);
	}
}
