/*
 * Drives the microphone panel. It binds to AudioRecordService, and RecordServiceConnection starts
 * recording once the connection arrives. Level messages then flow through VolumeHandler to the mic
 * view. A non-null recordService marks a live connection.
 */
package com.lanlabex.zilight.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.briverex.btten.BttenActivity;
import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.manager.AudioRecordService;
import com.lanlabex.zilight.widget.AudioRecordMicView;

public class AudioRecordControl {
	
    static final String TAG = AudioRecordControl.class.getSimpleName();
    
	BttenActivity activity = null;
	
	AudioRecordService recordService = null;

	AudioRecordMicView micView = null;
	SeekBar volumeSeekBar = null;
	
	private final ServiceConnection connection  = new RecordServiceConnection(this);
	
	Handler levelHandler = new VolumeHandler(this);
	
	public AudioRecordControl(Activity activity, View view)
	 {
		this.activity = (BttenActivity) activity;
		
		micView = (AudioRecordMicView) view.findViewById(R.id.mic_record_volume);
		
        volumeSeekBar = (SeekBar)view.findViewById(R.id.recorder_seekbar_vol);
        // Sensitivity runs from 0 to 6 and starts at the middle value, 3. In group mode the
        // connection passes this progress to the service as its mode.
        volumeSeekBar.setMax(6);
        volumeSeekBar.setProgress(3);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
	}
	
	public void bindRecordService() {
		// recordService is assigned only in the connection callback, so this guard skips the bind
		// only after a connection is up, not while one is pending.
		if (recordService == null) {
			Intent recordServiceIntent = new Intent(activity, AudioRecordService.class);
	        boolean result = activity.bindService(recordServiceIntent, connection, Context.BIND_AUTO_CREATE);
	        if (result) {
	        	Log.d(TAG, "RecordService - success");
	        } else {
	        	Log.e(TAG, "Bind to RecordService failed");
	        }
		}
	}
	
	public void unbindRecordService() {
		// Recording is stopped while the service reference is still valid. Clearing the field
		// afterwards lets the next bindRecordService call bind again.
		if (recordService != null) {
			// stop recording
			recordService.stopRecording();
			
			// unbind record service
			activity.unbindService(connection);
			recordService = null;
		}
	}
}
