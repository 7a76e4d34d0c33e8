/*
 * Handler for the title bar's power button. It toggles power, then reads the state again so the on
 * or off icon matches the result.
 */
package com.briverex.btten;

import android.view.View;

import com.lanlabex.zilight.activity.R;

class PowerClickListener implements View.OnClickListener {
	final BttenActivity activity;
	PowerClickListener(BttenActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.togglePower();
		int resId = activity.isPowerOn() ? R.drawable.device_power_on : R.drawable.device_power_off;
		activity.topBar.rightIcon.setBackgroundResource(resId);
	}
}
