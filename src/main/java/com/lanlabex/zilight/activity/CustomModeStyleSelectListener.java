/*
 * Makes the tapped style button the single selected one and clears the selection on the previous
 * one.
 */
package com.lanlabex.zilight.activity;

import android.view.View;
import android.widget.Button;

// 自定义模式：变换样式单击事件
class CustomModeStyleSelectListener implements View.OnClickListener {

	final CustomModeEditActivity activity;
	
	CustomModeStyleSelectListener(final CustomModeEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// selectedStyleButton must be non-null before the first tap, and tapping the button that
		// is already selected changes nothing.
		if (this.activity.selectedStyleButton != view) {
			this.activity.selectedStyleButton.setSelected(false);
			this.activity.selectedStyleButton = (Button) view;
			this.activity.selectedStyleButton.setSelected(true);
		}
	}

}
