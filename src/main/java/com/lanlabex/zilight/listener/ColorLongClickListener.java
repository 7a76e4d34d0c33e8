/*
 * Opens the shortcut edit dialog for a long-pressed color button. Returning true consumes the
 * press, so no click follows it.
 */
package com.lanlabex.zilight.listener;

import android.view.View;

import com.lanlabex.zilight.widget.CircleButton;

class ColorLongClickListener implements View.OnLongClickListener {

	final ColorControl control;
	
	ColorLongClickListener(ColorControl control) {
		this.control = control;
	}

	@Override
	 public boolean onLongClick(View v) {
		CircleButton button = (CircleButton) v;
		control.showColorDialog(button);

		return true;
	}
}
