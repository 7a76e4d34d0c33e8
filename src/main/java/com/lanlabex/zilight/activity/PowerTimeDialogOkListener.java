/*
 * Completes adding a new LED after its power-on time was accepted. On OK it stamps the selected
 * LED with the current time and renames it from the dialog text. It then saves the device
 * manager's data and refreshes the list.
 */
package com.lanlabex.zilight.activity;

import android.content.DialogInterface;
import android.text.format.Time;
import android.widget.EditText;

import com.lanlabex.zilight.manager.ColorShortcutPrefs;

/**
 * 弹出对话框，用于输入灯的名称<br/>
 * 监听 ‘确定’ 按钮被按下<br/>
 */
class PowerTimeDialogOkListener implements DialogInterface.OnClickListener {
	final LedStatusReceiver owner;
    private final EditText nameInput;

    PowerTimeDialogOkListener(LedStatusReceiver owner, EditText name) {
        this.owner = owner;
        nameInput = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	Time time = new Time();
    	time.setToNow();
    	owner.activity.selectedDevice.setDateTime(time);
    	
    	// The name is taken as typed; an empty name is not rejected.
    	owner.activity.selectedDevice.setName(this.nameInput.getText().toString());
        // Saving comes after both setters so the new time and name are stored.
        owner.activity.deviceManager.save();
        // 通知数据集已经更新，可能需要重绘列表
        owner.activity.groupAdapter.notifyDataSetChanged();
        owner.activity.expandGroups();
        
        // If the LED is still outside the saved list after saving, its address is added to it.
        if(!owner.activity.selectedDevice.isInSavedList()) {
        	ColorShortcutPrefs.getInstance().addSavedAddress(owner.activity.selectedDevice.getAddress());
        }
    }
}
