/*
 * Opens the group popup menu when a group header of the expandable list is long-pressed, and
 * remembers that group as the activity's selected group.
 */
package com.lanlabex.zilight.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

class GroupLongClickListener implements AdapterView.OnItemLongClickListener {
    final DeviceListActivity activity;

    GroupLongClickListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The position passed in is replaced by one found from the pressed view's coordinates
        // within the list.
        position = activity.expandableList.pointToPosition((int)view.getX(), (int)view.getY());
        if (position != -1) {
            long packedPosition = activity.expandableList.getExpandableListPosition(position);
            int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
            int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
            // 只有长按分组时才弹出菜单
            if (childPosition == -1 && groupPosition < activity.deviceManager.getGroupCount()) {
                activity.selectedGroupIndex = groupPosition;
                Intent intent = new Intent(activity, GroupPopupMenuActivity.class);
                activity.startActivityForResult(intent, 3);
            }
        }
        // Returning true consumes the long press even when no menu opens.
        return true;
    }
}
