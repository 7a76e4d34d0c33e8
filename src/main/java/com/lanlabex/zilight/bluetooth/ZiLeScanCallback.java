/*
 * Forwards each scan result to ZiBleService, which broadcasts it as device_found with the device,
 * RSSI and raw scan record.
 */
package com.lanlabex.zilight.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ZiLeScanCallback implements BluetoothAdapter.LeScanCallback
{
	final ZiBleService service;

	ZiLeScanCallback(ZiBleService service)
	{
		this.service = service;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
	{
		service.broadcastDeviceFound(device, rssi, scanRecord);
	}
}
