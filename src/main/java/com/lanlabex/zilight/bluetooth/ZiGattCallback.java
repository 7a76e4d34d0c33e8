/*
 * Turns GATT client events for ZiBleService into its broadcasts, identifying the device by address
 * so the service can look up or drop the client in gattMap. A successful connection chains
 * straight into service discovery, so a normal connect produces gatt_connected and then
 * service_discovered.
 */
package com.lanlabex.zilight.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

/**
 * In every event, a status other than GATT_SUCCESS disconnects first, then broadcasts
 * request_failed. Receivers therefore already see isConnected false.
 */
class ZiGattCallback extends BluetoothGattCallback
{
	final ZiBleService service;

	ZiGattCallback(ZiBleService service)
	{
		this.service = service;
	}

	/**
	 * Notifications carry no status, so there is no failure path; the value is read from the
	 * characteristic as it stands when the callback runs.
	 */
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
	{
		String address = gatt.getDevice().getAddress();
		service.broadcastCharacteristicChanged(address, characteristic.getUuid().toString(), characteristic.getValue());
	}

	public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
	{
		String address = gatt.getDevice().getAddress();
		Log.d("ZiBleService", "onCharacteristicRead " + address + " status " + status);
		if (status != BluetoothGatt.GATT_SUCCESS)
		{
			service.disconnect(address);
			service.broadcastRequestFailed(address, RequestType.READ_CHARACTERISTIC, ErrorReason.RESULT_FAILED);
		}
		else
		{
			service.broadcastCharacteristicRead(address, characteristic.getUuid().toString(), status, characteristic.getValue());
		}
	}

	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
	{
		String address = gatt.getDevice().getAddress();
		if (status != BluetoothGatt.GATT_SUCCESS)
		{
			service.disconnect(address);
			service.broadcastRequestFailed(address, RequestType.WRITE_CHARACTERISTIC, ErrorReason.RESULT_FAILED);
		}
		else
		{
			service.broadcastCharacteristicWrite(address, characteristic.getUuid().toString(), status);
		}
	}

	/**
	 * A failure status is handled before newState is examined, so a failed connect and a failed
	 * disconnect both end in request_failed with CONNECT_GATT. States other than connected and
	 * disconnected, such as connecting, produce nothing.
	 */
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
	{
		String address = gatt.getDevice().getAddress();
		if (status != BluetoothGatt.GATT_SUCCESS)
		{
			service.disconnect(address);
			service.broadcastRequestFailed(address, RequestType.CONNECT_GATT, ErrorReason.RESULT_FAILED);
		} else if (newState == BluetoothProfile.STATE_CONNECTED) {
			service.broadcastConnected(gatt.getDevice());
			// Discovery is requested from the callback itself; if it cannot be issued,
			// discoverServices drops the client and no further broadcast follows.
			service.discoverServices(address);
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			// A disconnect broadcasts gatt_disconnected and then releases the client, so a later
			// connect to the address starts with a fresh entry.
			service.broadcastDisconnected(address);
			service.disconnect(address);
		}
	}

	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
	{
		String address = gatt.getDevice().getAddress();
		if (status != BluetoothGatt.GATT_SUCCESS)
		{
			service.disconnect(address);
			service.broadcastRequestFailed(address, RequestType.WRITE_DESCRIPTOR, ErrorReason.RESULT_FAILED);
		}
		else
		{
			// Reports the owning characteristic's UUID, not the descriptor's, and always passes
			// true for VALUE, whether the written descriptor enabled or disabled notifications.
			service.broadcastNotification(address, descriptor.getCharacteristic().getUuid().toString(), true, status);
		}
	}

	public void onServicesDiscovered(BluetoothGatt gatt, int status)
	{
		String address = gatt.getDevice().getAddress();
		if (status != BluetoothGatt.GATT_SUCCESS)
		{
			service.disconnect(address);
			service.broadcastRequestFailed(address, RequestType.DISCOVER_SERVICE, ErrorReason.RESULT_FAILED);
		}
		else
		{
			service.broadcastServicesDiscovered(address);
		}
	}
}
