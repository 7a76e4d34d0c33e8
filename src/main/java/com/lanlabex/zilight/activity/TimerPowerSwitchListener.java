/*
 * Copies the power switch's position into the edited timer's state and redraws the option list.
 * The list shows the mode row only when the state is ON, so toggling the switch adds or removes
 * that row.
 */
package com.lanlabex.zilight.activity;

import android.view.View;

import org.ielse.frame.view.OnStateChangedListener;

import com.lanlabex.zilight.entity.PowerState;

// 编辑任务：电源开关状态变化事件
class TimerPowerSwitchListener implements OnStateChangedListener {

	final TimerEditActivity activity;
	
	TimerPowerSwitchListener(final TimerEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void toggleToOn(View view) {
		this.activity.timer.setState(PowerState.ON);
		this.activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void toggleToOff(View view) {
		this.activity.timer.setState(PowerState.OFF);
		this.activity.adapter.notifyDataSetChanged();
	}

}
