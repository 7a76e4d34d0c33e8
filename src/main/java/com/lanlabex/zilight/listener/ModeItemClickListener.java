package com.lanlabex.zilight.listener;

import android.view.View;
import android.widget.AdapterView;

import com.lanlabex.zilight.entity.SystemMode;
import com.lanlabex.zilight.mode.SystemModeType;

/**
 * Handling click event of a mode item.
 *
 */
class ModeItemClickListener implements AdapterView.OnItemClickListener {
	final SpeedModePanel owner;
	
	ModeItemClickListener(SpeedModePanel owner) {
		this.owner = owner;
	}
	
	
	
	/**
	 * Marks the row, redraws the check marks, then sends the mode with the current speed.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.selectedMode = position;
		owner.adapter.notifyDataSetChanged();
		// Map the list position to a mode value, skipping the gaps after positions 6 and 16
		int packetIndex = owner.selectedMode;
		// Same mapping as SpeedSeekBarListener: position 6 stays 6, position 7 becomes 8, position
		// 17 becomes 19.
		if (owner.selectedMode > 16) {
			packetIndex = packetIndex + 2;
		} else if (owner.selectedMode > 6) {
			packetIndex = packetIndex + 1;
		}
		SystemMode mode = new SystemMode();
		mode.setSpeed(owner.speedSeekBar.getProgress());
		mode.setModeType(SystemModeType.fromValue(SystemModeType.SystemModeType1.getValue() + packetIndex));
		owner.sendSettings(mode);
	}
}
