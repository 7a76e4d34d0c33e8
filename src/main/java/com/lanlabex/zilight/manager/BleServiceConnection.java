/*
 * Receives the binding to ZiBleService on behalf of BleManager. On connect it stores the service
 * taken from the BleBinder and broadcasts service_connected through the manager's context. On
 * disconnect it clears the reference, so BleManager.setScanning becomes a no-op.
 */
package com.lanlabex.zilight.manager;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanlabex.zilight.bluetooth.BleBinder;

class BleServiceConnection implements ServiceConnection {
    final BleManager manager;

    BleServiceConnection(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder rawBinder) {
        manager.bleService = ((BleBinder) rawBinder).getService();
        
        Intent intent = new Intent("com.lanlabex.zilight.ble.service_connected");
        
        manager.context.sendBroadcast(intent);
        
    }

    @Override
    public void onServiceDisconnected(ComponentName classname) {
        manager.bleService = null;
    }
}
