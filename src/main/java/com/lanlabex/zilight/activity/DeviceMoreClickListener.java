/*
 * Handles the more button on a device row. It copies the row's section and child index from the
 * tagged ViewHolder into the activity, then opens LedPopupMenuActivity for a result with request
 * code 2.
 */
package com.lanlabex.zilight.activity;

import android.content.Intent;
import android.view.View;

class DeviceMoreClickListener implements View.OnClickListener
{
	final DeviceListAdapter adapter;
	DeviceMoreClickListener(DeviceListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) 
	{
		ViewHolder holder = (ViewHolder)view.getTag();
		this.adapter.deviceActivity.selectedGroupIndex = holder.position;
		this.adapter.deviceActivity.selectedChildIndex = holder.childIndex;
		
		Intent intent = new Intent(this.adapter.deviceActivity, LedPopupMenuActivity.class);
		// isUngroup is true when the tapped row sits in the trailing ungrouped section, whose
		// index equals the group count.
		intent.putExtra("isUngroup", this.adapter.deviceActivity.selectedGroupIndex >= this.adapter.deviceActivity.deviceManager.getGroupCount());
		this.adapter.deviceActivity.startActivityForResult(intent, 2);
	}
}
