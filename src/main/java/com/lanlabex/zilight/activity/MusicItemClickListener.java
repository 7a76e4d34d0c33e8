/*
 * Toggles a tapped song in or out of the MusicListActivity selection, finding the song by its
 * musicList position, then refreshes the list.
 */
package com.lanlabex.zilight.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanlabex.zilight.entity.ZiMusicInfo;

class MusicItemClickListener implements AdapterView.OnItemClickListener
{
	final MusicListActivity activity;
	MusicItemClickListener(MusicListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) 
	{
		ZiMusicInfo music = this.activity.musicList.get(position);
		
		if (this.activity.containsMusic(music))
		{
			this.activity.removeMusic(music);
		}
		else
		{
			this.activity.addMusic(music);
		}
		
		// Redrawing makes MusicListAdapter rebind each visible row, which sets the tick image from
		// containsMusic again.
		this.activity.listAdapter.notifyDataSetChanged();
	}
}
