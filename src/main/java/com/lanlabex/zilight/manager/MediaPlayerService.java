/*
 * Plays a playlist of local files in a foreground service and lights LEDs to the music. startTrack
 * opens a file and prepares it asynchronously; onPrepared then seeks, starts playback and posts
 * the messages that broadcast the duration and the once-a-second progress. Completion and errors
 * move on to the next track, wrapping around. A Visualizer on the player's audio session delivers
 * FFT frames to onFftDataCapture, which reduces one bin to a level 0..7 that rises at once and
 * decays slowly. updateColor changes the color every tenth frame and scales it through
 * brightnessCurve by mode. setPlaylist must come before playTrack.
 */
package com.lanlabex.zilight.manager;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.briverex.btten.BttenActivity;
import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.entity.LedDevice;
import com.lanlabex.zilight.entity.LedGroup;
import com.lanlabex.zilight.entity.ZiMusicInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayerService extends Service implements MediaPlayer.OnCompletionListener, 
MediaPlayer.OnErrorListener, 
MediaPlayer.OnPreparedListener, Visualizer.OnDataCaptureListener {
	private MediaPlayer mediaPlayer;
	private LedGroup lightList = null;
	private LedDevice light = null;
	/**
	 * Playlist index of the track last started; each change is broadcast through message 2.
	 */
	private int currentIndex;
	private int mode = 0;
	private boolean playing = false;
	private Handler handler = new MediaPlayerHandler(this);
	private List<ZiMusicInfo> playlist;
	/**
	 * Start offset in milliseconds, handed from startTrack to onPrepared.
	 */
	private int seekPosition;
	
	
    private final IBinder binder = new MediaPlayerBinder(this);
    
    private Visualizer visualizer;
    private int sensitivity = 0;
    /**
     * Smoothed brightness column 0..7, carried from one FFT frame to the next.
     */
    private byte level;
    
    private int frameCount = 0;
    private int colorIndex = 0;
    private int lastColorIndex = 0;
    /**
     * Starting at BLACK means silent first frames, which scale to black, send nothing.
     */
    private int lastColor = Color.BLACK;
    
    private void setCurrentIndex(int index) {
		currentIndex = index;
		handler.sendEmptyMessage(2);
	}
	
	/**
	 * Returns without changes if there is no player or the playlist is empty. The index is set and
	 * broadcast before the file is opened. After reset, the file goes in as a descriptor, and the
	 * stream is closed once setDataSource holds it. Preparation then runs asynchronously, so
	 * onPrepared or onError continues the flow.
	 */
	private void startTrack(int index, int startTime) {
		if (mediaPlayer == null||playlist==null||playlist.size()==0) {
			return;
		}
		seekPosition = startTime;
		setCurrentIndex(index);
		FileInputStream stream;
		try {
			String path = playlist.get(index).getPath();
			File file = new File(path);
			stream = new FileInputStream(file);
			Log.w(MediaPlayerService.class.getName(), path);
			mediaPlayer.reset();
			 mediaPlayer.setWakeMode(getApplicationContext(),
			 PowerManager.PARTIAL_WAKE_LOCK);
			 mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(stream.getFD());
			stream.close();
		} catch (Exception e1) {
			// A track that can't be opened (a missing file, an index past the playlist) stops
			// playback here; preparing the player without a source would fail again for each
			// next track.
			e1.printStackTrace();
			playing = false;
			return;
		}
		// If prepareAsync throws, playback skips to the next track.
		try {
			playing = true;
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			playNext();
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps hue and saturation and multiplies the HSV value by the brightnessCurve entry; for
	 * example, BLUE at amplitude 2 in mode 1 gets HSV value 0.3.
	 */
	private int scaleColor(int amplitude, int color)
	{
		int newColor = Color.TRANSPARENT;
		float[] hsv = new float[3];
		
		Color.colorToHSV(color, hsv);
		float scale = brightnessCurve(amplitude);
		
		hsv[2] = hsv[2] * scale;
		newColor = Color.HSVToColor(hsv);
		
		return newColor;
	}
	
	private void updateColor(int amplitude) {
		
		frameCount++;
		// Every 10th frame draws a new index 0..9, bumping a repeat of the last one by one with 9
		// wrapping to 0, so consecutive colors differ.
		if (frameCount % 10 == 0) {
			frameCount = 0;
			
			colorIndex = (int)((Math.random()*100)%10);
			if (lastColorIndex == colorIndex) {
				colorIndex = colorIndex + 1;
				if (colorIndex >= 10) {
					colorIndex = 0;
				}
			}
			
			lastColorIndex = colorIndex;
		}

		int newColor = Color.RED;
		switch (colorIndex) {
		case 0: // red
			newColor = scaleColor(amplitude, Color.RED);
			break;
		case 1: // green
			newColor = scaleColor(amplitude, Color.GREEN);
			break;
		case 2: // Blue
			newColor = scaleColor(amplitude, Color.BLUE);
			break;
		case 3: // Yellow
			newColor = scaleColor(amplitude, Color.YELLOW);
			break;
		case 4: // Orange
			newColor = scaleColor(amplitude, Color.rgb(255, 165, 0));
			break;
		case 5: // Purple
			newColor = scaleColor(amplitude, Color.rgb(160, 32, 240));
			break;
		case 6: // Magenta
			newColor = scaleColor(amplitude, Color.rgb(255, 0, 255));
			break;
		case 7: // LightBlue
			newColor = scaleColor(amplitude, Color.rgb(0, 128, 255));
			break;
		case 8: // GreenBlue
			newColor = scaleColor(amplitude, Color.rgb(0, 255, 128));
			break;
		case 9: // YellowGreen
			newColor = scaleColor(amplitude, Color.rgb(154, 205, 50));
			break;
		}
		
		if (lastColor != newColor) {
			applyColor(newColor);
			lastColor = newColor;
		}
	}
	
	/**
	 * The row is mode 0..2, and mode 0 stays dark until column 4. The column is the level, which
	 * onFftDataCapture keeps within 0..7. A mode outside the rows gives 0, which is black.
	 */
	private float brightnessCurve(int amplitude)
	{
		float[][] values = {
			{0.0f, 0.0f, 0.0f, 0.0f, 0.85f, 1.0f, 1.0f, 1.0f },
			{0.0f, 0.0f, 0.3f, 0.5f, 0.85f, 1.0f, 1.0f, 1.0f },
			{0.0f, 0.2f, 0.5f, 0.8f, 1.0f, 1.0f, 1.0f, 1.0f },
		};

		if (mode < 0 || mode >= values.length)
			return 0;
		
		return values[mode][amplitude];
	}
	
	private void applyColor(int color) {
    	if (light != null) {
    		light.setColor(color);
		}
		else if (lightList != null) {
            int numLeds = lightList.getVisibleLedCount();
			for (int i = 0; i < numLeds; i++) {
                LedDevice led = lightList.getLed(i);
                led.setColor(color);
            }
		}
    }
	/**
	 * Broadcasts the position in whole seconds and posts itself again one second later. The loop
	 * ends on the first run after playing turns false or the player is gone.
	 */
	final void sendProgress() {
		if (mediaPlayer != null && playing) {
			int progress = mediaPlayer.getCurrentPosition() / 1000;
			Intent intent = new Intent();
			intent.setAction("com.lanlabex.zilight.manager.MediaPlayerService.UPDATE_PROGRESS");
			intent.putExtra("com.lanlabex.zilight.manager.MediaPlayerService.UPDATE_PROGRESS", progress);
			sendBroadcast(intent);
			handler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	final void sendDuration() {
		if (mediaPlayer != null) {
			int duration = mediaPlayer.getDuration() / 1000;
			Intent intent = new Intent();
			intent.setAction("com.lanlabex.zilight.manager.MediaPlayerService.UPDATE_DURATION");
			intent.putExtra("com.lanlabex.zilight.manager.MediaPlayerService.UPDATE_DURATION", duration);
			sendBroadcast(intent);
		}
	}
	final void sendCurrentMusic() {
		Intent intent = new Intent();
		intent.setAction("com.lanlabex.zilight.manager.MediaPlayerService.UPDATE_CURRENT_MUSIC");
		intent.putExtra("com.lanlabex.zilight.manager.MediaPlayerService.UPDATE_CURRENT_MUSIC", currentIndex);
		sendBroadcast(intent);
	}
	/**
	 * Replaces any player with a new one that reports preparation, completion and errors to this
	 * service. A fresh Visualizer is attached to its audio session, using the smallest capture
	 * size and half the maximum capture rate, and delivers FFT data only.
	 */
	private void initPlayer() {
		if (mediaPlayer != null) {
			releasePlayer();
		}
		try {
			mediaPlayer = new MediaPlayer();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setWakeMode(getApplicationContext(),
				PowerManager.PARTIAL_WAKE_LOCK);
		// Divisor for the FFT magnitude: 128/18 = 7, the last of the eight columns of
		// brightnessCurve.
		sensitivity = 18;

		if (visualizer != null)
		{
			visualizer.release();
			visualizer = null;
		}
		
		visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
		visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
		visualizer.setDataCaptureListener(this, Visualizer.getMaxCaptureRate() / 2, false, true);
		visualizer.setEnabled(true);
	}
	/**
	 * A stopped player must be prepared again before it can play; startTrack does this through
	 * reset.
	 */
	public void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			playing = false;
		}
	}
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * trackId is an index into the playlist, and startTime is an offset in milliseconds applied in
	 * onPrepared.
	 */
	public void playTrack(int trackId, int startTime) {
		startTrack(trackId, startTime);
	}

	public void setLight(LedDevice light) {
		this.light = light;
		this.lightList = null;
	}
	
	public void setLightList(LedGroup list) {
		this.lightList = list;
		this.light = null;
	}
	
	public void setPlaylist(ArrayList<ZiMusicInfo> playlist) {
		this.playlist = playlist;
	}
	public void releasePlayer() {
		if (mediaPlayer != null) {
			stopPlayback();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void play() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			playing = true;
			// One progress loop at a time: a pause shorter than its second leaves the old one
			// queued.
			handler.removeMessages(1);
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Clearing playing makes the next queued progress message end its loop.
	 */
	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			playing = false;
		}
	}

	/**
	 * Wraps from the last track to the first; for example, with 5 tracks, index 4 goes to 0.
	 */
	public void playNext() {
		if (mediaPlayer == null||playlist==null||playlist.size()==0) {
			return;
		}
		if (currentIndex+1==playlist.size()) {
			startTrack(0,0);
		}else {
			startTrack(currentIndex+1,0);
		}
	}

	public void playPrevious() {
		if (mediaPlayer == null||playlist==null||playlist.size()==0) {
			return;
		}
		// Wraps from the first track to the last.
		if (currentIndex-1<0) {
			startTrack(playlist.size()-1, 0);
		}else {
			startTrack(currentIndex-1, 0);
		}
		
	}
	
	public boolean isPlaying(){
		return playing;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (playlist!=null&&playlist.size()!=0) {
			playNext();
		}
	}

	/**
	 * Builds the player and visualizer, then runs in the foreground with an ongoing, non-clearable
	 * notification. Tapping it brings the target activity forward with CLEAR_TOP and SINGLE_TOP.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		initPlayer();
		
		Intent intent = new Intent(this, BttenActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, 0);

		Notification notification = new Notification.Builder(this)
				.setTicker("ziLight")
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("ziLight").setContentIntent(pendingIntent)
				.build();

		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		startForeground(123456, notification);
	}

	/**
	 * Releases the player first and then the disabled visualizer, and removes the notification
	 * when leaving the foreground.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			releasePlayer();
		}
		
		if (visualizer != null) {
			visualizer.setEnabled(false);
			visualizer.release();
			visualizer = null;
		}
		stopForeground(true);
	}

	/**
	 * Returning true marks the error as handled, so the player does not also call onCompletion.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (playlist!=null&&playlist.size()!=0) 
		{
			playNext();
		}
		else
		{
			mediaPlayer.reset();
		}
		
		return true;
	}

	@Override
	public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
		// magnitudes of the FFT bins (real/imaginary pairs)
		byte[] magnitudes = new byte[fft.length/2+1];
		// Slot 0 takes byte 1, which in the Visualizer FFT layout is the real part of the Nyquist
		// bin, with byte 0 being the DC term.
		magnitudes[0] = (byte) Math.abs(fft[1]);
		
		// Each following real/imaginary pair becomes one magnitude, so magnitudes[1] is the lowest
		// non-DC bin.
		for (int i = 2, j = 1; i < fft.length; ) {
			magnitudes[j] = (byte) Math.hypot(fft[i], fft[i+1]);
			i+=2;
			j++;
		}
		
		// The magnitude is read unsigned (up to 181) and kept within brightnessCurve's columns.
		byte value = (byte) Math.min(7, (magnitudes[1] & 0xFF) / sensitivity);

		// rise immediately, fall off one step per capture
		if (value > level) {
			level = value;
		} else if (level > 0) {
			level--;
		}
		
		// The smoothed level, not the raw value, drives the LEDs; for example, values 5, 2, 2, 2
		// give levels 5, 4, 3, 2.
		updateColor(level);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Seeks before starting so playback resumes at startTime. Message 3 sends the duration,
		// then message 1 starts the progress loop, in place of the one the last track started.
		mediaPlayer.seekTo(seekPosition);
		mediaPlayer.start();
		handler.sendEmptyMessage(3);
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	    // Sticky, so the system recreates the service after killing it.
	    return START_STICKY;
	}
	@Override
	public boolean onUnbind(Intent intent) {
		// Playback keeps going after the last client unbinds.
		return super.onUnbind(intent);
	}

	/**
	 * initPlayer turns waveform capture off, so this callback is not fed.
	 */
	@Override
	public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
	}

	
}
