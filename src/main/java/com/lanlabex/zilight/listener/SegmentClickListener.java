/*
 * Switches the mode page between segment 0, the speed modes view, and segment 1, the custom modes
 * view, creating each panel on first use. Any other index changes nothing.
 */
package com.lanlabex.zilight.listener;

import android.app.Activity;
import android.view.View;

import com.lanlabex.zilight.widget.SegmentChangeListener;

class SegmentClickListener implements SegmentChangeListener {

	final ModeSwitchControl control;
	
	private final Activity activity;
	
	SegmentClickListener(ModeSwitchControl control, Activity activity) {
		this.control = control;
		this.activity = activity;
	}

	@Override
	public void onSegmentChanged(int segmentIndex) {
		if (segmentIndex == 0) {
			control.systemView.setVisibility(View.VISIBLE);
			control.customView.setVisibility(View.GONE);
			
			if (control.systemControl == null) {
				control.systemControl = new SpeedModePanel(activity, control.view);
			}
		} else if (segmentIndex == 1) {
			control.systemView.setVisibility(View.GONE);
			control.customView.setVisibility(View.VISIBLE);
			
			// Built once and then kept, so later switches only flip visibility.
			if (control.customControl == null) {
				control.customControl = new CustomModeControl(activity, control.view);
			}
		}
	}
}
