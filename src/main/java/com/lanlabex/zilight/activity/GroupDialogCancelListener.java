package com.lanlabex.zilight.activity;

import android.content.DialogInterface;

/**
 * Button handler for the group dialog that does nothing, so the group is left unchanged.
 */
class GroupDialogCancelListener implements DialogInterface.OnClickListener {
	
	final DeviceListActivity activity;

	GroupDialogCancelListener(final DeviceListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {}

}
