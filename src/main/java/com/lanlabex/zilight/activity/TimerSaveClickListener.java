package com.lanlabex.zilight.activity;

import android.view.View;

import com.lanlabex.zilight.listener.TimerPanel;

// 编辑任务：保存按钮单击事件
class TimerSaveClickListener implements View.OnClickListener {

	final TimerEditActivity activity;
	
	TimerSaveClickListener(final TimerEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// An edited copy takes the place of its original. New timers are appended once.
		if (this.activity.itemIndex >= 0) {
			this.activity.timerList.set(this.activity.itemIndex, this.activity.timer);
		} else if (!this.activity.timerList.contains(this.activity.timer)) {
			this.activity.timerList.add(this.activity.timer);
		}
		
		TimerPanel.getInstance().refreshTimers();
		this.activity.onBackPressed();
	}

}
