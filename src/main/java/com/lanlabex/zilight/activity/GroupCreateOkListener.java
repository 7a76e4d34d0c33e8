/*
 * Creates a group named from the dialog's text field when OK is pressed. It stores the group
 * through the device manager and refreshes the expandable list.
 */
package com.lanlabex.zilight.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanlabex.zilight.entity.LedGroup;

/**
 * 创建分组时确认对话框事件处理接口.
 */
class GroupCreateOkListener implements DialogInterface.OnClickListener {
    final DeviceListButtonListener owner;
    private final EditText nameInput;

    /**
     * 构造函数.
     * 
     * @param owner
     *            传入按钮事件处理器
     * @param name
     *            传入输入分组名的编辑框
     */
    GroupCreateOkListener(DeviceListButtonListener owner, EditText name) {
        this.owner = owner;
        nameInput = name;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
        // The text is used as typed; an empty name is not rejected.
        String name = nameInput.getText().toString();  
        // 创建分组
        LedGroup group = new LedGroup(owner.activity);
        
        group.setName(name);
        owner.activity.deviceManager.addGroup(group);
        // Saving follows addGroup, so the new group is in the stored data before the list is
        // redrawn and re-expanded.
        owner.activity.deviceManager.save();
        // 通知数据集已经更新，可能需要重绘列表
        owner.activity.groupAdapter.notifyDataSetChanged();
        owner.activity.expandGroups();
    }
}
