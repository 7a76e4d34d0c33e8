/*
 * Updates the weekday bit mask when a row of the periods picker is tapped, then redraws the list.
 */
package com.lanlabex.zilight.activity;

import android.view.View;
import android.widget.AdapterView;

// 编辑任务：时间项单击事件
class TimerPeriodItemClickListener implements AdapterView.OnItemClickListener {

	final TimerPeriodsPickerActivity activity;
	
	TimerPeriodItemClickListener(final TimerPeriodsPickerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {	// 切换 前7项的全选与全不选状态
			// Any non-zero mask, full or partial, becomes 0, and only 0 becomes 254, which has
			// bits 1 to 7 set.
			this.activity.weekdays = (this.activity.weekdays == 0 ? 254 : 0);
		} else {
			// Any other row flips its own bit; for example, tapping row 3 turns 0 into 8.
			this.activity.weekdays = this.activity.weekdays ^ (1 << position);
		}
		
		this.activity.periodsAdapter.notifyDataSetChanged();
	}

}
