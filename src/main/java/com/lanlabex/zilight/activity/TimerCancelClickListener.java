/*
 * Leaves the timer editor without touching the timer list, after calling onActivate on the shared
 * TimerPanel.
 */
package com.lanlabex.zilight.activity;

import android.view.View;

import com.lanlabex.zilight.listener.TimerPanel;

class TimerCancelClickListener implements View.OnClickListener {

	final TimerEditActivity activity;
	
	TimerCancelClickListener(TimerEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		TimerPanel.getInstance().onActivate();
		this.activity.onBackPressed();
	}

}
