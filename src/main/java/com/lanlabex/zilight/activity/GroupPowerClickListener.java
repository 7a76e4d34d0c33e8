/*
 * Toggles power for every visible LED in one group when its row's power button is pressed. The
 * row's ViewHolder supplies the group index and the current power state.
 */
package com.lanlabex.zilight.activity;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.lanlabex.zilight.entity.LedGroup;

class GroupPowerClickListener implements View.OnClickListener {
	final DeviceListActivity activity;
	
	GroupPowerClickListener(DeviceListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
        // 一个分组的开关按钮被按下
        ViewHolder holder = (ViewHolder) view.getTag();
        LedGroup group = activity.deviceManager.getGroup(holder.position);
        // 分组中没有设备
        if (group.getVisibleLedCount() == 0) {
            Toast.makeText(activity, R.string.devlst_group_long_press_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        // 一个一个发送指令
        activity.connectMode = 1;
        activity.showProgress(R.string.devlst_connecting_tip);
        // powerOn reflects the state shown, so a group shown as on is switched off with
        // pendingAction 2, and one shown as off is switched on with pendingAction 1.
        if (holder.powerOn) {
            activity.pendingAction = 2;
            int nChildCount = group.getVisibleLedCount();
            for (int j = 0; j < nChildCount; j++) {
                // Unlike the toolbar buttons, LEDs here are not filtered by the saved list. The
                // progress stays until LedStatusReceiver gets a power reply or a failure reply.
                group.getLed(j).powerOff();
                SystemClock.sleep(30);
            }
        } else {
            activity.pendingAction = 1;
            int nChildCount = group.getVisibleLedCount();
            for (int j = 0; j < nChildCount; j++) {
                group.getLed(j).powerOn();
                SystemClock.sleep(30);
            }
        }
	}
}
