/*
 * Closes the color picker dialog without reading the picker, so the swatch and the activity's
 * colors array keep their previous values.
 */
package com.lanlabex.zilight.activity;

import android.app.AlertDialog;
import android.view.View;

// 色盘：取消事件
class ColorPickerCancelListener implements View.OnClickListener {

	final CustomModeEditActivity activity;
	
	private final AlertDialog dialog;
	
	ColorPickerCancelListener(final CustomModeEditActivity activity, final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}

}
