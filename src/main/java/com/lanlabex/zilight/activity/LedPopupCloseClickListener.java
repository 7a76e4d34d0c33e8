/*
 * Click handler that closes its LedPopupMenuActivity by calling finish, setting no result of its
 * own.
 */
package com.lanlabex.zilight.activity;

import android.view.View;

class LedPopupCloseClickListener implements View.OnClickListener
{
	final LedPopupMenuActivity activity;
	LedPopupCloseClickListener(LedPopupMenuActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) 
	{
		activity.finish();
	}

}
