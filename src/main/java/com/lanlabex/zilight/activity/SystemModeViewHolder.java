/*
 * Holds the name and check views of one system mode row, so the adapter does not have to look them
 * up again.
 */
package com.lanlabex.zilight.activity;

import android.widget.ImageView;
import android.widget.TextView;

// 界面缓存：系统模式
public class SystemModeViewHolder {

	TextView nameView;
	ImageView checkView;

	final SystemModeAdapter adapter;
	
	public SystemModeViewHolder(final SystemModeAdapter adapter) {
		this.adapter = adapter;
	}
	
}
