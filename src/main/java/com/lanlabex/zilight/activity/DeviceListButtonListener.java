/*
 * Handles the device list's toolbar buttons: power all saved LEDs on, power them all off, or open
 * a dialog that names and creates a new group. The power buttons set connectMode 2 and show a
 * progress dialog. They then send the command to each saved LED in every group and in the
 * ungrouped section. Group creation is finished by GroupCreateOkListener when the dialog's OK is
 * pressed.
 */
package com.lanlabex.zilight.activity;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.lanlabex.zilight.entity.LedDevice;
import com.lanlabex.zilight.entity.LedGroup;

/**
 * 设备列表上面的按钮事件处理接口.
 */
class DeviceListButtonListener implements View.OnClickListener {
	
	final DeviceListActivity activity;

    /**
     * 构造方法.
     * 
     * @param activity
     *            传入针对的Activity
     */
	DeviceListButtonListener(DeviceListActivity activity) {
		this.activity = activity;
	}

    /**
     * 在该方法中处理按钮事件的响应.
     * 
     * @param view
     *            传入具体按钮的view
     */
	@Override
    public void onClick(View view) {
		
        switch (view.getId()) {
        case R.id.poweron_all_btn:
        {
    		// With no devices at all, nothing is sent and no progress is shown.
    		if(this.activity.deviceManager.countDevices() == 0) {
    			break;
    		}
            this.activity.connectMode = 2;
            this.activity.pendingAction = 1;
            this.activity.showProgress(R.string.devlst_connecting_tip);
            
            // This stays false when no LED is in the saved list. Then no reply can come, so the
            // progress is closed here instead of being left open.
            boolean hasConnection = false;
            int nGroupCount = this.activity.deviceManager.getGroupCount();
            for (int i = 0; i < nGroupCount; i++) {
                LedGroup group = this.activity.deviceManager.getGroup(i);
                // Only the first getVisibleLedCount() LEDs of each group, by index, are addressed.
                int nChildCount = group.getVisibleLedCount();
                for (int j = 0; j < nChildCount; j++) {
                	LedDevice device = group.getLed(j);
                	if (device.isInSavedList()) {
                		device.powerOn();
                		// Commands are spaced 30 ms apart on the calling thread, so the click
                		// blocks for about 30 ms per saved LED. For example, 10 saved LEDs hold it
                		// for about 300 ms.
                		SystemClock.sleep(30);
                		hasConnection = true;
                	}
                }
            }
            
            int nUngroupCount = this.activity.deviceManager.getUngroupCount();
            for (int i = 0; i < nUngroupCount; i++) {
            	// Ungrouped LEDs are reached by getDevice(i) for each index below
            	// getUngroupCount().
            	LedDevice ungrouped = activity.deviceManager.getDevice(i);
            	if(ungrouped.isInSavedList()) {
            		ungrouped.powerOn();
            		SystemClock.sleep(30);
            		hasConnection = true;
            	}
            }
            if(!hasConnection) {
            	this.activity.dismissProgress();
            }
        }
            break;

        case R.id.poweroff_all_btn:
        {
    		if(this.activity.deviceManager.countDevices() == 0) {
    			break;
    		}
            // Same flow as power-on, including pendingAction 1; only the command sent differs.
            this.activity.connectMode = 2;
            this.activity.pendingAction = 1;
            this.activity.showProgress(R.string.devlst_connecting_tip);
            
            boolean hasConnection = false;
            int nGroupCount = activity.deviceManager.getGroupCount();
            for (int i = 0; i < nGroupCount; i++) {
            	LedGroup group = activity.deviceManager.getGroup(i);
            	int nChildCount = group.getVisibleLedCount();
            	for (int j = 0; j < nChildCount; j++) {
            		LedDevice device = group.getLed(j);
                	if (device.isInSavedList()) {
                		device.powerOff();
                		SystemClock.sleep(30);
                		hasConnection = true;
                	}
            	}
            }
            
            int nUngroupCount = activity.deviceManager.getUngroupCount();
            for (int i = 0; i < nUngroupCount; i++) {
            	LedDevice ungrouped = activity.deviceManager.getDevice(i);
            	if(ungrouped.isInSavedList()) {
            		ungrouped.powerOff();
            		SystemClock.sleep(30);
            		hasConnection = true;
            	}
            }
            if(!hasConnection) {
            	this.activity.dismissProgress();
            }
        }
            break;

        case R.id.new_group_btn:
            // 弹出对话框，输入分组名
        {
        	// The group name is read from this field only when OK is pressed; cancel creates
        	// nothing.
        	EditText edtGroupName = new EditText(activity);
        	AlertDialog.Builder builder = new AlertDialog.Builder(activity);  
	        builder.setTitle(R.string.devlst_group_rename_title);
	        builder.setIcon(android.R.drawable.ic_dialog_info);
	        builder.setView(edtGroupName); 
	        builder.setPositiveButton(R.string.com_ok, new GroupCreateOkListener(this, edtGroupName));  
	        builder.setNegativeButton(R.string.com_cancel, new GroupCreateCancelListener(this));  
	        builder.create().show();
        }
            break;
		default:
    		break;
        }
	}
}
