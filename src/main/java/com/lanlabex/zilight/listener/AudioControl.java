/*
 * Hosts two audio panels on one tab page, a music player and a microphone recorder, and shows only
 * one of them at a time. The constructor builds both panels over the same page view and starts
 * with the music view visible. AudioSwitchListener flips the visibility and moves the service
 * binding from one panel to the other. onShow, onHide and canLeave bind or unbind only the service
 * of whichever view is visible, so view visibility is the shared state that decides which service
 * is live.
 */
package com.lanlabex.zilight.listener;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.briverex.btten.PageView;
import com.briverex.btten.TabController;
import com.lanlabex.zilight.activity.R;

public class AudioControl extends PageView {

    private View switchButton = null;
    ImageView switchImage = null;
    View audioView = null;
    View micView = null;
    
    MusicPlayerPanel musicControl = null;
    AudioRecordControl recordControl = null;
    
	public AudioControl(Activity activity, int layoutId, TabController controller) {
		super(activity, layoutId, controller);
		
        audioView = view.findViewById(R.id.audio_control_view);
        micView = view.findViewById(R.id.mic_control_view);
        
        audioView.setVisibility(View.VISIBLE);
        micView.setVisibility(View.GONE);
        
        // Both fields are still null when the constructor runs, so both panels are always created
        // here.
        if (musicControl == null) {
        	musicControl = new MusicPlayerPanel(activity, view);
        }
        
        if (recordControl == null) {
        	recordControl = new AudioRecordControl(activity, view);
        }
        
        switchImage = (ImageView) view.findViewById(R.id.switch_music_mode_btn_img);
        switchButton = view.findViewById(R.id.switch_music_mode_btn);
        switchButton.setOnClickListener(new AudioSwitchListener(this));
    }
	
	@Override
	public boolean canLeave() {
		// Leaving the page releases the visible panel's service the same way hiding does, and the
		// page never blocks the switch.
		onHide();
        
    	return true;
	}
	
	@Override
	public void onShow () {
		if (recordControl != null && micView.getVisibility() == View.VISIBLE) {
			recordControl.bindRecordService();
		}
		
		if (musicControl != null && audioView.getVisibility() == View.VISIBLE) {
			musicControl.bindPlayerService();
		}
	}

	@Override
	public void onHide() {
		if (recordControl != null && micView.getVisibility() == View.VISIBLE) {
			recordControl.unbindRecordService();
		}
		
		if (musicControl != null && audioView.getVisibility() == View.VISIBLE) {
			musicControl.unbindPlayerService();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (musicControl != null) {
			musicControl.stopPlayerService();
		}	
	}

}
