/*
 * Leaves the custom mode editor without saving: it calls onPause on the shared CustomModeControl,
 * then goes back, so no mode is added or written.
 */
package com.lanlabex.zilight.activity;

import android.view.View;

import com.lanlabex.zilight.listener.CustomModeControl;

// 自定义模式：取消按钮单击事件
class CustomModeCancelClickListener implements View.OnClickListener {

	final CustomModeEditActivity activity;
	
	CustomModeCancelClickListener(final CustomModeEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		CustomModeControl.getInstance().onPause();
		this.activity.onBackPressed();
	}

}
