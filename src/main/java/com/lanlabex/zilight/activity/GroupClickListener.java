package com.lanlabex.zilight.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.briverex.btten.BttenActivity;
import com.lanlabex.zilight.entity.LedDevice;
import com.lanlabex.zilight.entity.LedGroup;

/**
 * 监听组事件监听类.
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final DeviceListActivity activity;

    /**
     * 构造函数.
     * 
     * @param activity
     *            传入分组列表各种操作的用动作类
     */
    GroupClickListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    /**
     * Always returns true, so tapping a group never expands or collapses it. Instead its LEDs are
     * connected one by one and then the group panel opens.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // Positions at or past getGroupCount() are not real groups, for example the ungrouped
        // list, and are ignored.
        if (groupPosition < activity.deviceManager.getGroupCount()) {
            activity.selectedGroupIndex = groupPosition;
            LedGroup group = activity.deviceManager.getGroup(activity.selectedGroupIndex);
            // 分组中没有设备
            if (group.getVisibleLedCount() == 0) {
                Toast.makeText(activity, R.string.devlst_group_long_press_tip, Toast.LENGTH_SHORT).show();
                return true;
            }
            activity.connectMode = 1;
            activity.pendingAction = 0;
            activity.groupConnecting = true;
            activity.showProgress(R.string.devlst_connecting_tip);
            // 先尝试连接一个
            activity.connectIndex = 0;
            int nChildCount = group.getVisibleLedCount();
            // Already connected LEDs are skipped, and a connect is started on the first one that
            // is not. connectIndex ends one past that LED, and the receiver continues from there
            // when that connect succeeds.
            while (activity.connectIndex < nChildCount) {
            	LedDevice device = group.getLed(activity.connectIndex);
            	activity.connectIndex++;
                if (!device.isConnected()) {
                	device.connect();
                    // 连接的是消息接收中的事情
                    return true;
                }
            }
            // Reached when every LED was already connected, so the group panel is opened
            // directly.
            activity.dismissProgress();
            // 这里是分组指令
            Intent intent = new Intent(activity, BttenActivity.class);
            intent.putExtra("OneLedMode", false);
            intent.putExtra("GroupIndex",
                    activity.selectedGroupIndex);
            activity.startActivity(intent);

        }
        return true;
    }
}
