/*
 * Handles the apply and delete buttons on a custom mode row, finding the row's current index
 * through the view holder stored as the button tag.
 */
package com.lanlabex.zilight.listener;

import android.view.View;

import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.entity.CustomMode;

class CustomModeClickListener implements View.OnClickListener {

	final CustomModeControl control;
	
	CustomModeClickListener(CustomModeControl control) {
		this.control = control;
	}

	@Override
	public void onClick(View v) {
		CustomModeViewHolder holder = (CustomModeViewHolder) v.getTag();

		if (v.getId() == R.id.custom_mode_apply) {
			CustomMode mode = control.manager.getDiyMode(holder.position);
			control.applyMode(mode);
		} else if (v.getId() == R.id.custom_mode_dele) {
			// The removal is saved and the adapter refreshed, so the rows below shift up one
			// position.
			control.manager.removeDiyMode(holder.position);
			control.manager.save();
			control.adapter.notifyDataSetChanged();
		}
	}
}
