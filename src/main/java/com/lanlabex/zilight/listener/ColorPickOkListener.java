/*
 * Confirms the shortcut edit dialog. The picked color is saved to the slot matching the button's
 * id and shown on the button, then the dialog is closed.
 */
package com.lanlabex.zilight.listener;

import android.app.AlertDialog;
import android.view.View;

import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.widget.CircleButton;
import com.lanlabex.zilight.widget.ColorPicker;

class ColorPickOkListener implements View.OnClickListener {

	final ColorControl control;
	
	private final ColorPicker picker;
	private final CircleButton button;
	private final AlertDialog dialog;
	
	ColorPickOkListener(ColorControl control, ColorPicker picker, CircleButton button, AlertDialog dialog) {
		this.control = control;
		this.picker = picker;
		this.button = button;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		int value = picker.getColor();

		// store the color shortcut
		switch (button.getId()) {
		case R.id.colorBtn0:
			control.colorStore.setValue0(value);
			break;
		case R.id.colorBtn1:
			control.colorStore.setValue1(value);
			break;
		case R.id.colorBtn2:
			control.colorStore.setValue2(value);
			break;
		case R.id.colorBtn3:
			control.colorStore.setValue3(value);
			break;
		case R.id.colorBtn4:
			control.colorStore.setValue4(value);
			break;
		}

		// The empty-marker image replaces any selection mark, though selectedButton may still
		// point at this button.
		button.setImageDrawable(control.spaceDrawable);
		button.setColor(value);
		dialog.dismiss();
	}
}
