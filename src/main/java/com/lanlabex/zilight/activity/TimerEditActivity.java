/*
 * Edits one LightTimer, either a new one or a copy of an entry in TimerPanel's timer list. Hour
 * and minute pickers write the alarm time directly, and results from other screens set the weekday
 * mask (request 0) or the lighting mode (request 1). After each change, updateDate recomputes the
 * date fields and TimerInfoAdapter redraws the summary list. Save and cancel are handled by
 * listener classes given this activity.
 */
package com.lanlabex.zilight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import net.simonvt.numberpicker.NumberPicker;

import org.ielse.frame.view.OnStateChangedListener;

import com.lanlabex.zilight.entity.SystemMode;
import com.lanlabex.zilight.entity.LightTimer;
import com.lanlabex.zilight.listener.TimerPanel;
import com.lanlabex.zilight.mode.SystemModeType;
import com.lanlabex.zilight.widget.TitleBar;

public class TimerEditActivity extends Activity implements NumberPicker.OnValueChangeListener
{
    private ListView timerInfoListView = null;
    LightTimer timer = null;
    // The edited timer's place in timerList, or -1 for a new timer.
    int itemIndex = -1;
    private TitleBar titleBar = null;

    TimerInfoAdapter adapter = null;
    
    /**
     * Taken from the TimerPanel singleton when the activity is constructed, before onCreate reads
     * an index from it.
     */
    ArrayList<LightTimer> timerList = TimerPanel.getInstance().getTimers();
    
    /**
     * Listeners are built at construction and keep this activity, so they read timer and adapter
     * only when clicked.
     */
    View.OnClickListener itemClickListener = new TimerItemClickListener(this);
    
    OnStateChangedListener powerSwitchListener = new TimerPowerSwitchListener(this);
    
    // A one-time timer (no weekdays) fires today, or tomorrow if the time has already passed
    private void updateDate()
    {
    	// Example: at 22:10 an alarm of 07:00 has hour 7 < 22, so the date becomes that of now
    	// plus 24 hours. An alarm of 22:10 also moves, since equal minutes count as passed, while
    	// 22:11 stays today.
    	if (timer.getWeekdays() == 0)
    	{
    		Time time = new Time();
        	time.setToNow();
        	timer.getAlarmTime().year = time.year;
        	timer.getAlarmTime().month = time.month;
        	timer.getAlarmTime().monthDay = time.monthDay;
        	
        	Time newTime = null;
        	if (timer.getAlarmTime().hour < time.hour ||
        			(timer.getAlarmTime().hour == time.hour && timer.getAlarmTime().minute <= time.minute))
        	{
        		newTime = new Time();
        		newTime.set(time.toMillis(true) + (long)1000 * 60 * 60 * 24);
        	}
        	
        	if (newTime != null)
        	{
        		timer.getAlarmTime().year = newTime.year;
    	    	timer.getAlarmTime().month = newTime.month;
    	    	timer.getAlarmTime().monthDay = newTime.monthDay;
        	}
    	}
    	else
    	{
    		// A repeating timer carries zeros in year, month and monthDay instead of a date.
    		timer.getAlarmTime().year = 0;
    		timer.getAlarmTime().month = 0;
    		timer.getAlarmTime().monthDay = 0;
    	}
    }
    
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    	// Only the hour and minute pickers register this listener in onCreate, so any other id is
    	// taken as the minute picker.
    	if (picker.getId() == R.id.time_hour_picker)
    	{
    		timer.getAlarmTime().hour = newVal;
    	}
    	else
    	{
    		timer.getAlarmTime().minute = newVal;
    	}
    	
    	// The date is recomputed after every time change, since the new time can move a one-time
    	// timer between today and tomorrow.
    	updateDate();
    	this.adapter.notifyDataSetChanged();
    }
    
    /**
     * Request 0 returns the weekday mask as the result code. Request 1 returns a SystemModeType value
     * as the result code, with its setting in "dataValue".
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	if (requestCode == 0)
    	{
    		// The mask is set before updateDate because updateDate chooses a dated or undated
    		// alarm from it.
    		timer.setWeekdays(resultCode);
    		
    		updateDate();
    	}
    	else if (requestCode == 1)
    	{
    		SystemMode mode = new SystemMode();
    		mode.setModeType(SystemModeType.fromValue(resultCode));
    		// For the value-carrying types, data must be non-null, as its extras are read without
    		// a check. RGB defaults to -1 and warm white to 255 if "dataValue" is missing; any
    		// other known type stores the value as the mode's speed, default 0.
    		if (resultCode == SystemModeType.SystemModeRGBType.getValue())
        	{
    			int color = data.getIntExtra("dataValue", -1);
    			timer.setColor(color);
        	}
    		else if (resultCode == SystemModeType.SystemModeWWType.getValue())
        	{
        		int brightness = data.getIntExtra("dataValue", 255);
        		timer.setBrightness(brightness);
        	}
    		else if (resultCode != SystemModeType.SystemModeTypeUnknow.getValue())
    		{
    			int speed = data.getIntExtra("dataValue", 0);
        		mode.setSpeed(speed);
    		}
    		else
    		{
    			// An unknown mode returns here, so the timer keeps its old mode and the list is
    			// not redrawn.
    			return;
    		}

    		// A fresh SystemMode replaces the timer's mode. Colour and brightness are stored on the
    		// timer itself, not on the mode.
    		timer.setMode(mode);
    	}
    	
    	this.adapter.notifyDataSetChanged();
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_edit);
        
        Intent intent = this.getIntent();
        
        int stringId = 0;
        // "isNewTimer" defaults to true, so an intent without it starts a new timer.
        boolean isNew = intent.getBooleanExtra("isNewTimer", true);
        if (isNew)
        {
        	timer = new LightTimer();
        	stringId = R.string.timer_new_title;
        }
        else
        {
        	// A missing index falls back to 0. The index must exist in timerList, or get throws
        	// IndexOutOfBoundsException. The edit works on a copy, which save puts in its place.
        	itemIndex = intent.getIntExtra("itemIndex", 0);
        	timer = new LightTimer(timerList.get(itemIndex));
        	stringId = R.string.timer_edit_title;
        }
        
        titleBar = new TitleBar(this);
        titleBar.rightText.setText(R.string.com_ok);
        titleBar.rightButton.setOnClickListener(new TimerSaveClickListener(this));
        titleBar.titleText.setText(stringId);
        titleBar.leftIcon.setBackgroundResource(R.drawable.selector_back_btn);
        titleBar.leftButton.setOnClickListener(new TimerCancelClickListener(this));
        
        NumberPicker hourPicker = (NumberPicker) findViewById(R.id.time_hour_picker);
        // Ranges of 0 to 23 here and 0 to 59 below match the Time hour and minute fields the
        // listener writes.
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setValue(timer.getAlarmTime().hour);
        hourPicker.setFocusable(true);
        hourPicker.setFocusableInTouchMode(true);
        hourPicker.setOnValueChangedListener(this);
        
        NumberPicker minutePicker = (NumberPicker) findViewById(R.id.time_minute_picker);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setValue(timer.getAlarmTime().minute);
        minutePicker.setFocusable(true);
        minutePicker.setFocusableInTouchMode(true);
        minutePicker.setOnValueChangedListener(this);
        
        // The adapter is created only after timer is set; onValueChange and onActivityResult call
        // notifyDataSetChanged on it.
        adapter = new TimerInfoAdapter(this);
        timerInfoListView = (ListView) findViewById(R.id.timer_info_list_view);
        timerInfoListView.setAdapter(adapter);
		timerInfoListView.setDividerHeight(0);
	}
}
