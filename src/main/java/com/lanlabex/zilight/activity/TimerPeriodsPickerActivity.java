/*
 * Picks the weekdays a timer repeats on, held as an int mask in weekdays. The list adapter and the
 * item, confirm and cancel listeners are built with this activity and read and change that mask.
 * onCreate seeds the mask from the "weekdays" extra and keeps a copy so leaving can restore it.
 */
package com.lanlabex.zilight.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanlabex.zilight.widget.TitleBar;

public class TimerPeriodsPickerActivity extends Activity 
{
	private TitleBar titleBar = null;
	private ListView periodsListView = null;
	String[] periodNames = null;
	
	Drawable tickOnDrawable = null;
	Drawable tickOffDrawable = null;
	
	/**
	 * Used only when the starting intent has no "weekdays" extra.
	 */
	int weekdays = 0xFE;
	int originalWeekdays = 0xFE;
	
	@Override
	public void onBackPressed()
	{
		// Back returns the mask the screen opened with as the result code, so changes made in the
		// list are not passed back this way.
		setResult(originalWeekdays);
		
		super.onBackPressed();
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new TimerPeriodItemClickListener(this);
	
	TimerPeriodsAdapter periodsAdapter = new TimerPeriodsAdapter(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_periods_picker);
        
        Intent intent = getIntent();
        weekdays = intent.getIntExtra("weekdays", weekdays);
        originalWeekdays = weekdays;
        
        periodNames = this.getResources().getStringArray(R.array.timer_periods_list);
        
        // Both tick drawables are loaded once in onCreate and kept in fields.
        tickOnDrawable = this.getResources().getDrawable(R.drawable.tick_on);
        tickOffDrawable = this.getResources().getDrawable(R.drawable.tick_off);
        
        titleBar = new TitleBar(this);
        titleBar.rightText.setText(R.string.com_ok);
        titleBar.rightButton.setOnClickListener(new TimerPeriodsConfirmListener(this));
        titleBar.titleText.setText(R.string.custom_mode_new_title);
        titleBar.leftIcon.setBackgroundResource(R.drawable.selector_back_btn);
        titleBar.leftButton.setOnClickListener(new TimerPeriodsCancelListener(this));
        
        periodsListView = (ListView) findViewById(R.id.timer_periods_list_view);
        periodsListView.setDividerHeight(0);
        periodsListView.setAdapter(periodsAdapter);
        periodsListView.setOnItemClickListener(itemClickListener);
	}
}
