/*
 * Routes taps on the four player buttons to the panel's media service. It swaps the play button
 * image between the play and pause selectors to match the resulting state.
 */
package com.lanlabex.zilight.listener;

import android.view.View;

import com.lanlabex.zilight.activity.R;

class PlayerControlClickListener implements View.OnClickListener {
	final MusicPlayerPanel panel;
	
	PlayerControlClickListener(MusicPlayerPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Playback is stopped before the list opens, and the icon returns to play. Before the
		// service connects there is nothing to stop.
		case R.id.player_file_list:
			if (panel.service != null) {
				panel.service.stopPlayback();
			}
			panel.playImage.setImageResource(R.drawable.selector_player_play);
			panel.openMusicList();
			break;
		case R.id.player_prev:
			if (panel.service != null) {
				panel.service.playPrevious();
				panel.playImage.setImageResource(R.drawable.selector_player_pause);
			}
			break;
		case R.id.player_play:
			// With no playlist yet, the play button opens the music list instead of toggling
			// playback.
			if (panel.playlist == null) {
				panel.openMusicList();
				return;
			}
			// isPlaying decides the toggle: a service that is not playing starts and shows pause,
			// and a playing one pauses and shows play.
			if (!panel.service.isPlaying()) {
				panel.service.play();
				panel.playImage.setImageResource(R.drawable.selector_player_pause);
			} else {
				panel.service.pause();
				panel.playImage.setImageResource(R.drawable.selector_player_play);
			}
			break;
		case R.id.player_next:
			if (panel.service != null) {
				panel.service.playNext();
				panel.playImage.setImageResource(R.drawable.selector_player_pause);
			}
			break;
		}
	}
	
}
