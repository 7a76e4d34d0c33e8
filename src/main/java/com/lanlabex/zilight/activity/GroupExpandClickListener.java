package com.lanlabex.zilight.activity;

import android.view.View;

/**
 * Flips a group's enabled flag, which expands or collapses it, when its row's expand button is
 * clicked.
 */
class GroupExpandClickListener implements View.OnClickListener {
    final DeviceListActivity activity;

    GroupExpandClickListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 刷新选择状态
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        if (viewHolder.position < activity.deviceManager.getGroupCount()) {
            // This holds the current isEnabled() value, and setting its negation flips it.
            boolean enabled = activity.deviceManager.getGroup(viewHolder.position).isEnabled();
            activity.deviceManager.getGroup(viewHolder.position).setEnabled(!enabled);
            // expandGroups redraws the list so the new state shows.
            activity.expandGroups();
        }
    }
}
