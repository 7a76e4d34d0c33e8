/*
 * Builds the speed mode screen: a speed seek bar from 0 to 100 that starts at 100, and a list of
 * mode names from a string resource. selectedMode is shared by the adapter, the item listener and
 * the seek bar listener. Picking a row or moving the seek bar builds a SystemMode and passes it to
 * sendSettings, which applies it to the current LED or group.
 */
package com.lanlabex.zilight.listener;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.briverex.btten.BttenActivity;
import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.entity.LedDevice;
import com.lanlabex.zilight.entity.LedGroup;
import com.lanlabex.zilight.entity.SystemMode;

public class SpeedModePanel {
	
	BttenActivity activity = null;
	private ListView listView = null;
	ModeListAdapter adapter = null;
	SeekBar speedSeekBar = null;

	String[] modeNames = null;
	/**
	 * -1 means no row has been chosen yet: the adapter checks no row and the seek bar listener
	 * sends nothing.
	 */
	int selectedMode = -1;
	
	public SeekBar.OnSeekBarChangeListener seekBarListener = new SpeedSeekBarListener(this);
	
	public SpeedModePanel(Activity activity, View view) {
		this.activity = (BttenActivity)activity;
		
		speedSeekBar = (SeekBar)view.findViewById(R.id.speed_seekbar);
		speedSeekBar.setMax(100);
		speedSeekBar.setProgress(100);
		speedSeekBar.setOnSeekBarChangeListener(seekBarListener);
		
		modeNames = this.activity.getResources().getStringArray(R.array.mode_list);
		adapter = new ModeListAdapter(this);
		listView = (ListView)view.findViewById(R.id.system_list_view);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ModeItemClickListener(this));
		
	}
	
	
	/**
	 * Send system mode configuration to the current LED or to every LED of the current group
	 */
	final void sendSettings(SystemMode mode) {

		if (activity.isOneLedMode()) {
			LedDevice led = activity.getCurrentDevice();
			led.setSystemMode(mode);
		} else {
			LedGroup group = activity.getCurrentGroup();
			// Only the first getVisibleLedCount LEDs of the group are updated, each passed the
			// same SystemMode object.
			int count = group.getVisibleLedCount();
			for (int i=0; i<count; i++) {
				LedDevice led = group.getLed(i);
				led.setSystemMode(mode);
			}
		}
		
	}
}
