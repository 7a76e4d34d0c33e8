/*
 * Caches one list row's views together with the index of the mode it currently shows; the adapter
 * rewrites that index on every rebind.
 */
package com.lanlabex.zilight.listener;

import android.widget.ImageView;
import android.widget.TextView;

public class CustomModeViewHolder {

	int position;
	ImageView[] colorViews;
	TextView nameView;
	TextView typeView;
	TextView speedView;
	
	final CustomModeAdapter adapter;
	
	public CustomModeViewHolder(CustomModeAdapter adapter) {
		this.adapter = adapter;
	}
}
