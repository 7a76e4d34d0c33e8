/*
 * Caches one periods row's title and check views and whether the row was last drawn as checked.
 */
package com.lanlabex.zilight.activity;

import android.widget.ImageView;
import android.widget.TextView;

// 界面缓存：编辑任务时间项
public class TimerPeriodsViewHolder {

	TextView titleView;
	ImageView checkView;
	boolean checked;
	
	final TimerPeriodsAdapter adapter;
	
	public TimerPeriodsViewHolder(final TimerPeriodsAdapter adapter) {
		this.adapter = adapter;
	}
	
}
