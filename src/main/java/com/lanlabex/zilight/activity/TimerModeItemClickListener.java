/*
 * Stores the tapped list position as the selected mode and redraws the list, so the adapter moves
 * the check image to that row.
 */
package com.lanlabex.zilight.activity;

import android.view.View;
import android.widget.AdapterView;

// 编辑模式项目：单击事件
class TimerModeItemClickListener implements AdapterView.OnItemClickListener {

	final TimerModePickerActivity activity;
	
	TimerModeItemClickListener(final TimerModePickerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.activity.selectedMode = position;
		this.activity.modeAdapter.notifyDataSetChanged();
	}

}
