package com.lanlabex.zilight.activity;

import android.view.View;

/**
 * Flips a group's enabled flag when its row's check control is clicked.
 */
class GroupCheckListener implements View.OnClickListener {
    final DeviceListActivity activity;

    GroupCheckListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 刷新选择状态
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        if (viewHolder.position < activity.deviceManager.getGroupCount()) {
            // This holds the current isEnabled() value, and setting its negation flips it.
            boolean hasGroupDisabled = activity.deviceManager.getGroup(viewHolder.position).isEnabled();
            activity.deviceManager.getGroup(viewHolder.position).setEnabled(!hasGroupDisabled);
            // expandGroups redraws the list so the new state shows.
            activity.expandGroups();
        }
    }
}
