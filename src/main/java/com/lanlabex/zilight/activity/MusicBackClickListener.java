/*
 * Back button handler for MusicListActivity; it calls onBackPressed without passing the selection
 * to the music player.
 */
package com.lanlabex.zilight.activity;

import android.view.View;

class MusicBackClickListener implements View.OnClickListener
{
	final MusicListActivity activity;
	MusicBackClickListener(MusicListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) 
	{
		this.activity.onBackPressed();
	}
}
