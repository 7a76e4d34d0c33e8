/*
 * List adapter for the user-defined modes held by LedGroupManager. It reads the count and the
 * items from the manager on every call, so notifyDataSetChanged picks up additions and removals.
 * Each row shows sixteen color swatches, the mode name, its type label and its speed. Each row
 * also carries apply and delete buttons; their shared listener finds the row through the view
 * holder set as their tag.
 */
package com.lanlabex.zilight.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.entity.CustomMode;

class CustomModeAdapter extends BaseAdapter {

	final CustomModeControl control;
	
	CustomModeAdapter(CustomModeControl control) {
		super();
		this.control = control;
	}

	@Override
	public int getCount() {
		return control.manager.getDiyModeCount();
	}

	@Override
	public Object getItem(int position) {
		return control.manager.getDiyMode(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so they shift when an earlier mode is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomModeViewHolder holder;
		// A new row is inflated and wired once. Recycled rows reuse their holder and buttons and
		// only have their contents and position refreshed below.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) control.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.custom_mode_item, null);

			// Sixteen swatch views in id order, matching the sixteen colors the loop below writes.
			ImageView[] colorImages = {
				(ImageView) convertView.findViewById(R.id.custom_icon_color_1),
				(ImageView) convertView.findViewById(R.id.custom_icon_color_2),
				(ImageView) convertView.findViewById(R.id.custom_icon_color_3),
				(ImageView) convertView.findViewById(R.id.custom_icon_color_4),
				(ImageView) convertView.findViewById(R.id.custom_icon_color_5),
				(ImageView) convertView.findViewById(R.id.custom_icon_color_6),
				(ImageView) convertView.findViewById(R.id.custom_icon_color_7),
				(ImageView) convertView.findViewById(R.id.custom_icon_color_8),
				(ImageView) convertView.findViewById(R.id.custom_icon_color_9),
				(ImageView) convertView.findViewById(R.id.custom_icon_color_10),
				(ImageView) convertView.findViewById(R.id.custom_icon_color_11),
				(ImageView) convertView.findViewById(R.id.custom_icon_color_12),
				(ImageView) convertView.findViewById(R.id.custom_icon_color_13),
				(ImageView) convertView.findViewById(R.id.custom_icon_color_14),
				(ImageView) convertView.findViewById(R.id.custom_icon_color_15),
				(ImageView) convertView.findViewById(R.id.custom_icon_color_16),
			};
			
			holder = new CustomModeViewHolder(this);
			holder.colorViews = colorImages;
			holder.nameView = (TextView) convertView.findViewById(R.id.custom_mode_name_view);
			holder.typeView = (TextView) convertView.findViewById(R.id.custom_mode_type_view);
			holder.speedView = (TextView) convertView.findViewById(R.id.custom_mode_speed_view);
			holder.position = position;
			convertView.setTag(holder);

			Button deleteBtn = (Button) convertView.findViewById(R.id.custom_mode_dele);
			deleteBtn.setOnClickListener(control.itemButtonListener);
			// Both buttons share one holder as their tag, so the click listener reads the row's
			// current position from it.
			deleteBtn.setTag(holder);

			Button applyBtn = (Button) convertView.findViewById(R.id.custom_mode_apply);
			applyBtn.setOnClickListener(control.itemButtonListener);
			applyBtn.setTag(holder);

		} else {
			holder = (CustomModeViewHolder) convertView.getTag();
		}
		
		CustomMode mode = control.manager.getDiyMode(position);

		int[] colors = mode.getColors();
		// Requires mode.getColors() to hold at least sixteen values; index i colors swatch i.
		for (int i = 0; i < 16; i++) {
			holder.colorViews[i].setBackgroundColor(colors[i]);
		}

		holder.nameView.setText(mode.getName());
		holder.typeView.setText(control.getModeTypeName(mode.getType()));
		// The localized speed label, then ':' and the number. For example, speed 5 shows the label
		// followed by ':5'.
		holder.speedView.setText(control.activity.getResources().getString(R.string.custom_mode_speed) + ":" + mode.getSpeed());

		// Rewritten on every bind because a recycled row may now show a different mode, and the
		// row buttons use this index.
		holder.position = position;
		return convertView;
	}
}
