/*
 * Holds one music track's media id, file path, title, artist, album, track number and duration. It
 * is Parcelable, so it can be passed between Android components. writeToParcel and
 * MusicInfoCreator must keep the same field order. Track number and duration can be set but have
 * no getters.
 */
package com.lanlabex.zilight.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ZiMusicInfo implements Parcelable {
	private long mediaId;
	private String path;
	private String title;
	private String artist;
	private String album;
	private int trackNumber;
	private long duration;

	public ZiMusicInfo() {

	}

	public ZiMusicInfo(long mediaId, String path) {
		this.mediaId = mediaId;
		this.path = path;
	}

	public String getArtist() {
		return this.artist;
	}

	public void setTrackNumber(int trackNumber) {
		this.trackNumber = trackNumber;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public long getMediaId() {
		return this.mediaId;
	}

	public void setMediaId(long mediaId) {
		this.mediaId = mediaId;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public String getAlbum() {
		return this.album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(this.mediaId);
		out.writeString(this.path);
		out.writeString(this.title);
		out.writeString(this.artist);
		out.writeString(this.album);
		out.writeInt(this.trackNumber);
		out.writeLong(this.duration);
	}

	/**
	 * Android finds the reader through this public static CREATOR field; it is a raw
	 * Parcelable.Creator, so created objects come back typed as Object.
	 */
	public static final Parcelable.Creator CREATOR = new MusicInfoCreator();
}
