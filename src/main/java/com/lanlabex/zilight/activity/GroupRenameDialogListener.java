/*
 * Sets the text typed in the rename dialog as the group's new name and saves the device list.
 */
package com.lanlabex.zilight.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanlabex.zilight.entity.LedGroup;

class GroupRenameDialogListener implements DialogInterface.OnClickListener {
	
	private final EditText editText;
	private final LedGroup group;
	final DeviceListActivity activity;

	GroupRenameDialogListener(final DeviceListActivity activity, final EditText editText, final LedGroup group) {
		this.activity = activity;
		this.editText = editText;
		this.group = group;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		final String text = editText.getText().toString();
		
		// A null group is skipped and any exception from renaming or saving is ignored; either way
		// the list is redrawn and its groups are expanded again.
		try {
			if (this.group != null) {
				this.group.setName(text);
				this.activity.deviceManager.save();
			}
		} catch (Exception e) {}

		this.activity.groupAdapter.notifyDataSetChanged();
		this.activity.expandGroups();
	}

}
