/*
 * Receives the media player service once binding completes and stores it in the panel's service
 * field, which other panel listeners check for null before use. On connect it hands the service
 * the current LED, or else the current group plus the panel's segment index. On disconnect it
 * clears the field.
 */
package com.lanlabex.zilight.listener;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.lanlabex.zilight.entity.LedGroup;
import com.lanlabex.zilight.manager.MediaPlayerBinder;

class MediaServiceConnection implements ServiceConnection {
	final MusicPlayerPanel panel;
	
	MediaServiceConnection(MusicPlayerPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onServiceConnected(ComponentName classname, IBinder binder) {
		panel.service = ((MediaPlayerBinder)binder).getService();
		if (panel.activity.isOneLedMode()) {
			panel.service.setLight(panel.activity.getCurrentDevice());
		} else {
			LedGroup group = panel.activity.getCurrentGroup();
			panel.service.setLightList(group);
			panel.service.setMode(panel.segmentIndex);
		}
		
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		panel.service = null;
		Log.i(MusicPlayerPanel.tag, "MediaPlayerService disconnected");
	}
}
