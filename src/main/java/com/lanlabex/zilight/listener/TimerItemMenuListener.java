/*
 * Remembers which timer row was tapped by copying the position stored in its TimerViewHolder tag
 * into the panel's selectedIndex. It then opens the popup menu activity, whose edit or delete
 * choice relies on that index.
 */
package com.lanlabex.zilight.listener;

import android.content.Intent;
import android.view.View;

import com.lanlabex.zilight.activity.TimerPopupMenuActivity;

/**
 * Show menu window for editing or deleting a selected item
 * 
 *
 */
class TimerItemMenuListener implements View.OnClickListener {
	final TimerPanel owner;
	
	
	TimerItemMenuListener(TimerPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		TimerViewHolder viewHolder = (TimerViewHolder)v.getTag();
		owner.selectedIndex = viewHolder.position;
		Intent intent = new Intent(owner.hostActivity, TimerPopupMenuActivity.class);
		owner.hostActivity.startActivity(intent);
	}
}
