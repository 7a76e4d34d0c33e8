/*
 * Lists the music tracks on external storage through one shared repository. getInstance keeps a
 * single instance and replaces it whenever it is called with a different ContentResolver from the
 * one it holds. getMusicList queries MediaStore for seven columns and builds one ZiMusicInfo from
 * each row.
 */
package com.lanlabex.zilight.manager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lanlabex.zilight.entity.ZiMusicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's music from MediaStore.Audio as ZiMusicInfo entries.
 */
public class MusicRepository {
	private static MusicRepository instance = null;
	private final ContentResolver resolver;

	private MusicRepository(ContentResolver resolver) {
		this.resolver = resolver;
	}

	public static MusicRepository getInstance(ContentResolver resolver) {
		// This is an identity comparison: the same resolver gets the same object back, and any
		// other resolver gets a fresh one that takes its place.
		if (instance == null || instance.resolver != resolver) {
			instance = new MusicRepository(resolver);
		}
		return instance;
	}

	/**
	 * Every track marked as music, in title order. An unanswered query gives an empty list.
	 */
	public List<ZiMusicInfo> getMusicList() {
		List<ZiMusicInfo> musicList = new ArrayList<ZiMusicInfo>();
		// The order here fixes the indices read below: 0 id, 1 DATA path, 2 title, 3 artist, 4
		// album, 5 track, 6 duration.
		String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.TRACK,
				MediaStore.Audio.Media.DURATION};
		// Rows whose IS_MUSIC is 0 are left out, so the entry MusicTabTest adds with false does
		// not appear in the list.
		Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
				MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, MediaStore.Audio.Media.TITLE);
		if (cursor == null) {
			return musicList;
		}
		while (cursor.moveToNext()) {
			ZiMusicInfo music = new ZiMusicInfo(cursor.getLong(0), cursor.getString(1));
			music.setTitle(cursor.getString(2));
			music.setArtist(cursor.getString(3));
			music.setAlbum(cursor.getString(4));
			music.setTrackNumber(cursor.getInt(5));
			music.setDuration(cursor.getLong(6));
			musicList.add(music);
		}
		cursor.close();
		return musicList;
	}
}
