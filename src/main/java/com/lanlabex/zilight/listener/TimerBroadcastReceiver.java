/*
 * Handles two device replies that arrive in order. A reported time is shown in the panel and
 * followed by a request for the device's timers. The timer report then refreshes the list and the
 * add button.
 */
package com.lanlabex.zilight.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

/**
 * A broadcast receiver handling two timer-related events: the reported date/time and the reported timers
 *
 */
class TimerBroadcastReceiver extends BroadcastReceiver {
	final TimerPanel owner;
	
	TimerBroadcastReceiver(TimerPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.lanlabex.zilight.entity.led_req_time_ok".equals(action)) {
			Time t = new Time();
			// Time.set(long) takes milliseconds, so longData is read as a millisecond time,
			// defaulting to 0 when absent.
			long time = intent.getExtras().getLong("longData", 0);
			t.set(time);
			owner.currentTimeView.setText(owner.formatTime(t));
			owner.getDevice().requestTimers();
		} else if ("com.lanlabex.zilight.entity.led_req_timer_ok".equals(action)) {
			owner.addButton.setEnabled(owner.getTimers().size() < 5);
			owner.listAdapter.notifyDataSetChanged();
		} 
	}

}
