/*
 * Feeds an expandable list of LED groups from deviceActivity.deviceManager. The first
 * getGroupCount() sections are the saved groups, and one extra last section holds the ungrouped
 * devices. Every lookup compares the section index with getGroupCount() to choose between a group
 * and that ungrouped section, so the count must not change between the list's count calls and its
 * view calls. Row views are reused: each keeps a ViewHolder in its tag, and its buttons carry the
 * same holder so their listeners can read which section and row was tapped.
 */
package com.lanlabex.zilight.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlabex.zilight.entity.LedDevice;
import com.lanlabex.zilight.entity.LedGroup;
import com.lanlabex.zilight.mode.PowerState;

public class DeviceListAdapter extends BaseExpandableListAdapter
{
	/**
	 * The activity whose deviceManager supplies all rows and whose group listeners are attached to
	 * section headers.
	 */
	final DeviceListActivity deviceActivity;

    /**
     * Used only to reach the layout inflater service.
     */
    Activity context;

    public DeviceListAdapter(DeviceListActivity deviceActivity, Activity context)
    {
    	this.deviceActivity = deviceActivity;
        this.context = context;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) 
    {
    	// The section after the last real group holds the ungrouped LEDs, as in getChildView.
    	return (groupPosition < this.deviceActivity.deviceManager.getGroupCount()) ? this.deviceActivity.deviceManager.getGroup(groupPosition).getLed(childPosition) : this.deviceActivity.deviceManager.getDevice(childPosition);
    }

    /**
     * Ids are plain row positions, so the same id repeats across sections; hasStableIds reports
     * false to match.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
    	ViewHolder holder;
        // A new row is inflated once and its holder is wired to both buttons and the row; later
        // binds of a recycled row reuse that holder.
        if (convertView == null) 
        {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.child_list_item, null);
            
            holder = new ViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.child_title);
            holder.description = (TextView) convertView.findViewById(R.id.child_description);
            holder.icon = (ImageView) convertView.findViewById(R.id.child_image);
            holder.moreButton = convertView.findViewById(R.id.more_btn);
            holder.moreImage = (ImageView) convertView.findViewById(R.id.more_img_view);
            
            holder.position = groupPosition;
			holder.childIndex = childPosition;
            
            // Each new row gets its own listener objects, which read the holder from the clicked
            // button's tag rather than from this method's arguments.
            convertView.findViewById(R.id.power_btn).setOnClickListener(new DevicePowerClickListener(this));
            convertView.findViewById(R.id.more_btn).setOnClickListener(new DeviceMoreClickListener(this));
            
            convertView.findViewById(R.id.more_btn).setTag(holder);
            convertView.findViewById(R.id.power_btn).setTag(holder);
            convertView.setTag(holder);
        }
        else
        {
        	holder = (ViewHolder) convertView.getTag();
        }
        
        LedDevice device = null;
        if (groupPosition < this.deviceActivity.deviceManager.getGroupCount())
        {
        	device = this.deviceActivity.deviceManager.getGroup(groupPosition).getLed(childPosition);
        }
        else
        {
        	device = this.deviceActivity.deviceManager.getDevice(childPosition);
        }
        // If no device is found, the row keeps whatever it showed when it was last bound.
        if (device != null)
		{
			// Indices are rewritten on every bind because a recycled row may last have shown
			// another position, and the click listeners act on these fields.
			holder.position = groupPosition;
			holder.childIndex = childPosition;
			
			// An empty or null name hides the title instead of showing blank text; the address
			// below follows the same rule.
			if (!TextUtils.isEmpty(device.getName()))
			{
				holder.title.setText(device.getName());
				holder.title.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.title.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(device.getAddress()))
			{
				holder.description.setText(device.getAddress());
				holder.description.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.description.setVisibility(View.GONE);
			}
			
			holder.icon.setBackgroundResource((device.getPowerState() == PowerState.ZiPowerStatePowerOn) ? R.drawable.light_on : R.drawable.light_off);
			
			// Saved devices show the more icon and a clickable more button; unsaved ones show the
			// add image and the button stops taking clicks. setOnClickListener runs only when the
			// row is created, so this later setClickable value is the one that holds.
			holder.moreImage.setBackgroundResource(device.isInSavedList() ? R.drawable.selector_more_btn: R.drawable.add);
			holder.moreButton.setClickable(device.isInSavedList());
		}

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

    	// Group sections count only visible LEDs; the last section counts ungrouped devices.
    	return (groupPosition < this.deviceActivity.deviceManager.getGroupCount()) ? this.deviceActivity.deviceManager.getGroup(groupPosition).getVisibleLedCount() : this.deviceActivity.deviceManager.getUngroupCount();
    }

    @Override
    public Object getGroup(int groupPosition) 
    {
    	return (groupPosition < this.deviceActivity.deviceManager.getGroupCount()) ? this.deviceActivity.deviceManager.getGroup(groupPosition) : this.deviceActivity.deviceManager.getUngroup();
    }

    /**
     * One more than the saved group count, for the trailing ungrouped section, so 2 groups give 3
     * sections, indexed 0 to 2.
     */
    @Override
    public int getGroupCount() {
        return this.deviceActivity.deviceManager.getGroupCount() + 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
    	
    	ViewHolder holder;
        // Header rows share the activity's group power and expand listeners instead of creating
        // new ones per row.
        if (convertView == null) 
        {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.group_list_item, null);
            
            holder = new ViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.group_title);
            holder.description = (TextView) convertView.findViewById(R.id.group_description);
            holder.icon = (ImageView) convertView.findViewById(R.id.expandBtnImage);
            holder.powerSwitch = convertView.findViewById(R.id.group_power_switch);
            holder.powerSwitchImage = (ImageView) convertView.findViewById(R.id.group_power_switch_img);
            
