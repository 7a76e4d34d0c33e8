/*
 * Confirm handler that hands the activity's selectedMusics to musicPlayer as the playlist, then
 * leaves through onBackPressed, so the playlist is set before the screen closes.
 */
package com.lanlabex.zilight.activity;

import android.view.View;

class MusicConfirmClickListener implements View.OnClickListener
{
	final MusicListActivity activity;
	MusicConfirmClickListener(MusicListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) 
	{
		this.activity.musicPlayer.setPlaylist(this.activity.selectedMusics);
		
		this.activity.onBackPressed();
	}
}
