/*
 * Opens TimerEditActivity in add mode by setting isNewTimer to true. It starts the activity for a
 * result with request code 0, the same code TimerPanel.editTimer uses.
 */
package com.lanlabex.zilight.listener;

import android.content.Intent;
import android.view.View;

import com.lanlabex.zilight.activity.TimerEditActivity;

/**
 * Open the edit timer window to add a new timer.
 *
 */
class TimerAddClickListener implements View.OnClickListener {

	final TimerPanel owner;
	
	
	TimerAddClickListener(TimerPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.hostActivity, TimerEditActivity.class);
		intent.putExtra("isNewTimer", true);
		owner.hostActivity.startActivityForResult(intent, 0);
	}

}
