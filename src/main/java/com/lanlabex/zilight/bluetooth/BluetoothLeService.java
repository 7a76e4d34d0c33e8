/*
 * Bound service whose BleGattCallback turns GATT client events into com.lanlabex.zilight.ble
 * broadcasts, using findDevice to match each client to a device through the connections list.
 * Every broadcast helper clears busy after sending. All clients are closed when the last binding
 * is released or the service is destroyed.
 */
package com.lanlabex.zilight.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;

public class BluetoothLeService extends Service
{
	private static BluetoothLeService instance = null;
	private BluetoothManager bluetoothManager = null;
	private BluetoothAdapter bluetoothAdapter = null;
	private ArrayList<GattConnection> connections = new ArrayList<GattConnection>();
	private BluetoothGattCallback gattCallback = new BleGattCallback(this);
	/**
	 * volatile so a value written from a GATT callback thread is seen by other threads.
	 */
	volatile boolean busy = false;
	private final IBinder binder = new LeServiceBinder(this);

	/**
	 * Linear search comparing each stored gatt with equals; a null gatt or no match gives null,
	 * which makes BleGattCallback drop connection events.
	 */
	final BluetoothDevice findDevice(BluetoothGatt gatt)
	{
		if (gatt != null)
		{
			int i = this.connections.size();
			for (int j = 0;j < i; j++)
			{
				GattConnection connection = this.connections.get(j);
				if (connection.gatt.equals(gatt)) {
					return connection.device;
				}
			}
		}
		return null;
	}

	/**
	 * The device goes in a Bundle under EXTRA_DEVICE and the status as its own extra. The other
	 * two helpers share this key layout and add EXTRA_UUID and, for characteristics, EXTRA_DATA.
	 */
	final void broadcastDeviceStatus(String actionString, BluetoothDevice device, int status)
  {
    Intent intent = new Intent(actionString);
    Bundle bundle = new Bundle();
    bundle.putParcelable("com.lanlabex.zilight.ble.EXTRA_DEVICE", device);
    intent.putExtras(bundle);
    intent.putExtra("com.lanlabex.zilight.ble.EXTRA_STATUS", status);
    sendBroadcast(intent);
    this.busy = false;
  }

	void broadcastCharacteristic(String actionString, BluetoothDevice device, BluetoothGattCharacteristic characteristic, int status)
	{
		Intent intent = new Intent(actionString);
		Bundle bundle = new Bundle();
		bundle.putParcelable("com.lanlabex.zilight.ble.EXTRA_DEVICE", device);
		intent.putExtras(bundle);
		intent.putExtra("com.lanlabex.zilight.ble.EXTRA_UUID", characteristic.getUuid().toString());
		intent.putExtra("com.lanlabex.zilight.ble.EXTRA_DATA", characteristic.getValue());
		intent.putExtra("com.lanlabex.zilight.ble.EXTRA_STATUS", status);
		sendBroadcast(intent);
		this.busy = false;
	}

	void broadcastUuidStatus(String actionString, BluetoothDevice device, String uuidStr, int status)
	{
		Intent intent = new Intent(actionString);
		Bundle bundle = new Bundle();
		bundle.putParcelable("com.lanlabex.zilight.ble.EXTRA_DEVICE", device);
		intent.putExtras(bundle);
		intent.putExtra("com.lanlabex.zilight.ble.EXTRA_UUID", uuidStr);
		intent.putExtra("com.lanlabex.zilight.ble.EXTRA_STATUS", status);
		sendBroadcast(intent);
		this.busy = false;
	}

	/**
	 * Closes each open client and sets its gatt to null, but keeps the entries in the list.
	 */
	public void closeAllGatts()
	{
		int i = this.connections.size();
		for (int k = 0; k < i; k++)
		{
			GattConnection connection = this.connections.get(k);
			if (connection.gatt != null)
			{
				Log.i("BluetoothLeService", "close");
				connection.gatt.close();
				connection.gatt = null;
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.d("BluetoothLeService", "onDestroy() called");
		closeAllGatts();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.i("BluetoothLeService", "Received start id " + startId + ": " + intent);
		// START_STICKY asks the system to recreate the service after it is killed, calling this
		// again with a null intent.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		// Closing here ends every connection as soon as the last client unbinds, without waiting
		// for onDestroy.
		closeAllGatts();
		return super.onUnbind(intent);
	}
}
