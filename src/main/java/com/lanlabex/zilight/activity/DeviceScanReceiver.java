/*
 * Drives the device list from three broadcasts. A found device whose name matches is added to the
 * device manager and the list is redrawn. A service connection either asks the user to turn
 * Bluetooth on or starts scanning with a progress indicator. A scan timeout hides that indicator.
 */
package com.lanlabex.zilight.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanlabex.zilight.R;
import com.lanlabex.zilight.entity.LedDevice;
import com.lanlabex.zilight.mode.PowerState;

class DeviceScanReceiver extends BroadcastReceiver {

	final DeviceListActivity activity;
	
	DeviceScanReceiver(final DeviceListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, final Intent intent) {
		final String action = intent.getAction();
		
		if ("com.lanlabex.zilight.bluetooth.device_found".equals(action)) {
			final Bundle bundle = intent.getExtras();
			final BluetoothDevice bluetoothDevice = bundle.getParcelable("DEVICE");
			final String deviceName = bluetoothDevice.getName();
			
			// Only names that contain one of the three listed substrings are accepted, and devices
			// with other names or no name are ignored.
			if (deviceName != null && (deviceName.indexOf("LEDBlue-") != -1 || deviceName.indexOf("ziLight-") != -1 || deviceName.indexOf("Musical LED") != -1)) {
				byte[] recordBytes = bundle.getByteArray("SCAN_RECORD");
				// The device is added before the scan record is examined so that findDevice below
				// can locate it and store its power state.
				this.activity.deviceManager.addFoundDevice(bluetoothDevice);
				// 广播数据带有 "zi" 标记时，第 8 个字节为设备状态
				if (recordBytes != null && recordBytes[5] == 'z' && recordBytes[6] == 'i') {
					final LedDevice device = this.activity.deviceManager.findDevice(bluetoothDevice);
					if (device != null) {
						device.setPowerState(PowerState.fromValue(recordBytes[7]));
					}
				}
			
				this.activity.groupAdapter.notifyDataSetChanged();
			}
		} else if ("com.lanlabex.zilight.ble.service_connected".equals(action)) {
			if (!this.activity.bleManager.isBluetoothEnabled()) {
				final Intent ensureIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// Request code 0 marks the enable-Bluetooth request, and this branch does not
				// start scanning.
				this.activity.startActivityForResult(ensureIntent, 0);
			} else {
				this.activity.showProgress(R.string.devlst_scaning_tip);
				this.activity.bleManager.setScanning(true);
			}
		} else if ("com.lanlabex.zilight.bluetooth.scaned_timeout".equals(action)) {
			this.activity.dismissProgress();
		}
		
	}
	
}
