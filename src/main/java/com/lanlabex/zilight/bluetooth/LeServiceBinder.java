/*
 * Binder returned by BluetoothLeService.onBind, holding a reference to that service.
 */
package com.lanlabex.zilight.bluetooth;

import android.os.Binder;

public class LeServiceBinder extends Binder {
	final BluetoothLeService service;

	public LeServiceBinder(BluetoothLeService service) {
		this.service = service;
	}
}
