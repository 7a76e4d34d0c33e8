/*
 * Brightness bar listener. Each move recomputes the dimmed color without sending it, the repeat
 * task sends it during the drag, and releasing the bar sends the final value.
 */
package com.lanlabex.zilight.listener;

import android.graphics.Color;
import android.widget.SeekBar;

class ColorSeekListener implements SeekBar.OnSeekBarChangeListener {

	final ColorControl control;
	
	ColorSeekListener(ColorControl control) {
		this.control = control;
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		if (control.selectedButton != null) {
			control.selectedButton.setImageDrawable(control.spaceDrawable);
		}
		
		// For example, progress 0 is treated as 2, so HSV value 1.0 becomes 0.02 rather than
		// black.
		if (progress < 2) {
			progress = 2;
		}
		
		float[] hsv = new float[3];		
		Color.colorToHSV(control.colorPicker.getColor(), hsv);
		hsv[2] *= progress / 100.0f;
		
		control.color = Color.HSVToColor(hsv);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		control.startRepeat();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The repeat is stopped first so that no queued resend follows the final value.
		control.stopRepeat();

		// apply color directly
		control.applyColor(control.color);
	}
}
