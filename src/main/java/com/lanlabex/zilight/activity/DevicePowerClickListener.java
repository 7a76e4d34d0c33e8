/*
 * Handles the power button on a device row. It finds the LED from the tagged ViewHolder's section
 * and child index, records it as the activity's selectedDevice and asks it to toggle its power.
 */
package com.lanlabex.zilight.activity;

import android.view.View;

import com.lanlabex.zilight.entity.LedGroup;

class DevicePowerClickListener implements View.OnClickListener
{
	final DeviceListAdapter adapter;
	DevicePowerClickListener(DeviceListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) 
	{
		ViewHolder holder = (ViewHolder)view.getTag();
		LedGroup group = null;
		if (holder.position < this.adapter.deviceActivity.deviceManager.getGroupCount())
		{
			group = this.adapter.deviceActivity.deviceManager.getGroup(holder.position);
		}
		else
		{
			group = this.adapter.deviceActivity.deviceManager.getUngroup();
		}
		
		if (group != null)
		{
			this.adapter.deviceActivity.selectedDevice = group.getLed(holder.childIndex);
			
			// Only LEDs in the saved list are toggled; taps on other rows leave selectedDevice set
			// but send nothing.
			if (this.adapter.deviceActivity.selectedDevice != null && this.adapter.deviceActivity.selectedDevice.isInSavedList())
			{
				// One lamp's flow (connectMode 0), so LedStatusReceiver reports a failed connect.
				this.adapter.deviceActivity.connectMode = 0;
				this.adapter.deviceActivity.pendingAction = 1;
				// The connecting progress appears only when a connection must first be made;
				// togglePower is called either way.
				if (!this.adapter.deviceActivity.selectedDevice.isConnected())
				{
					this.adapter.deviceActivity.showProgress(R.string.devlst_connecting_tip);
				}
				this.adapter.deviceActivity.selectedDevice.togglePower();
			}
		}
	}
}
