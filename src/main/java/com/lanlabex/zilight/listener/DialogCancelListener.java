/*
 * Closes the shortcut edit dialog without storing anything, so the slot and button keep their
 * previous color.
 */
package com.lanlabex.zilight.listener;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	
	final ColorControl control;
	private final AlertDialog dialog;
	
	DialogCancelListener(ColorControl control, AlertDialog dialog) {
		this.control = control;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
