/*
 * Cached views and indices for one DeviceListAdapter row. position is the section index and
 * childIndex is the row within it, 0 for section headers; click listeners read both from the view
 * tags.
 */
package com.lanlabex.zilight.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder 
{
	final DeviceListAdapter adapter;
	public ViewHolder(DeviceListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	public int position;
	public int childIndex;

	public TextView title;
	public TextView description;	
	public ImageView icon;
	
	public View moreButton;	
	public ImageView moreImage;
	
	public View powerSwitch;
	public ImageView powerSwitchImage;
	public boolean powerOn;
}
