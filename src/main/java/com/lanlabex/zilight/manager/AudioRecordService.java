/*
 * Drives LEDs from microphone loudness. A MediaRecorder runs with its output discarded, and a
 * Timer posts a tick to pollHandler every intervalMs. sampleAmplitude turns each peak reading into
 * a normalized decibel level. quantizeLevel maps that level to one of seven brightness steps,
 * using the threshold row chosen by mode, and reports the step to the optional handler.
 * updateColor scales one of ten base colors by that step and sends it to the single light or to
 * the group. Call setMode and setLight or setLightList before startRecording; stopRecording
 * releases the recorder, but the timer keeps running until onDestroy.
 */
package com.lanlabex.zilight.manager;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.lanlabex.zilight.entity.LedDevice;
import com.lanlabex.zilight.entity.LedGroup;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioRecordService extends Service {
	final private String tag = AudioRecordService.class.getSimpleName();
	
	private MediaRecorder recorder;
	private String outputFile;
    private LedGroup lightList = null;
	private LedDevice light = null;
	/**
	 * Optional receiver of the quantized step index 0..6, sent as the message's what.
	 */
	private Handler handler = null;
	/**
	 * Row 0..6 of the threshold table in quantizeLevel; any other value makes scaleColor return
	 * TRANSPARENT.
	 */
	private int mode = 0;

    private final IBinder binder = new AudioRecordBinder(this);
    /**
     * Peak reading treated as 0 dB; readings below it give negative levels and so brightness 0.
     */
    private int maxAmplitude = 600;
    /**
     * Polling period in milliseconds, used both as the first delay and as the repeat period.
     */
    private int intervalMs = 70;
	
    private final Timer timer = new Timer();
    Handler pollHandler = new AudioRecordHandler(this);
    private TimerTask pollTask = new RecordTimerTask(this);
    
    /**
     * Counts samples since the last color change; lastColor suppresses writes of an unchanged
     * color.
     */
    private int frameCount = 0;
    private int colorIndex = 0;
    private int lastColorIndex = 0;
    private int lastColor = Color.TRANSPARENT;
    
	/**
	 * Keeps the hue and saturation of color and multiplies its HSV value by the quantized step.
	 * For example, RED at step 0.5 becomes a half-bright red, and at step 0 it becomes opaque
	 * black.
	 */
	private int scaleColor(float level, int color)
	{
		int newColor = Color.TRANSPARENT;
		float[] hsv = new float[3];
		
		if (mode < 0 || mode > 6) {
			return Color.TRANSPARENT;
		}
		
		Color.colorToHSV(color, hsv);
		level = quantizeLevel(level);
		
		hsv[2] = hsv[2] * level;
		newColor = Color.HSVToColor(hsv);
		
		return newColor;
	}
	
	private void updateColor(float level) {
		
		frameCount++;
		// Every 12th call resets the counter and draws an index 0..9; if it equals the last index
		// it is bumped by one, with 9 wrapping to 0, so two consecutive colors always differ.
		if (frameCount % 12 == 0) {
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
			newColor = scaleColor(level, Color.RED);
			break;
		case 1: // green
			newColor = scaleColor(level, Color.GREEN);
			break;
		case 2: // Blue
			newColor = scaleColor(level, Color.BLUE);
			break;
		case 3: // Yellow
			newColor = scaleColor(level, Color.YELLOW);
			break;
		case 4: // Orange
			newColor = scaleColor(level, Color.rgb(255, 165, 0));
			break;
		case 5: // Purple
			newColor = scaleColor(level, Color.rgb(160, 32, 240));
			break;
		case 6: // Magenta
			newColor = scaleColor(level, Color.rgb(255, 0, 255));
			break;
		case 7: // LightBlue
			newColor = scaleColor(level, Color.rgb(0, 128, 255));
			break;
		case 8: // GreenBlue
			newColor = scaleColor(level, Color.rgb(0, 255, 128));
			break;
		case 9: // YellowGreen
			newColor = scaleColor(level, Color.rgb(154, 205, 50));
			break;
		}
		
		// Only a change is sent. The first call always sends, because even black (alpha 255)
		// differs from the initial TRANSPARENT.
		if (lastColor != newColor) {
			applyColor(newColor);
			lastColor = newColor;
		}
	}
	
	/**
	 * Picks the threshold row for mode and returns the brightness for the band that level falls
	 * in. Row 0 needs the loudest input and row 6 the quietest. Anything below the first threshold
	 * gives 0, and anything at or above the last gives 1.0. Example: mode 2 with level 0.52 falls
	 * in [0.50, 0.55), returning 0.35 with step index 3.
	 */
	private float quantizeLevel(float level) {
		int detIndex = 0;
		float newLevel = 0;
		
		float[][] levels = {
				{0.3f,  0.45f,  0.6f, 0.65f,  0.75f,  0.85f},
				{0.25f, 0.40f, 0.55f, 0.60f, 0.70f, 0.80f},
				{0.20f, 0.35f, 0.50f, 0.55f, 0.65f, 0.75f},
				{0.15f, 0.30f, 0.45f, 0.50f, 0.60f, 0.70f},
				{0.10f, 0.25f, 0.40f, 0.45f, 0.55f, 0.65f},
				{0.05f, 0.20f, 0.35f, 0.40f, 0.50f, 0.60f},
				{0.05f, 0.10f, 0.25f, 0.30f, 0.40f, 0.50f},
		};

		if (mode < 0 || mode > 6)
			return 0;
		
		if (level < levels[mode][0]) {
			newLevel = 0;
			detIndex = 0;
		} else if (level >= levels[mode][0] && level < levels[mode][1]) {
			newLevel = 0.15f;
			detIndex = 1;
		} else if (level >= levels[mode][1] && level < levels[mode][2]) {
			newLevel = 0.2f;
			detIndex = 2;
		} else if (level >= levels[mode][2] && level < levels[mode][3]) {
			newLevel = 0.35f;
			detIndex = 3;
		} else if (level >= levels[mode][3] && level < levels[mode][4]) {
			newLevel = 0.5f;
			detIndex = 4;
		} else if (level >= levels[mode][4] && level < levels[mode][5]) {
			newLevel = 0.8f;
			detIndex = 5;
		} else if (level >= levels[mode][5]) {
			newLevel = 1.0f;
			detIndex = 6;
		}
		
		// The step index is sent even when it has not changed, once per sample.
		if (handler != null)
			handler.sendEmptyMessage(detIndex);
		
		return newLevel;
	}
	
	/**
	 * A single light set by setLight takes precedence; otherwise each visible LED of the group,
	 * fetched by index 0..count-1, gets the color. With neither set, the color goes nowhere.
	 */
	private void applyColor(int color) {
		if (light != null) {
			light.setColor(color);
		} else if (lightList != null) {
            int numLeds = lightList.getVisibleLedCount();
			for (int i = 0; i < numLeds; i++) {
                LedDevice led = lightList.getLed(i);
                led.setColor(color);
            }
		}
	}
    
    /**
     * Converts the recorder's peak since the last call into dB relative to maxAmplitude, then
     * divides by 35, so 0 dB maps to 0 and +35 dB to 1.0. Example: a peak of 6000 gives
     * 20*log10(10) = 20 dB and a level of about 0.57, which is step 0.2 in mode 0. A reading of 0
     * is skipped, which avoids log10(0).
     */
    final void sampleAmplitude() {
    	if (recorder != null) {
    		int maxAmp = recorder.getMaxAmplitude();
    		
    		double normalizedAmp = (double) maxAmp / this.maxAmplitude;
    		
    		if (normalizedAmp > 0.0) 
    		{
    			double db = 20 * Math.log10(normalizedAmp);

    			double normalizedDb = db / 35;

    			this.updateColor((float) normalizedDb);
    		}
    		
    	}
    }
	/**
	 * Sets up the recorder for microphone input encoded as AMR-NB into outputFile (set in
	 * onCreate), starts it, and then starts the polling timer. On failure the recorder is released
	 * and nulled, so a later call builds a fresh one.
	 */
	public void startRecording() {  
		
		if (this.recorder == null)
			this.recorder = new MediaRecorder();
		
		boolean started = false;
		try {
			this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			this.recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			
			this.recorder.setOutputFile(outputFile);
			
			this.recorder.setMaxDuration(0);
			
			this.recorder.prepare();
			this.recorder.start();
			started = true;
			
            timer.schedule(pollTask, intervalMs, intervalMs);
            
		} catch (IllegalStateException e) {
			Log.i(tag, "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
			// If the recorder started and only the timer scheduling threw, the running recorder is
			// kept.
			if (!started) {
				releaseFailedRecorder();
			}
		} catch (IOException e) {
			Log.i(tag, "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
			releaseFailedRecorder();
		}
	}  
	
	// A recorder that failed to prepare or start can't be stopped; it is let go instead.
	private void releaseFailedRecorder() {
		this.recorder.release();
		this.recorder = null;
	}
	
	public void setMode(int mode){
		this.mode  = mode;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * Choosing a single light clears the group, and setLightList does the reverse, so applyColor
	 * has only one target.
	 */
	public void setLight(LedDevice light){
		this.light  = light;
        this.lightList = null;
	}
    public void setLightList(LedGroup list){
        this.lightList = list;
        light = null;
    }	
	/**
	 * Stop, reset and release run in this order, and the field is then nulled. After that, timer
	 * ticks find no recorder in sampleAmplitude, and startRecording creates a new one.
	 */
	public void stopRecording() {  
		if (this.recorder != null) {
			this.recorder.stop();  
			this.recorder.reset();
			this.recorder.release();
			this.recorder = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
        return binder;
    }
	
    @Override
    public void onCreate() {
        super.onCreate();
        
        // only the amplitude is sampled, the recording itself is discarded
        outputFile = "/dev/null";
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(tag, "Received start id " + startId + ": " + intent);
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }
    
    @Override
    public void onDestroy() {
        stopRecording();
        // The timer's thread ends with the service.
        timer.cancel();
        
        super.onDestroy();
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
    	// When the last client unbinds, recording stops; ticks keep arriving but do nothing until
    	// onDestroy cancels the timer.
    	this.stopRecording();
    	
		return super.onUnbind(intent);
	}
}
