/*
 * Reacts to LED status broadcasts for the device list and advances whatever flow the tap listeners
 * started, chosen by the activity's connectMode and pendingAction. A connect success opens the
 * control panel, requests an unsaved LED's power-on time, or, during a group connect, starts the
 * next LED. The power-on time reply leads to a naming dialog, and power replies close the progress
 * and redraw the list. Failures either close the progress or move a group connect on to the next
 * LED.
 */
package com.lanlabex.zilight.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.briverex.btten.BttenActivity;
import com.lanlabex.zilight.entity.LedDevice;
import com.lanlabex.zilight.entity.LedGroup;

/**
 * 接收灯状态 的广播器.
 */
class LedStatusReceiver extends BroadcastReceiver {
    final DeviceListActivity activity;

    /**
     * 构造方法.
     * 
     * @param activity
     *            传入需要进行处理的Activity
     */
    LedStatusReceiver(DeviceListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if ("com.lanlabex.zilight.entity.led_connect_ok".equals(action)) {

            // connectMode 0 is a single LED tapped in ChildClickListener; selectedDevice and the
            // indices were set there.
            if (activity.connectMode == 0) {
                // pendingAction 3 means the LED is not yet saved, so its power-on time is
                // requested and the progress stays up until that reply.
                if (activity.pendingAction == 3) {
                	activity.selectedDevice.requestPowerOnTime();
                } else {
                    Intent intentBttenPanel = new Intent(activity, BttenActivity.class);
                    intentBttenPanel.putExtra("OneLedMode", true);
                    intentBttenPanel.putExtra("GroupIndex",
                            activity.selectedGroupIndex);
                    intentBttenPanel.putExtra("ChildIndex",
                            activity.selectedChildIndex);
                    activity.startActivity(intentBttenPanel);
                    activity.dismissProgress();
                }
            } else if (activity.connectMode == 1) {
                if (activity.pendingAction == 0 && activity.groupConnecting) {

                    LedGroup group = activity.deviceManager
                            .getGroup(activity.selectedGroupIndex);
                    int nChildCount = group.getVisibleLedCount();
                    // The scan resumes at connectIndex. For example, with three unconnected LEDs,
                    // the tap connects LED 0 and sets the index to 1. Each success here connects
                    // the next LED, and the third success finds the index at 3 and opens the
                    // panel.
                    while (activity.connectIndex < nChildCount) {
                    	LedDevice device = group.getLed(activity.connectIndex);
                    	activity.connectIndex++;
                        if (!device.isConnected()) {
                        	device.connect();
                            // The next connect success continues the flow.
                            return;
                        }
                    }

                    // The panel opens once no LED is left to connect and countConnected() is above
                    // zero. Otherwise groupConnecting stays true and the progress stays shown.
                    if(activity.connectIndex >= nChildCount && group.countConnected() > 0) {
                        activity.dismissProgress();
                        Intent intentBtten = new Intent(activity, BttenActivity.class);
                        intentBtten.putExtra("OneLedMode", false);
                        intentBtten.putExtra("GroupIndex",
                                activity.selectedGroupIndex);
                        activity.startActivity(intentBtten);
                        
                        activity.groupConnecting = false;
                    }
                }
            }
        	}
        else if ("com.lanlabex.zilight.entity.led_req_powertime_ok".equals(action)) {
        	// The progress is closed before the result is checked, so it ends both on success and
        	// on an invalid LED.
        	activity.dismissProgress();
        	if(activity.selectedDevice.isPowerOnTimeOk()) {
	        	// 弹出对话框，由用户输入灯的名称，来判断是否需要添加到列表中
	        	
	            EditText edtChildName = new EditText(activity);
	            // The field starts with the LED's current name, and OK passes it to
	            // PowerTimeDialogOkListener.
	            edtChildName.setText(activity.selectedDevice.getName());
	            
	            AlertDialog.Builder builder = new AlertDialog.Builder(activity);  
		        builder.setTitle(R.string.devlst_group_rename_title);
		        builder.setIcon(android.R.drawable.ic_dialog_info);
		        builder.setView(edtChildName); 
		        builder.setPositiveButton(R.string.com_ok, new PowerTimeDialogOkListener(this, edtChildName));  
		        builder.setNegativeButton(R.string.com_cancel, new DialogClickListener(this));  
		        builder.create().show();
        	}
        	else {
                Toast.makeText(activity, R.string.devlst_device_invalid_tip, Toast.LENGTH_LONG)
                        .show();
        	}
        }
        else if ("com.lanlabex.zilight.entity.led_poweron_ok".equals(action)
                || "com.lanlabex.zilight.entity.led_poweroff_ok".equals(action)) {
            // 刷新数据
        	activity.dismissProgress();
            // 通知数据集已经更新，可能需要重绘列表
            activity.groupAdapter.notifyDataSetChanged();
        } else if ("com.lanlabex.zilight.entity.led_req_state_fail".equals(action)
                || "com.lanlabex.zilight.entity.led_req_powertime_fail".equals(action)
                || "com.lanlabex.zilight.entity.led_req_time_fail".equals(action)
                || "com.lanlabex.zilight.entity.led_req_timer_fail".equals(action)
                || "com.lanlabex.zilight.entity.led_enable_notify_fail".equals(action)
                || "com.lanlabex.zilight.entity.led_connect_fail".equals(action)) {

            // All six failure actions above are handled the same way. For a single LED, the
            // progress closes and a failure toast is shown.
            if (activity.connectMode == 0) {
            	activity.dismissProgress();
                Toast.makeText(activity, R.string.devlst_connect_fail_tip, Toast.LENGTH_SHORT)
                        .show();
            } else if (activity.connectMode == 1) {
                // In a group connect, one LED's failure does not stop the flow; the scan moves on
                // to the next unconnected LED.
                if (activity.pendingAction == 0) {
                    if (activity.groupConnecting) {

                        // connectStarted records that another connect was started, so the flow
                        // waits for that reply.
                        boolean connectStarted = false;
                        LedGroup group = activity.deviceManager
                                .getGroup(activity.selectedGroupIndex);
                        int nChildCount = group.getVisibleLedCount();
                        while (activity.connectIndex < nChildCount) {
                        	LedDevice device = group.getLed(activity.connectIndex);
                        	activity.connectIndex++;
                            if (!device.isConnected()) {
                            	device.connect();
                                connectStarted = true;
                                break;
                            }
                        }

                        // Once no LED is left to try, the group flow ends. The panel still opens
                        // if any LED is connected, otherwise a failure toast is shown.
                        if (activity.connectIndex >= nChildCount && !connectStarted) {
                        	activity.dismissProgress();
							activity.groupConnecting = false;

                            // A partly connected group still opens the group panel.
                            if(group.countConnected() > 0) {
                                Intent intentBtten = new Intent(activity, BttenActivity.class);
                                intentBtten.putExtra("OneLedMode", false);
                                intentBtten.putExtra("GroupIndex",
                                        activity.selectedGroupIndex);
                                activity.startActivity(intentBtten);
                                return;
                            }
	                        Toast.makeText(activity, R.string.devlst_connect_fail_tip, Toast.LENGTH_SHORT).show();
                        }
                        // Returning here also covers a failure that started another connect, whose
                        // reply then continues the flow.
                        return;
                    }
                } else {
                	// For group power commands (pendingAction non-zero), a failure just closes the
                	// progress; failures in connectMode 2 change nothing here.
                	activity.dismissProgress();
                }
            }
        }
    }
}
