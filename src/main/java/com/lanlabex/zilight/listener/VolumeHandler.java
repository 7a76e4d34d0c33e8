/*
 * Passes the msg.what value of each received message to the mic view as its level, on the thread
 * whose looper the handler uses.
 */
package com.lanlabex.zilight.listener;

import android.os.Handler;
import android.os.Message;

class VolumeHandler extends Handler {
	
	final AudioRecordControl control;
	
	VolumeHandler(AudioRecordControl control) {
		this.control = control;
	}

	@Override
	public void handleMessage(Message msg) {
		control.micView.setLevel(msg.what);
	}
}
