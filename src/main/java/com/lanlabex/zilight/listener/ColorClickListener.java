/*
 * Handles taps on the five color shortcut buttons. A stored color is dimmed by the brightness bar,
 * sent to the lights and marked as selected. An empty slot, stored as zero, opens the edit dialog
 * instead.
 */
package com.lanlabex.zilight.listener;

import android.graphics.Color;
import android.view.View;

import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.widget.CircleButton;

class ColorClickListener implements View.OnClickListener {

	final ColorControl control;
	
	/**
	 * These are fields rather than locals, so a tap on a view with none of the five ids reuses the
	 * values from the previous tap.
	 */
	int color = 0;
	CircleButton button = null;
	
	ColorClickListener(ColorControl control) {
		this.control = control;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.colorBtn0:
			color = control.colorStore.getValue0();
			button = control.colorButton0;
			break;
		case R.id.colorBtn1:
			color = control.colorStore.getValue1();
			button = control.colorButton1;
			break;
		case R.id.colorBtn2:
			color = control.colorStore.getValue2();
			button = control.colorButton2;
			break;
		case R.id.colorBtn3:
			color = control.colorStore.getValue3();
			button = control.colorButton3;
			break;

		case R.id.colorBtn4:
			color = control.colorStore.getValue4();
			button = control.colorButton4;
			break;
		}

		if (color != 0x0) {
			control.showShortcutTip();
			button.setImageDrawable(control.selectDrawable);
			
			control.colorPicker.setColor(color);
			
			float[] hsv = new float[3];
			int progress = control.seekBar.getProgress();
			// Brightness is floored at 2 percent so the HSV value channel never reaches zero. For
			// example, progress 50 turns value 1.0 into 0.5, and progress 0 turns it into 0.02.
			if (progress < 2) {
				progress = 2;
			}

			Color.colorToHSV(color, hsv);
			hsv[2] *= progress / 100.0f;

			control.color = Color.HSVToColor(hsv);
			
			
			control.applyColor(control.color);
			// Only a change of selection moves the marker. Tapping the button that is already
			// selected leaves it marked.
			if (control.selectedButton != button) {
				if (control.selectedButton != null) {
					control.selectedButton.setImageDrawable(control.spaceDrawable);
				}
				
				control.selectedButton = button;
			}

		} else {
			// No color is stored for this slot, so the tapped view itself is handed to the dialog
			// to be filled.
			CircleButton button = (CircleButton) v;
			control.showColorDialog(button);
		}
	}
}
