/*
 * Clears a swatch on long press by setting its background and its colors slot to 0, fully
 * transparent in Android's color format.
 */
package com.lanlabex.zilight.activity;

import android.view.View;

// 自定义模式：颜色长时间按下事件
class CustomModeColorLongClickListener implements View.OnLongClickListener {

	final CustomModeEditActivity activity;
	
	CustomModeColorLongClickListener(final CustomModeEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View view) {
		view.setBackgroundColor(0);
		
		int index = (Integer) view.getTag();
		this.activity.colors[index] = 0;
		
		// Returning true consumes the long press, so the ordinary click does not also open the
		// picker.
		return true;
	}

}
