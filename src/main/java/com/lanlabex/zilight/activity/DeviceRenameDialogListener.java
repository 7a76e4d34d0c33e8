/*
 * Sets the text typed in the rename dialog as the device's new name and saves the device list.
 */
package com.lanlabex.zilight.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanlabex.zilight.entity.LedDevice;

class DeviceRenameDialogListener implements DialogInterface.OnClickListener {
	
	private final EditText editText;
	private final LedDevice device;
	final DeviceListActivity activity;

	DeviceRenameDialogListener(final DeviceListActivity activity, final EditText editText, final LedDevice device) {
		this.activity = activity;
		this.editText = editText;
		this.device = device;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		final String text = editText.getText().toString();
		
		// A null device is skipped and any exception from renaming or saving is ignored; either
		// way the list is redrawn and its groups are expanded again.
		try {
			if (this.device != null) {
				this.device.setName(text);
				this.activity.deviceManager.save();
			}
		} catch (Exception e) {}

		this.activity.groupAdapter.notifyDataSetChanged();
		this.activity.expandGroups();
	}

}