            holder.position = groupPosition;
			holder.childIndex = 0;
            
			holder.powerSwitch.setOnClickListener(this.deviceActivity.groupPowerClickListener);
			holder.powerSwitch.setTag(holder);
			convertView.findViewById(R.id.group_expand_btn).setOnClickListener(this.deviceActivity.groupExpandClickListener);
			convertView.findViewById(R.id.group_expand_btn).setTag(holder);
            convertView.setTag(holder);
        }
        else
        {
        	holder = (ViewHolder) convertView.getTag();
        }
        
        LedGroup group = null;
        if (groupPosition < this.deviceActivity.deviceManager.getGroupCount())
        {
        	group = this.deviceActivity.deviceManager.getGroup(groupPosition);
        }
        else
        {
        	group = this.deviceActivity.deviceManager.getUngroup();
        }
        if (group != null)
		{
			holder.position = groupPosition;
			holder.childIndex = 0;
			
			if (!TextUtils.isEmpty(group.getName()))
			{
				holder.title.setText(group.getName());
				holder.title.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.title.setVisibility(View.GONE);
			}
			
			// The visible LED count is put in front of the device_count string, so 3 visible LEDs
			// give "3" followed by that text.
			String description = group.getVisibleLedCount() + this.deviceActivity.getResources().getString(R.string.device_count);
            holder.description.setText(description);
            
            if (groupPosition < this.deviceActivity.deviceManager.getGroupCount())
            {
            	holder.icon.setBackgroundResource(isExpanded ? R.drawable.up : R.drawable.down);
            	
                holder.powerSwitch.setVisibility(View.VISIBLE);
                // Scans the visible LEDs for the first one that is powered on. For 3 LEDs where
                // only the second is on, the loop stops at index 1, and 1 < 3, so the switch shows
                // group_power_on and powerOn is true. With none on, or no visible LEDs, index
                // equals the count and the switch shows off.
                int index = 0;
                while (index < group.getVisibleLedCount())
                {
                	if (group.getLed(index).getPowerState() == PowerState.ZiPowerStatePowerOn)
                	{
                		break;
                	}
                	index ++;
                }
                if (index < group.getVisibleLedCount())
                {
                	holder.powerSwitchImage.setBackgroundResource(R.drawable.group_power_on);
                	holder.powerOn = true;
                }
                else
                {
                	holder.powerSwitchImage.setBackgroundResource(R.drawable.group_power_off);
                	holder.powerOn = false;
                }
            }
            else
            {
            	// The ungrouped section gets a fixed device icon and no power switch, and its
            	// holder's powerOn is left as it was.
            	holder.icon.setBackgroundResource(R.drawable.device);
            	
            	holder.powerSwitch.setVisibility(View.GONE);
            }
		}

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
