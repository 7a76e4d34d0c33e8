/*
 * Toggles the audio page between the music and microphone views on each click. It swaps the switch
 * icon and moves the binding so that only the newly visible panel stays bound.
 */
package com.lanlabex.zilight.listener;

import android.view.View;

import com.lanlabex.zilight.activity.R;

class AudioSwitchListener implements View.OnClickListener {

	final AudioControl control;
	
	AudioSwitchListener(AudioControl control) {
		this.control = control;
	}

	@Override
	public void onClick(View v) {
		if (control.audioView.getVisibility() == View.VISIBLE) {
			control.audioView.setVisibility(View.GONE);
			control.micView.setVisibility(View.VISIBLE);
			control.switchImage.setBackgroundResource(R.drawable.selector_audio_switch_btn);

			// Unbinding before binding keeps at most one of the two services bound by this page.
			control.musicControl.unbindPlayerService();
			control.recordControl.bindRecordService();
			
		} else {
			control.audioView.setVisibility(View.VISIBLE);
			control.micView.setVisibility(View.GONE);
			control.switchImage.setBackgroundResource(R.drawable.selector_record_switch_btn);
			
			control.recordControl.unbindRecordService();
			control.musicControl.bindPlayerService();
		}
	}
}
