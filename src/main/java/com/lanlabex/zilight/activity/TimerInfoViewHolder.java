/*
 * Caches the views of one timer option row with the row's current position, which the adapter
 * updates on each bind and the click listener reads.
 */
package com.lanlabex.zilight.activity;

import android.widget.ImageView;
import android.widget.TextView;

import org.ielse.frame.view.SwitchView;

// 界面缓存：编辑任务功能选项
public class TimerInfoViewHolder {

	TextView titleView;
	TextView infoView;
	ImageView colorView;
	ImageView arrowView;
	SwitchView powerSwitch;

	int position;
	
	final TimerInfoAdapter adapter;
	
	public TimerInfoViewHolder(final TimerInfoAdapter adapter) {
		this.adapter = adapter;
	}
	
}
