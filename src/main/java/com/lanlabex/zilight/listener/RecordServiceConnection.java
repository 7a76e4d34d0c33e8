/*
 * Completes the record binding. On connect it stores the service, points it at the current device
 * or group, hands it the level handler and starts recording. On disconnect it clears the reference
 * so that a later bind can run.
 */
package com.lanlabex.zilight.listener;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.lanlabex.zilight.entity.LedGroup;
import com.lanlabex.zilight.manager.AudioRecordBinder;

class RecordServiceConnection implements ServiceConnection {
	
	final AudioRecordControl control;
	
	RecordServiceConnection(AudioRecordControl control) {
		this.control = control;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		control.recordService = ((AudioRecordBinder) service).getService();

		if (control.activity.isOneLedMode()) {
			control.recordService.setLight(control.activity.getCurrentDevice());
		} else {
			LedGroup group = control.activity.getCurrentGroup();
			control.recordService.setLightList(group);
			// Only group mode passes the volume bar's progress, 0 to 6, to the service as its
			// mode.
			control.recordService.setMode(control.volumeSeekBar.getProgress());
		}

		control.recordService.setHandler(control.levelHandler);

		// Start recording
		control.recordService.startRecording();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		control.recordService = null;
		Log.i(AudioRecordControl.TAG, "RecordingService disconnected");
	}
}
