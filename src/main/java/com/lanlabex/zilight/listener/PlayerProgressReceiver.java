/*
 * Updates the music panel from the media player service's broadcasts. Progress moves the circular
 * progress view and duration sets its maximum. A current-track index picks the playlist entry
 * whose title and artist are shown.
 */
package com.lanlabex.zilight.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlabex.zilight.entity.ZiMusicInfo;

class PlayerProgressReceiver extends BroadcastReceiver {
	final MusicPlayerPanel panel;
	
	PlayerProgressReceiver(MusicPlayerPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.lanlabex.zilight.manager.MediaPlayerService.UPDATE_PROGRESS".equals(action)) {
			// Each extra is read under the same key string as its action and defaults to 0 when
			// absent.
			panel.progressView.setProgress(intent.getIntExtra("com.lanlabex.zilight.manager.MediaPlayerService.UPDATE_PROGRESS", 0));
		} else if ("com.lanlabex.zilight.manager.MediaPlayerService.UPDATE_DURATION".equals(action)) {
			// The duration replaces the panel's first maximum of 100, so later progress values
			// scale against it.
			panel.progressView.setMax(intent.getIntExtra("com.lanlabex.zilight.manager.MediaPlayerService.UPDATE_DURATION", 0));
		} else if ("com.lanlabex.zilight.manager.MediaPlayerService.UPDATE_CURRENT_MUSIC".equals(action)) {
			int currentIndex = intent.getIntExtra("com.lanlabex.zilight.manager.MediaPlayerService.UPDATE_CURRENT_MUSIC", 0);
			// The index refers to panel.playlist, which must be the same list passed to the
			// service through setPlaylist.
			ZiMusicInfo musicInfo = panel.playlist.get(currentIndex);
			panel.musicNameView.setText(musicInfo.getTitle());
			panel.artistNameView.setText(musicInfo.getArtist());
		}
	}
}
