/*
 * Opens the picker for the tapped timer option: the repeat-days row starts the periods picker with
 * the current weekdays, the mode row starts the mode picker, and a click on the switch row does
 * nothing here.
 */
package com.lanlabex.zilight.activity;

import android.content.Intent;
import android.view.View;

// 编辑任务：功能项单击事件
class TimerItemClickListener implements View.OnClickListener {

	final TimerEditActivity activity;
	
	TimerItemClickListener(final TimerEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// The tag is set when TimerInfoAdapter inflates the row, and it holds the row position.
		final TimerInfoViewHolder holder = (TimerInfoViewHolder) view.getTag();
		if (holder.position == 0) {
			final Intent intent = new Intent(this.activity, TimerPeriodsPickerActivity.class);
			intent.putExtra("weekdays", this.activity.timer.getWeekdays());
			// Request codes 0 and 1 let the editor tell the results of the two pickers apart.
			this.activity.startActivityForResult(intent, 0);
		} else if (holder.position == 2) {
			final Intent intent = new Intent(this.activity, TimerModePickerActivity.class);
			this.activity.startActivityForResult(intent, 1);
		}
	}

}
