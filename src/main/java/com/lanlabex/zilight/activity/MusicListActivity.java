/*
 * Lists the tracks from MusicRepository and lets the user build a selection in selectedMusics. The
 * item click, confirm and back listeners are each built with this activity and share its
 * package-private fields. containsMusic and addMusic compare tracks by media id, so two
 * ZiMusicInfo objects with the same id count as one track. removeMusic instead relies on
 * List.remove.
 */
package com.lanlabex.zilight.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanlabex.zilight.entity.ZiMusicInfo;
import com.lanlabex.zilight.listener.MusicPlayerPanel;
import com.lanlabex.zilight.manager.MusicRepository;
import com.lanlabex.zilight.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MusicListActivity extends Activity {

    private ListView listView = null;

    private AdapterView.OnItemClickListener itemClickListener = new MusicItemClickListener(this);

    MusicListAdapter listAdapter = new MusicListAdapter(this);

    MusicPlayerPanel musicPlayer = MusicPlayerPanel.getInstance();

    List<ZiMusicInfo> musicList = null;

    /**
     * Holds at most one entry per media id as long as items are added through addMusic.
     */
    ArrayList<ZiMusicInfo> selectedMusics = new ArrayList<ZiMusicInfo>();


    /**
     * Linear scan by media id, not by object identity.
     */
    final boolean containsMusic(ZiMusicInfo music) {
        int size = selectedMusics.size();
        for (int i = 0; i < size; i++) {
            if (selectedMusics.get(i).getMediaId() == music.getMediaId()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns early if a track with the same media id is already held. For example, adding id 42
     * twice leaves one entry.
     */
    final void addMusic(ZiMusicInfo music) {
        int size = selectedMusics.size();
        for (int i = 0; i < size; i++) {
            if (selectedMusics.get(i).getMediaId() == music.getMediaId()) {
                return;
            }
        }
        selectedMusics.add(music);
    }


    /**
     * List.remove matches by equals rather than by media id, and removes only the first match; a
     * null argument is ignored.
     */
    final void removeMusic(ZiMusicInfo music) {
        if (music != null) {
            selectedMusics.remove(music);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);

        TitleBar top = new TitleBar(this);
        top.rightText.setText(R.string.com_ok);
        top.rightTextButton.setOnClickListener(new MusicConfirmClickListener(this));
        top.titleText.setText(R.string.player_music_list_title);
        top.leftIcon.setBackgroundResource(R.drawable.selector_back_btn);
        top.leftButton.setOnClickListener(new MusicBackClickListener(this));

        listView = (ListView) findViewById(R.id.music_list_view);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(listAdapter);

        // The list is loaded after the adapter is attached, so notifyDataSetChanged makes the list
        // view query the adapter again.
        musicList = MusicRepository.getInstance(getContentResolver()).getMusicList();
        listAdapter.notifyDataSetChanged();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
