/*
 * Screen for picking a timer's lighting mode, with a segment control and its tab listener and
 * three views for colour, warm-white and system modes. Confirm, cancel, tab and list-item
 * listeners in other classes receive this activity. colorPicker, warmwhitePicker, speedSeekBar,
 * selectedMode and modeNames are the package-visible state those listeners share.
 */
package com.lanlabex.zilight.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.lanlabex.zilight.widget.ColorPicker;
import com.lanlabex.zilight.widget.SegmentControl;
import com.lanlabex.zilight.widget.TitleBar;
import com.lanlabex.zilight.widget.WarmwhitePicker;

public class TimerModePickerActivity extends Activity 
{
	private SegmentControl segmentControl = null;
	View colorView = null;
	View warmwhiteView = null;
	View systemView = null;
	
	ColorPicker colorPicker = null;
	WarmwhitePicker warmwhitePicker = null;
	SeekBar speedSeekBar = null;
	
    String[] modeNames = null;
	
	/**
	 * Starts at 0 until a listener changes it.
	 */
	int selectedMode = 0;
	
	/**
	 * Built at construction with this activity, before modeNames exists; it is attached to the
	 * list only after modeNames is loaded in onCreate.
	 */
	SystemModeAdapter modeAdapter = new SystemModeAdapter(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_mode_picker);
        
        TitleBar titleBar = new TitleBar(this);
        titleBar.rightText.setText(R.string.com_ok);
        titleBar.rightButton.setOnClickListener(new TimerModeConfirmListener(this));
        titleBar.titleText.setText(R.string.timer_mode_picker_title);
        titleBar.leftIcon.setBackgroundResource(R.drawable.selector_back_btn);
        titleBar.leftButton.setOnClickListener(new TimerModeCancelListener(this));
        
        segmentControl = (SegmentControl) findViewById(R.id.timer_mode_segment_control);
        segmentControl.setOnSegmentControlClickListener(new TimerModeTabListener(this));
        
        colorView = findViewById(R.id.timer_mode_color_view);
        colorPicker = (ColorPicker) findViewById(R.id.timer_color_picker);
        
        warmwhiteView = findViewById(R.id.timer_mode_ww_view);
        warmwhitePicker = (WarmwhitePicker) findViewById(R.id.timer_warmwhite_picker);
		// Warm white is limited to 1 through 255, and the speed bar below runs 0 to 100, starting
		// at its maximum.
		warmwhitePicker.setMinValue(1);
		warmwhitePicker.setMaxValue(255);
        
        systemView = findViewById(R.id.timer_mode_system_view);
        speedSeekBar = (SeekBar) findViewById(R.id.timer_speed_seekbar);
        speedSeekBar.setMax(100);
        speedSeekBar.setProgress(100);
        
        modeNames = this.getResources().getStringArray(R.array.mode_list);
        
        ListView listView = (ListView) findViewById(R.id.timer_system_list_view);
        listView.setDividerHeight(0);
        listView.setAdapter(modeAdapter);
        listView.setOnItemClickListener(new TimerModeItemClickListener(this));
	}
}
