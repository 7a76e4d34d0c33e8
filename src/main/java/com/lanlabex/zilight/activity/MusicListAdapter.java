/*
 * Shows MusicListActivity's musicList as rows of title, artist and a tick image, reading the list
 * and the selection straight from the activity on each call.
 */
package com.lanlabex.zilight.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlabex.zilight.entity.ZiMusicInfo;

class MusicListAdapter extends BaseAdapter
{
	final MusicListActivity activity;
	MusicListAdapter(MusicListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public int getCount() 
	{
		// A null list counts as empty, so the list view asks for no rows.
		return (this.activity.musicList != null) ? this.activity.musicList.size() : 0;
	}

	@Override
	public Object getItem(int position) 
	{
		return (this.activity.musicList != null) ? this.activity.musicList.get(position) : null;
	}

	@Override
	public long getItemId(int position) 
	{
		// Row ids are just positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		MusicItemViewHolder holder = null;
        // Views for a new row are inflated once and its child views cached; recycled rows reuse
        // the cached holder.
        if (convertView == null) 
        {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.music_list_item, null);
            holder = new MusicItemViewHolder(this.activity);
            holder.titleView = (TextView)convertView.findViewById(R.id.title);
            holder.artistView = (TextView) convertView.findViewById(R.id.artist);
            holder.checkView = (ImageView) convertView.findViewById(R.id.music_check_view);
            convertView.setTag(holder);
        }
        else 
        {
            holder = (MusicItemViewHolder) convertView.getTag();
        }
        
        holder.titleView.setText(this.activity.musicList.get(position).getTitle());
        holder.artistView.setText(this.activity.musicList.get(position).getArtist());
        
        ZiMusicInfo music = this.activity.musicList.get(position);
		
		// The tick is set on every bind, on or off, because a recycled row may still show the
		// previous song's state.
		if (this.activity.containsMusic(music))
		{
			holder.checkView.setImageResource(R.drawable.tick_on);
		}
		else
		{
			holder.checkView.setImageResource(R.drawable.tick_off);
		}
        
        return convertView;
	}

}
