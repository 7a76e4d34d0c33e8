/*
 * Popup of timer actions: edit, delete and cancel each call the matching TimerPanel singleton
 * method, then the activity finishes.
 */
package com.lanlabex.zilight.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanlabex.zilight.listener.TimerPanel;

public class TimerPopupMenuActivity extends Activity implements View.OnClickListener
{
	@Override
	public void onClick(View view) 
	{
		switch (view.getId())
		{
			case R.id.timer_menu_edit:
			{
				TimerPanel.getInstance().editTimer();
			}
			break;
			case R.id.timer_menu_dele:
			{
				TimerPanel.getInstance().deleteTimer();
			}
			break;
			case R.id.timer_menu_cancel:
			{
				TimerPanel.getInstance().onDeactivate();
			}
			break;
			default:
				break;
		}
		
		// finish runs for every id, including unknown ones, so any tap on these buttons closes the
		// popup.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_popup_menu);
        
		// The window fills the screen, so touches outside the buttons still reach this activity.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
        findViewById(R.id.timer_menu_edit).setOnClickListener(this);
        findViewById(R.id.timer_menu_dele).setOnClickListener(this);
        findViewById(R.id.timer_menu_cancel).setOnClickListener(this);
        
        // Taps on the surrounding layout go to TimerPopupCloseListener.
        findViewById(R.id.timer_menu_layout).setOnClickListener(new TimerPopupCloseListener(this));
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Any touch that reaches the activity itself, not consumed by a child view, closes the
		// popup and is reported as handled.
		this.finish();
		return true;
	}
}
