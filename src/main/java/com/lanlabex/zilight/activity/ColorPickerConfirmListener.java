/*
 * Applies the color picker's current color to one swatch of the custom mode editor when the
 * dialog's confirm button is pressed, then closes the dialog.
 */
package com.lanlabex.zilight.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.lanlabex.zilight.widget.ColorPicker;

// 色盘：确认事件
class ColorPickerConfirmListener implements View.OnClickListener {

	final CustomModeEditActivity activity;
	private final ColorPicker picker;
	private final ImageView colorView;
	private final AlertDialog dialog;
	
	ColorPickerConfirmListener(final CustomModeEditActivity activity, final ColorPicker picker, final ImageView colorView, final AlertDialog dialog) {
		this.activity = activity;
		this.picker = picker;
		this.colorView = colorView;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		int color = this.picker.getColor();
		this.colorView.setBackgroundColor(color);
		
		// The swatch's tag must be an Integer index into activity.colors, and the preview and that
		// slot are set together so the saved mode matches what is shown.
		this.activity.colors[(Integer) this.colorView.getTag()] = color;
		this.dialog.dismiss();
	}

}
