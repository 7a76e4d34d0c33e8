/*
 * Draws the eight rows of the periods picker and checks each row from the activity's weekdays
 * mask.
 */
package com.lanlabex.zilight.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlabex.zilight.R;

// 适配器：编辑任务时间项
public class TimerPeriodsAdapter extends BaseAdapter {

	final TimerPeriodsPickerActivity activity;
	
	public TimerPeriodsAdapter(final TimerPeriodsPickerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		// The count is fixed at eight rows, so periodNames must hold at least eight names.
		return 8;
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
		TimerPeriodsViewHolder holder;
		
		if (convertView == null) {
			convertView = ((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.timer_periods_item, null);
			holder = new TimerPeriodsViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.timer_periods_title);
			holder.checkView = (ImageView) convertView.findViewById(R.id.timer_periods_checkview);
			convertView.setTag(holder);
		} else {
			holder = (TimerPeriodsViewHolder) convertView.getTag();
		}
		
		// An empty mask checks only row 0, and 254 checks rows 1 to 7 but not row 0.
		if (this.activity.weekdays == 0) {
			holder.checked = (position == 0);
		} else if (this.activity.weekdays == 254) {
			holder.checked = (position != 0);
		} else {
			// In every other case row n is checked when bit n is set; for example, weekdays 10
			// (binary 1010) checks rows 1 and 3.
			holder.checked = ((this.activity.weekdays >> position & 1) == 1);
		}

		holder.titleView.setText(this.activity.periodNames[position]);
		holder.checkView.setImageDrawable(holder.checked ? this.activity.tickOnDrawable : this.activity.tickOffDrawable);
		
		return convertView;
	}

}
