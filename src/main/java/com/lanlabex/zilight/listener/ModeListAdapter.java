/*
 * Supplies the rows of the speed mode list from the owning panel's modeNames array. Only the row
 * whose position equals the panel's selectedMode shows its check image. Row views are reused
 * through a ModeViewHolder stored as the view tag, so inflation and view lookup happen only for
 * new rows.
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

/**
 * Adapter provides View of a mode entry. 
 *
 */
class ModeListAdapter extends BaseAdapter {
	final SpeedModePanel owner;
	
	ModeListAdapter(SpeedModePanel owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		// A null name array gives zero rows rather than an error.
		return owner.modeNames != null ? owner.modeNames.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return owner.modeNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ModeViewHolder viewHolder = null;
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater)owner.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.system_mode_item, null);
			viewHolder = new ModeViewHolder(this);
			viewHolder.nameView = (TextView)rowView.findViewById(R.id.system_mode_name);
			viewHolder.checkView = (ImageView)rowView.findViewById(R.id.system_mode_check);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ModeViewHolder)rowView.getTag();
		}
		String modeName = owner.modeNames[position];
		viewHolder.nameView.setText(modeName);
		// With selectedMode at -1 no position matches, so every check image is hidden.
		viewHolder.checkView.setVisibility(position == owner.selectedMode ? View.VISIBLE : View.GONE);
		
		return rowView;
	}

	
	
}
