/*
 * Keeps the mode's speed equal to the seek bar's progress.
 */
package com.lanlabex.zilight.activity;

import android.widget.SeekBar;

// 自定义模式：速度变化事件
class CustomModeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final CustomModeEditActivity activity;
	
	CustomModeSeekBarListener(final CustomModeEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is not checked, so progress set from code also sets the speed; for example,
		// setProgress(40) sets speed 40.
		this.activity.mode.setSpeed(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
