/*
 * Restarts device discovery: it refreshes the device manager and redraws the list before it starts
 * scanning and shows the scanning progress.
 */
package com.lanlabex.zilight.activity;

import android.view.View;

import com.lanlabex.zilight.R;

class DeviceRescanClickListener implements View.OnClickListener {

	final DeviceListActivity activity;
	
	DeviceRescanClickListener(final DeviceListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.deviceManager.refresh();
		this.activity.groupAdapter.notifyDataSetChanged();
		
		// DeviceScanReceiver dismisses this progress when the scan timeout broadcast arrives.
		this.activity.bleManager.setScanning(true);
		this.activity.showProgress(R.string.devlst_scaning_tip);
	}
	
}
