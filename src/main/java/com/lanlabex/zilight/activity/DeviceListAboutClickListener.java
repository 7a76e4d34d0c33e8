/*
 * Click handler that opens AboutActivity through an explicit intent started from its
 * DeviceListActivity, so the about screen opens above the device list.
 */
package com.lanlabex.zilight.activity;

import android.content.Intent;
import android.view.View;

class DeviceListAboutClickListener implements View.OnClickListener
{
	final DeviceListActivity activity;
	DeviceListAboutClickListener(DeviceListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) 
	{
		Intent intent = new Intent(this.activity, AboutActivity.class);
		this.activity.startActivity(intent);
	}
}
