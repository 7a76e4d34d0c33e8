/*
 * Stand-in for the device's media store (MediaStore's provider), registered for its authority.
 * It is given audio files with their tags and answers queries on MediaStore.Audio.Media from an
 * in-memory SQLite table of them: projection, selection with its arguments, and sort order.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.Robolectric;

public class StandInMediaStore extends ContentProvider {
	private SQLiteDatabase db;

	public static StandInMediaStore install() {
		return Robolectric.setupContentProvider(StandInMediaStore.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, artist TEXT, album TEXT,"
				+ " track INTEGER, duration INTEGER, is_music INTEGER)");
		return true;
	}

	/** An audio file on the device, with its tags; a ringtone or note is not music. */
	public void addAudio(File file, String title, String artist, String album, int track, long durationMs, boolean music) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Audio.Media.TITLE, title);
		values.put(MediaStore.Audio.Media.ARTIST, artist);
		values.put(MediaStore.Audio.Media.ALBUM, album);
		values.put(MediaStore.Audio.Media.TRACK, track);
		values.put(MediaStore.Audio.Media.DURATION, durationMs);
		values.put(MediaStore.Audio.Media.IS_MUSIC, music ? 1 : 0);
		db.insert("audio", null, values);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (!MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
			return null;
		}
		return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("read only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read only");
	}
}
