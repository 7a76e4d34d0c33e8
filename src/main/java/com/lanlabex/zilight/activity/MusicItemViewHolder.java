/*
 * Per-row cache of the title, artist and tick views that MusicListAdapter stores in each row's
 * tag.
 */
package com.lanlabex.zilight.activity;

import android.widget.ImageView;
import android.widget.TextView;

class MusicItemViewHolder
{
	final MusicListActivity activity;
	MusicItemViewHolder(MusicListActivity activity)
	{
		this.activity = activity;
	}
	
	TextView titleView;
	TextView artistView;
	ImageView checkView;
}
