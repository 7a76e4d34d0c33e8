/*
 * On each change, passes the target's volumeSeekBar progress to recordService.setMode, and does
 * nothing while recordService is null. Touch start and stop are ignored.
 */
package com.lanlabex.zilight.listener;

import android.widget.SeekBar;

/**
 * Seek bar listener that passes the volume to the recording service
 *
 */
class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
	final AudioRecordControl target;
	
	
	SeekBarProgressListener(AudioRecordControl target) {
		this.target = target;
		
	}
	
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (target.recordService != null)
			target.recordService.setMode(target.volumeSeekBar.getProgress());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

}
