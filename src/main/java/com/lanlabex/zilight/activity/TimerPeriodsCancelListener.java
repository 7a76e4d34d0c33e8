/*
 * Leaves the periods picker without copying weekdays into originalWeekdays, unlike the confirm
 * listener, so originalWeekdays keeps its earlier value.
 */
package com.lanlabex.zilight.activity;

import android.view.View;

class TimerPeriodsCancelListener implements View.OnClickListener {

	final TimerPeriodsPickerActivity activity;
	
	TimerPeriodsCancelListener(final TimerPeriodsPickerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.onBackPressed();
	}

}
