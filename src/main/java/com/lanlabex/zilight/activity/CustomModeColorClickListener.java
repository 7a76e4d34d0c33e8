/*
 * Opens the activity's color picker for the tapped swatch, and the click must come from an
 * ImageView because the view is cast before being passed on.
 */
package com.lanlabex.zilight.activity;

import android.view.View;
import android.widget.ImageView;

// 自定义模式：颜色单击事件
class CustomModeColorClickListener implements View.OnClickListener {

	final CustomModeEditActivity activity;
	
	CustomModeColorClickListener(final CustomModeEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.showColorPicker((ImageView) view);
	}

}
