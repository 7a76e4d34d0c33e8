/*
 * Builds the option rows of the timer editor from the timer being edited: a repeat-days row, a
 * power on/off switch row and, only while the timer's state is ON, a mode row. The switch listener
 * and row click listener come from the activity. Changing the state through the switch and then
 * calling notifyDataSetChanged adds or removes the mode row.
 */
package com.lanlabex.zilight.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.ielse.frame.view.SwitchView;

import com.lanlabex.zilight.R;
import com.lanlabex.zilight.entity.PowerState;
import com.lanlabex.zilight.mode.SystemModeType;

// 适配器：编辑任务功能选项
public class TimerInfoAdapter extends BaseAdapter {

	final TimerEditActivity activity;
	
	public TimerInfoAdapter(final TimerEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		// The row count follows the state: ON gives 3 rows, OFF gives 2 with no mode row, and any
		// other state gives an empty list.
		return (this.activity.timer.getState() == PowerState.ON ? 3
				: this.activity.timer.getState() == PowerState.OFF ? 2
				: 0);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimerInfoViewHolder holder;
		
		if (convertView == null) {
			convertView = ((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.timer_info_item, null);
			holder = new TimerInfoViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.timer_title_view);
			holder.infoView = (TextView) convertView.findViewById(R.id.timer_info_view);
			holder.colorView = (ImageView) convertView.findViewById(R.id.timer_color_view);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.timer_arrow_view);
			holder.powerSwitch = (SwitchView) convertView.findViewById(R.id.timer_mode_switch);
			// Listeners are attached only when a row is inflated, so the activity's
			// powerSwitchListener and itemClickListener must be set before the list first draws.
			holder.powerSwitch.setOnStateChangedListener(activity.powerSwitchListener);
			convertView.setTag(holder);
			convertView.setOnClickListener(activity.itemClickListener);
		} else {
			holder = (TimerInfoViewHolder) convertView.getTag();
		}

		// The position is stored on every bind because a recycled row may now stand at another
		// position, and TimerItemClickListener reads it to choose what to open.
		holder.position = position;
		
		// Each branch sets the visibility of all five views because rows are reused across
		// positions.
		if (position == 0) {
			holder.titleView.setText(R.string.timer_mode_periods);
			holder.infoView.setText(this.activity.timer.getWeekdayLabel(this.activity));
			holder.titleView.setVisibility(View.VISIBLE);
			holder.infoView.setVisibility(View.VISIBLE);
			holder.arrowView.setVisibility(View.VISIBLE);
			holder.colorView.setVisibility(View.GONE);
			holder.powerSwitch.setVisibility(View.GONE);
		} else if (position == 1) {
			holder.titleView.setText(R.string.timer_mode_poweronoff);
			holder.infoView.setText("");
			holder.titleView.setVisibility(View.VISIBLE);
			holder.infoView.setVisibility(View.GONE);
			holder.arrowView.setVisibility(View.GONE);
			holder.colorView.setVisibility(View.GONE);
			holder.powerSwitch.setVisibility(View.VISIBLE);
			holder.powerSwitch.setState(this.activity.timer.getState() == PowerState.ON);
		} else {
			holder.titleView.setText(R.string.timer_mode_mode);
			holder.infoView.setText(this.activity.timer.getModeLabel(this.activity));
			holder.titleView.setVisibility(View.VISIBLE);
			holder.infoView.setVisibility(View.VISIBLE);
			holder.arrowView.setVisibility(View.VISIBLE);
			// The color swatch is shown only for an RGB mode, but its background is set on every
			// bind.
			holder.colorView.setVisibility(this.activity.timer.getMode().getModeType() == SystemModeType.SystemModeRGBType ? View.VISIBLE : View.GONE);
			holder.colorView.setBackgroundColor(this.activity.timer.getColor());
			holder.powerSwitch.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
