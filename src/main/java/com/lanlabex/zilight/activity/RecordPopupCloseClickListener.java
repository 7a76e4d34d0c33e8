/*
 * Click handler that closes its RecordPopupMenuActivity by calling finish, setting no result of
 * its own.
 */
package com.lanlabex.zilight.activity;

import android.view.View;

class RecordPopupCloseClickListener implements View.OnClickListener
{
	final RecordPopupMenuActivity activity;
	RecordPopupCloseClickListener(RecordPopupMenuActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) 
	{
		activity.finish();
	}

}
