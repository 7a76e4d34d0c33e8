package com.lanlabex.zilight.activity;

import android.view.View;

import com.lanlabex.zilight.widget.SegmentChangeListener;

/**
 * Shows the color, warm white or system view for segments 0, 1 and 2 and hides the other two. Any
 * other position hides all three, and the confirm listener then treats the choice as a system
 * mode.
 */
class TimerModeTabListener implements SegmentChangeListener {

	final TimerModePickerActivity activity;
	
	TimerModeTabListener(final TimerModePickerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSegmentChanged(int position) {
		this.activity.colorView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		this.activity.warmwhiteView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
		this.activity.systemView.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
	}

}
