/*
 * Runs the timer page: it shows the device clock and a list of timers, and lets the user add, edit
 * or delete them. Showing the page asks the device for its date and time and registers
 * TimerBroadcastReceiver. That receiver shows the reply and then asks for the timers. Hiding or
 * leaving the page unregisters it. Timers are read from the current LED, or from the group's first
 * LED. Any change is written back to the current LED or to every visible LED of the group.
 * selectedIndex, set by the row menu listener, tells editTimer and deleteTimer which timer to act
 * on.
 */
package com.lanlabex.zilight.listener;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.briverex.btten.BttenActivity;
import com.briverex.btten.PageView;
import com.briverex.btten.TabController;
import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.activity.TimerEditActivity;
import com.lanlabex.zilight.entity.LedDevice;
import com.lanlabex.zilight.entity.LedGroup;
import com.lanlabex.zilight.entity.LightTimer;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TimerPanel extends PageView {

	/**
	 * Set by each constructor call; getInstance returns the most recently built panel.
	 */
	private static TimerPanel instance = null;
	Activity hostActivity = null;
	
	private ListView timerListView = null;
	TextView currentTimeView = null;
	Button addButton = null;
	int selectedIndex = 0;
	
	private BroadcastReceiver timerReceiver = new TimerBroadcastReceiver(this);
	View.OnClickListener menuClickListener = new TimerItemMenuListener(this);
	TimerListAdapter listAdapter = new TimerListAdapter(this);
	
	public TimerPanel(Activity activity, int layoutId, TabController pageManager) {
		super(activity, layoutId, pageManager);
		instance = this;
		hostActivity = activity;
		Time now = new Time();
		now.setToNow();
		currentTimeView = (TextView)view.findViewById(R.id.timer_current_time);
		currentTimeView.setText(formatTime(now));
		addButton = (Button)view.findViewById(R.id.timer_add_btn);
		timerListView = (ListView)view.findViewById(R.id.timer_list_view);
		timerListView.setDividerHeight(0);
		timerListView.setAdapter(listAdapter);
		
		addButton.setOnClickListener(new TimerAddClickListener(this));
		
	}
	
	
	String formatTime(Time time) {
		// Months in android.text.format.Time start at 0, hence month+1. The other fields are
		// padded to two digits, so month 0, day 3 and hour 7 give "-01-03 07".
		return String.valueOf(time.year) +
		        "-" + new DecimalFormat("00").format(time.month+1) +
		        "-" + new DecimalFormat("00").format(time.monthDay) +
		        " " + new DecimalFormat("00").format(time.hour) +
		        ":" + new DecimalFormat("00").format(time.minute) +
		        ":" + new DecimalFormat("00").format(time.second);
	}
	
	
	/**
	 * Sends the timers as a whole to the current LED or to every LED of the current group.
	 */
	private void sendTimersToDevice(ArrayList<LightTimer> timers) {
		BttenActivity bttenActivity = (BttenActivity)this.activity;
		if (bttenActivity.isOneLedMode()) {
			bttenActivity.getCurrentDevice().setTimers(timers);
			// Each LED is given the timers list through setTimers before pushTimers is called on
			// it, in the group loop as well.
			bttenActivity.getCurrentDevice().pushTimers();
		} else {
			LedGroup group = bttenActivity.getCurrentGroup();
			int count = group.getVisibleLedCount();
			for (int i=0; i<count; i++) {
				LedDevice led = group.getLed(i);
				led.setTimers(timers);
				led.pushTimers();
			}
		}
		
	}
	
	public static TimerPanel getInstance() { return instance; }


	@Override
	public boolean canLeave() {
		hostActivity.unregisterReceiver(timerReceiver);
		return true;
	}


	public void onActivate() {
		
	}


	public void onDeactivate() {
		
	}
	
	
	@Override
	public void onShow() {
		// Request device to report its time
		getDevice().requestDateTime();
		IntentFilter filter = LedDevice.createActionFilter();
		hostActivity.registerReceiver(timerReceiver, filter);
	}
	
	@Override
	public void onHide() {
		hostActivity.unregisterReceiver(timerReceiver);
	}
	
	

	public LedDevice getDevice() {
		BttenActivity bttenActivity = (BttenActivity)this.activity;
		if (bttenActivity.isOneLedMode()) 
			return bttenActivity.getCurrentDevice();
		else {
			LedGroup group = bttenActivity.getCurrentGroup();
			// In group mode, timer reads and time requests go through the group's first LED only.
			return group.getLed(0);
		}
	}
	
	public ArrayList<LightTimer> getTimers() {
		return getDevice().getTimers();
	}
	
	/**
	 * Refreshes the timer list view and sends the timers as a whole to the LED.
	 */
	public void refreshTimers() {
		// At five or more timers the add button is disabled; with four, one more can still be
		// added.
		addButton.setEnabled(getTimers().size() < 5);
		listAdapter.notifyDataSetChanged();
		sendTimersToDevice(getTimers());
	}
	
	/**
	 * selectedIndex tells the edit screen which timer to change. The result returns to hostActivity
	 * with request code 0, the same code used for adding.
	 */
	public void editTimer() {
		Intent intent = new Intent(hostActivity, TimerEditActivity.class);
		intent.putExtra("isNewTimer", false);
		intent.putExtra("itemIndex", selectedIndex);
		hostActivity.startActivityForResult(intent, 0);
	}
	
	
	public void deleteTimer() {
		// selectedIndex must point at an existing timer, and the list is sent to the devices only
		// after the removal.
		getTimers().remove(selectedIndex);
		listAdapter.notifyDataSetChanged();
		addButton.setEnabled(getTimers().size() < 5);
		sendTimersToDevice(getTimers());
	}
	

}
