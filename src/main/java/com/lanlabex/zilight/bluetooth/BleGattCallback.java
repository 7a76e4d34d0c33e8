/*
 * Relays GATT client events for BluetoothLeService as broadcasts under com.lanlabex.zilight.ble
 * actions, each carrying the device and the callback status. The service's broadcast helpers and
 * the descriptor callbacks here clear its busy flag. As a result, busy drops after every event
 * this class handles, except connection states that are not processed and clients the service does
 * not know.
 */
package com.lanlabex.zilight.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

class BleGattCallback  extends BluetoothGattCallback
{
	final BluetoothLeService service;

	BleGattCallback(BluetoothLeService service)
	{
		this.service = service;
	}

	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
	{
		Log.i("BluetoothLeService", "=========> onCharacteristicChanged");
		// Notifications carry no status, so 0, the value of GATT_SUCCESS, is sent as EXTRA_STATUS.
		service.broadcastCharacteristic("com.lanlabex.zilight.ble.ACTION_DATA_NOTIFY", gatt.getDevice(), characteristic, 0);
	}

	public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
	{
		Log.i("BluetoothLeService", "=========> onCharacteristicRead");
		// Sent for failures too; EXTRA_STATUS tells receivers whether EXTRA_DATA holds a value
		// that was actually read.
		service.broadcastCharacteristic("com.lanlabex.zilight.ble.ACTION_DATA_READ", gatt.getDevice(), characteristic, status);
	}

	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
	{
		Log.i("BluetoothLeService", "=========> onCharacteristicWrite");
		service.broadcastCharacteristic("com.lanlabex.zilight.ble.ACTION_DATA_WRITE", gatt.getDevice(), characteristic, status);
	}

	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
	{
		Log.i("BluetoothLeService", "=========> onConnectionStateChange");
		// Events from a client missing from the service's connection list are logged and dropped,
		// with nothing broadcast and busy left as it is.
		if (this.service.findDevice(gatt) == null)
		{
			Log.e("BluetoothLeService", "BluetoothGatt not created!");
		}
		else
		{
			BluetoothDevice device = gatt.getDevice();
			try
			{
				switch (newState)
				{
				// Only connected and disconnected are broadcast, with the callback status as
				// EXTRA_STATUS.
				case BluetoothProfile.STATE_CONNECTED:
					this.service.broadcastDeviceStatus("com.lanlabex.zilight.ble.ACTION_GATT_CONNECTED", device, status);
					break;
				case BluetoothProfile.STATE_DISCONNECTED:
					this.service.broadcastDeviceStatus("com.lanlabex.zilight.ble.ACTION_GATT_DISCONNECTED", device, status);
					break;
				case BluetoothProfile.STATE_CONNECTING:
				default:
					Log.e("BluetoothLeService", "New state not processed: " + newState);
					break;
				}
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
	{
		Log.i("BluetoothLeService", "=========> onDescriptorRead");
		// Only clears busy; descriptor reads produce no broadcast.
		this.service.busy = false;
	}

	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
	{
		Log.i("BluetoothLeService", "=========> onDescriptorWrite");
		this.service.busy = false;
		if (status == BluetoothGatt.GATT_SUCCESS) {
			Log.i("BluetoothLeService", "Descriptor write OK");
		} else {
			Log.i("BluetoothLeService", "Descriptor write FAIL");
		}
		// Sent whatever the status, with the descriptor's own UUID rather than its
		// characteristic's, so receivers decide success from EXTRA_STATUS.
		service.broadcastUuidStatus("com.lanlabex.zilight.ble.ACTION_DESCRIPTOR_WRITE", gatt.getDevice(), descriptor.getUuid().toString(), status);
	}

	public void onServicesDiscovered(BluetoothGatt gatt, int status)
	{
		Log.i("BluetoothLeService", "=========> onServicesDiscovered");
		BluetoothDevice device = gatt.getDevice();
		// Broadcast whatever the status; receivers must check EXTRA_STATUS before relying on the
		// discovered services.
		this.service.broadcastDeviceStatus("com.lanlabex.zilight.ble.ACTION_GATT_SERVICES_DISCOVERED", device, status);
	}
}
