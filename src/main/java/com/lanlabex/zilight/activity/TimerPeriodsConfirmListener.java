/*
 * Commits the picker's edited weekdays mask by copying it into originalWeekdays before going back,
 * a copy the cancel listener skips.
 */
package com.lanlabex.zilight.activity;

import android.view.View;

class TimerPeriodsConfirmListener implements View.OnClickListener {

	final TimerPeriodsPickerActivity activity;
	
	TimerPeriodsConfirmListener(final TimerPeriodsPickerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.originalWeekdays = this.activity.weekdays;
		this.activity.onBackPressed();
	}

}
