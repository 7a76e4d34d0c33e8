/*
 * Renders the timers of the panel's current device as list rows, taking the list size from
 * getTimers on every call. Each row shows the alarm time with a power-on or power-off label and
 * the weekday text. It also shows a mode label only for power-on timers and a color swatch only
 * for RGB mode timers. Reused rows keep their holder and click listener.
 */
package com.lanlabex.zilight.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.entity.LightTimer;
import com.lanlabex.zilight.entity.PowerState;
import com.lanlabex.zilight.mode.SystemModeType;

import java.text.DecimalFormat;

/**
 * The adapter for the timer ListView.
 *
 */
public class TimerListAdapter extends BaseAdapter {
	final TimerPanel owner;
	
	public TimerListAdapter(TimerPanel owner) {
		this.owner = owner;
	}
	

	@Override
	public int getCount() {
		return owner.getTimers().size();
	}

	@Override
	public Object getItem(int position) {
		// Rows take their data from getTimers directly, not through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimerViewHolder holder;
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater)owner.hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.timer_list_item, null);
			holder = new TimerViewHolder(this);
			holder.titleView = (TextView)rowView.findViewById(R.id.timer_list_title);
			holder.periodsView = (TextView)rowView.findViewById(R.id.timer_list_periods_info);
			holder.modeView = (TextView)rowView.findViewById(R.id.timer_list_mode_info);
			holder.colorView = (ImageView)rowView.findViewById(R.id.timer_list_color_view);
			rowView.setTag(holder);
			// The menu listener is attached once per inflated row and reads the holder's position
			// when tapped, so the position is refreshed on every bind below.
			rowView.setOnClickListener(owner.menuClickListener);
		} else {
			holder = (TimerViewHolder)rowView.getTag();
		}
		holder.position = position;
		LightTimer timer = owner.getTimers().get(position);
		// Hour and minute are padded to two digits, so 7 and 5 give "07:05 ", and the trailing
		// space separates the power label.
		String timeStr = new DecimalFormat("00").format(timer.getAlarmTime().hour) + ":" + new DecimalFormat("00").format(timer.getAlarmTime().minute) + " ";
		String periodStr = timer.getWeekdayLabel(owner.hostActivity);
		String modeStr = null;
		if (timer.getState() == PowerState.ON) {
			timeStr = timeStr + owner.hostActivity.getString(R.string.timer_mode_poweron);
			modeStr = timer.getModeLabel(owner.hostActivity);
		} else {
			timeStr = timeStr + owner.hostActivity.getString(R.string.timer_mode_poweroff);
		}
		
		
		holder.titleView.setText(timeStr);
		holder.periodsView.setText(periodStr);
		// modeStr stays null for power-off timers, which hides the mode line.
		holder.modeView.setVisibility(modeStr == null ? View.GONE : View.VISIBLE);
		holder.modeView.setText(modeStr);
		holder.colorView.setBackgroundColor(timer.getColor());
		holder.colorView.setVisibility(timer.getMode().getModeType() == SystemModeType.SystemModeRGBType ? View.VISIBLE : View.GONE);
	
		return rowView;
	}

}
