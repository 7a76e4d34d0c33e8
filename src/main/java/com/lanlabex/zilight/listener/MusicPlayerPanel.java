/*
 * Drives the music player area of a screen. It wires the play, previous, next and file-list
 * buttons and a segment control to listeners, starts and binds a media player service, and shows
 * progress, duration and current-track broadcasts on its views. The listeners share this panel's
 * package-private fields. The main ones are service, which stays null until MediaServiceConnection
 * reports the connection, and playlist, which the progress receiver indexes. bindPlayerService
 * must run before the controls can reach the service. unbindPlayerService releases the binding and
 * the receiver, and stopPlayerService ends the started service.
 */
package com.lanlabex.zilight.listener;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briverex.btten.BttenActivity;
import com.lanlabex.zilight.activity.MusicListActivity;
import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.entity.ZiMusicInfo;
import com.lanlabex.zilight.manager.MediaPlayerService;
import com.lanlabex.zilight.widget.CircleProgressView;
import com.lanlabex.zilight.widget.SegmentControl;

import java.util.ArrayList;

public class MusicPlayerPanel {
	static String tag = MusicPlayerPanel.class.getSimpleName();
	/**
	 * Set by each constructor call, so getInstance returns the most recently built panel, or null
	 * before any panel is built.
	 */
	private static MusicPlayerPanel instance = null;

	BttenActivity activity = null;
	
	CircleProgressView progressView = null;
	ImageView playImage = null;
	TextView musicNameView = null;
	TextView artistNameView = null;
	
	/**
	 * Mode index handed to service.setMode in group mode; the constructor sets it to 1 to match
	 * the segment control's first selection.
	 */
	int segmentIndex = 0; 
	
	MediaPlayerService service = null;
	private Intent serviceIntent = null;
	
	ArrayList<ZiMusicInfo> playlist = null;
	
	private final ServiceConnection serviceConnection = new MediaServiceConnection(this);
	private BroadcastReceiver progressReceiver = new PlayerProgressReceiver(this);
	private View.OnClickListener clickListener = new PlayerControlClickListener(this);
	

	public MusicPlayerPanel(Activity activity, View view) {
		instance = this;
		this.activity = (BttenActivity)activity;
		musicNameView = (TextView)view.findViewById(R.id.player_music_name);
		artistNameView = (TextView)view.findViewById(R.id.player_artist_name);
		progressView = (CircleProgressView)view.findViewById(R.id.player_progress);
		progressView.setMax(100);
		progressView.setProgress(0);
		
		view.findViewById(R.id.player_file_list).setOnClickListener(clickListener);
		view.findViewById(R.id.player_prev).setOnClickListener(clickListener);
		view.findViewById(R.id.player_play).setOnClickListener(clickListener);
		view.findViewById(R.id.player_next).setOnClickListener(clickListener);
		playImage = (ImageView)view.findViewById(R.id.player_play);
		segmentIndex = 1;
		SegmentControl segmentControl = (SegmentControl)view.findViewById(R.id.segment_control);
		segmentControl.setSelectedIndex(segmentIndex);
		segmentControl.setOnSegmentControlClickListener(new PlayerSegmentListener(this));
	}
	
	public static MusicPlayerPanel getInstance() { return instance; }
	
	
	final void openMusicList() {
		Intent intent = new Intent(activity, MusicListActivity.class);
		activity.startActivity(intent);
	}
	
	public void setPlaylist(ArrayList<ZiMusicInfo> playlist) {
		this.playlist = playlist;
		// The new list is pushed and playback started with playTrack(0, 0) only when a service is
		// connected; otherwise the list is just stored here.
		if (this.service != null) {
			service.setPlaylist(this.playlist);
			service.playTrack(0,0);
			playImage.setImageResource(R.drawable.selector_player_pause);
		}
		
	}
	
	public void bindPlayerService() {
		// The service field is set only asynchronously by MediaServiceConnection, so this guard
		// skips binding once a connection has arrived.
		if (this.service == null) {
			IntentFilter intentFilter = new IntentFilter("com.lanlabex.zilight.manager.MediaPlayerService.UPDATE_PROGRESS");
			intentFilter.addAction("com.lanlabex.zilight.manager.MediaPlayerService.UPDATE_DURATION");
			intentFilter.addAction("com.lanlabex.zilight.manager.MediaPlayerService.UPDATE_CURRENT_MUSIC");
			activity.registerReceiver(progressReceiver, intentFilter);
			serviceIntent = new Intent(activity, MediaPlayerService.class);
			// Starting the service as well as binding it keeps it running after unbind until
			// stopPlayerService stops it.
			activity.startService(serviceIntent);
			if (activity.bindService(serviceIntent, serviceConnection, BttenActivity.BIND_AUTO_CREATE)) {
				Log.d(tag, "MediaPlayerService - success");
			} else {
				Log.e(tag, "Bind to MediaPlayerService failed");
			}
		}
	}
	
	public void unbindPlayerService() {
		if (this.service != null) {
			service.pause();
			playImage.setImageResource(R.drawable.selector_player_play);
			activity.unbindService(serviceConnection);
			service = null;
			activity.unregisterReceiver(progressReceiver);
		}
	}
	
	public void stopPlayerService() {
		if (this.serviceIntent != null) {
			activity.stopService(serviceIntent);
			serviceIntent = null;
		}
	}
	

}
