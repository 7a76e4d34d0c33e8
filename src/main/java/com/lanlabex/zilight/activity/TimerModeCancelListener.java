/*
 * Closes the mode picker with SystemModeTypeUnknow's value as the result code and no data, which
 * marks that no mode was chosen.
 */
package com.lanlabex.zilight.activity;

import android.view.View;

import com.lanlabex.zilight.mode.SystemModeType;

class TimerModeCancelListener implements View.OnClickListener {

	final TimerModePickerActivity activity;
	
	TimerModeCancelListener(final TimerModePickerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.setResult(SystemModeType.SystemModeTypeUnknow.getValue(), null);
		this.activity.onBackPressed();
	}

}
