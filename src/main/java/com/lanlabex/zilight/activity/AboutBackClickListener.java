/*
 * Click handler that sends its AboutActivity back through onBackPressed, the same path as the
 * system back key.
 */
package com.lanlabex.zilight.activity;

import android.view.View;

class AboutBackClickListener implements View.OnClickListener 
{
	final AboutActivity activity;
	
	AboutBackClickListener(AboutActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) 
	{
		this.activity.onBackPressed();
	}
}
