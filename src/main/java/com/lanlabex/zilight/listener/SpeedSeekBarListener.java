package com.lanlabex.zilight.listener;

import android.widget.SeekBar;

import com.lanlabex.zilight.entity.SystemMode;
import com.lanlabex.zilight.mode.SystemModeType;

/**
 * Touch listener for alter LED mode speed
 *
 */
class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final SpeedModePanel owner;
	
	SpeedSeekBarListener(SpeedModePanel owner) {
		this.owner = owner;
	}
	

	/**
	 * Resends the selected mode with the new speed on every change, whether from the user or from
	 * code. This must use the same position mapping as ModeItemClickListener.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Until a mode row is picked (selectedMode -1) there is no mode to send.
		if (owner.selectedMode < 0) {
			return;
		}
		// Map the list position to a mode value, skipping the gaps after positions 6 and 16
		int packetIndex = owner.selectedMode;
		// For example, position 5 stays 5, position 7 becomes 8 and position 17 becomes 19.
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

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

}
