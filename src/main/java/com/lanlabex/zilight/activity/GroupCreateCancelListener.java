/*
 * Handles the cancel button of the new-group dialog; it does nothing, so the dialog simply closes
 * and no group is added.
 */
package com.lanlabex.zilight.activity;

import android.content.DialogInterface;

/**
 * 创建分组时,取消对话框事件处理器接口.
 */
class GroupCreateCancelListener implements DialogInterface.OnClickListener {
    final DeviceListButtonListener owner;

    /**
     * 构造方法.
     */
    GroupCreateCancelListener(DeviceListButtonListener owner) {
        this.owner = owner;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
        // Nothing
    }
}
