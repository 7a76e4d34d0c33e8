/*
 * Click handler that closes its GroupPopupMenuActivity by calling finish, setting no result of its
 * own.
 */
package com.lanlabex.zilight.activity;

import android.view.View;

class GroupPopupCloseClickListener implements View.OnClickListener
{
	final GroupPopupMenuActivity activity;
	GroupPopupCloseClickListener(GroupPopupMenuActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) 
	{
		activity.finish();
	}

}
