/*
 * Caches a timer row's views and its current list position, which TimerItemMenuListener reads when
 * the row is tapped.
 */
package com.lanlabex.zilight.listener;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Simple view holder
 *
 */
public class TimerViewHolder {
	final TimerListAdapter owner;
	TextView titleView;
	TextView periodsView;
	TextView modeView;
	ImageView colorView;
	int position;
	
	
	public TimerViewHolder(TimerListAdapter owner) {
		this.owner = owner;
	}
}
