/*
 * Opens the mode editor for a tapped row. It passes the row position as modeIndex, which is the
 * same index the adapter uses with the manager.
 */
package com.lanlabex.zilight.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanlabex.zilight.activity.CustomModeEditActivity;

class CustomModeItemClickListener implements AdapterView.OnItemClickListener {

	final CustomModeControl control;
	
	CustomModeItemClickListener(CustomModeControl control) {
		this.control = control;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent(control.activity, CustomModeEditActivity.class);
		intent.putExtra("modeIndex", position);
		control.activity.startActivity(intent);
	}
}
