/*
 * Opens the mode editor for a new mode. It passes modeIndex -1, whereas a row tap passes the row
 * position, so -1 marks the new-mode case.
 */
package com.lanlabex.zilight.listener;

import android.content.Intent;
import android.view.View;

import com.lanlabex.zilight.activity.CustomModeEditActivity;

class CustomModeAddListener implements View.OnClickListener {
	
	final CustomModeControl control;
	
	CustomModeAddListener(CustomModeControl control) {
		this.control = control;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(control.activity, CustomModeEditActivity.class);
		intent.putExtra("modeIndex", -1);
		control.activity.startActivity(intent);
	}
}
