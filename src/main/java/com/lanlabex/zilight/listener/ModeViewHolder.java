/*
 * Caches a mode row's name and check views so recycled rows skip findViewById lookups.
 */
package com.lanlabex.zilight.listener;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Simple view holder
 *
 */
public class ModeViewHolder {
	final ModeListAdapter owner;
	TextView nameView;
	ImageView checkView;
	
	public ModeViewHolder(ModeListAdapter owner) {
		this.owner = owner;
	}
}
