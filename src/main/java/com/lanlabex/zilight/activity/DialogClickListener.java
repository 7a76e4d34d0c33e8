/*
 * Dialog button handler created with a LedStatusReceiver; its onClick takes no action on any
 * button.
 */
package com.lanlabex.zilight.activity;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener 
{
	final LedStatusReceiver owner;
	DialogClickListener(LedStatusReceiver owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{	
	}
}
