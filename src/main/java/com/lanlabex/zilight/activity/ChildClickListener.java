/*
 * Handles a tap on one LED row of the device list. It records the tapped group and child on the
 * activity and finds the LED. Then it opens the single-LED panel at once, starts a connect, or
 * asks the LED for its power-on time. Connects and time requests finish in LedStatusReceiver,
 * which reads the connectMode, pendingAction and selected indices set here, so these must be
 * stored before any connect starts.
 */
package com.lanlabex.zilight.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.briverex.btten.BttenActivity;
import com.lanlabex.zilight.entity.LedGroup;
import com.lanlabex.zilight.manager.LedGroupManager;

/**
 * 点击子项目时事件接口.
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final DeviceListActivity activity;

    /**
     * 构造方法.
     * 
     * @param activity
     *            传入使用该事件处理器的Activity
     */
    ChildClickListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {

        // connectMode 0 marks a single-LED operation, and pendingAction 0 means a successful
        // connect opens the panel.
        activity.connectMode = 0;
        activity.pendingAction = 0;
        activity.selectedGroupIndex = groupPosition;
        activity.selectedChildIndex = childPosition;

        LedGroup group;
        // An index at or past the group count refers to the ungrouped section, so the child is
        // looked up there.
        if (activity.selectedGroupIndex < LedGroupManager.getInstance().getGroupCount()) {
            group = activity.deviceManager.getGroup(activity.selectedGroupIndex);
        } else {
            group = activity.deviceManager.getUngroup();
        }
        if (group == null) {
            return true;
        }

        activity.selectedDevice = group.getLed(activity.selectedChildIndex);

        if (activity.selectedDevice == null) {
            return true;
        }

        if (activity.selectedDevice.isInSavedList()) {
            if (activity.selectedDevice.isConnected()) {
                Intent intent = new Intent(activity, BttenActivity.class);
                intent.putExtra("OneLedMode", true);
                intent.putExtra("GroupIndex", activity.selectedGroupIndex);
                intent.putExtra("ChildIndex", activity.selectedChildIndex);
                activity.startActivity(intent);
            } else {
            	activity.showProgress(R.string.devlst_connecting_tip);
            	activity.selectedDevice.connect();
            }
        } else {
            // An LED that is not in the saved list is first asked for its power-on time. If it is
            // not yet connected, pendingAction 3 makes the receiver send that request once the
            // connect succeeds.
            activity.showProgress(R.string.devlst_connecting_tip);
            if (activity.selectedDevice.isConnected()) {
            	activity.selectedDevice.requestPowerOnTime();
            } else {
            	activity.connectMode = 0;
                activity.pendingAction = 3;
                activity.selectedDevice.connect();
            }
        }
        return true;
    }
}
