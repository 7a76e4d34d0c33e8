/*
 * Process-wide access point to ZiBleService. bind starts and binds the service;
 * BleServiceConnection then fills bleService and broadcasts service_connected, and the other
 * methods forward to it. Only setScanning checks for a missing service, so every other call needs
 * the connection to have arrived. unbind needs an earlier bind, because it uses the context that
 * bind stored.
 */
package com.lanlabex.zilight.manager;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.lanlabex.zilight.bluetooth.ZiBleService;

import java.util.UUID;

public class BleManager {
	ZiBleService bleService;

	Context context = null;
	
	private final ServiceConnection connection = new BleServiceConnection(this);
	
	/**
	 * Package-private, so the single instance comes from BleManagerHolder through getInstance.
	 */
	BleManager() {
		
	}
	
    public static BleManager getInstance() {
        return BleManagerHolder.instance;
    }

    /**
     * Silently ignored until the service is connected, or after it disconnects.
     */
    public void setScanning(boolean start){
    	if(this.bleService != null) {
    		this.bleService.setScanning(start);
    	}
    }
	
	/**
	 * Binding completes asynchronously, and true is returned regardless of whether bindService
	 * succeeded.
	 */
	public boolean bind(Context parent) {
		this.context = parent;
		
		Intent serviceIntent = new Intent(this.context, ZiBleService.class);
		this.context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		
		return true;
	}
	
	public boolean writeFlag(String address, UUID serviceUuid, UUID charUuid, boolean flag) {
		return this.bleService.setNotificationByUuid(address, serviceUuid, charUuid, flag);
	}
	
	public boolean writeBytes(String address, UUID serviceUuid, UUID charUuid, byte[] value) {
		return this.bleService.writeCharacteristicByUuid(address, serviceUuid, charUuid, value);
	}
	
	public void unbind() {
		if (this.connection != null) {
			this.context.unbindService(connection);
		}
	}
	
	public boolean connect(String address) {
		return this.bleService.connect(address);
	}
	
	public void disconnect(String address) {
		this.bleService.disconnect(address);
	}
	
	public boolean isDeviceConnected(String address) {
		return this.bleService.isConnected(address);
	}

	public boolean isBluetoothEnabled() {
		return this.bleService.isBluetoothEnabled();
	}

	/**
	 * The enable prompt was answered OK: scan as on service_connected with Bluetooth on.
	 */
	public void onBluetoothEnabled() {
		setScanning(true);
	}

}
