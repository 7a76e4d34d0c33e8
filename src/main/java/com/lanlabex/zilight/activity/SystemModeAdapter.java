/*
 * Lists the picker's system mode names and marks the selected one with a check image. Rows read
 * modeNames and selectedMode from the activity on every call, so calling notifyDataSetChanged
 * after changing either one redraws the list.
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

// 适配器：系统模式
class SystemModeAdapter extends BaseAdapter {
	
	final TimerModePickerActivity activity;
	
	SystemModeAdapter(final TimerModePickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null modeNames array gives an empty list.
		return this.activity.modeNames != null ? this.activity.modeNames.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.activity.modeNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SystemModeViewHolder holder;
		
		// A recycled row reuses the holder stored in its tag, so the views are looked up only when
		// a row is first inflated.
		if (convertView == null) {
			convertView = ((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.system_mode_item, null);
			holder = new SystemModeViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.system_mode_name);
			holder.checkView = (ImageView) convertView.findViewById(R.id.system_mode_check);
			convertView.setTag(holder);
		} else {
			holder = (SystemModeViewHolder) convertView.getTag();
		}

		String item = this.activity.modeNames[position];
		holder.nameView.setText(item);
		// Each bind sets the check's visibility, so a recycled row never keeps the check from its
		// previous position.
		holder.checkView.setVisibility(position == this.activity.selectedMode ? View.VISIBLE : View.GONE);
		return convertView;
	}
	
}
