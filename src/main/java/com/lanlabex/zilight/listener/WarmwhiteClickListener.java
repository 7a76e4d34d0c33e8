package com.lanlabex.zilight.listener;

import android.view.View;

import com.lanlabex.zilight.activity.R;

/**
 * Handle click event of the Min and Max button, which shifts the WarmWhite Palette to certain point. 
 *
 */

class WarmwhiteClickListener implements View.OnClickListener {
	final WarmwhitePanel owner;
	
	WarmwhiteClickListener(WarmwhitePanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Clicks from any other view are ignored.
		if (view.getId() == R.id.minWarmwhite) {
			owner.picker.moveToMin();
		} else if (view.getId() == R.id.maxWarmwhite) {
			owner.picker.moveToMax();
		} 
	}
	
	
}
