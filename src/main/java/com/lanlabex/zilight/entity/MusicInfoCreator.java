/*
 * Rebuilds ZiMusicInfo objects from a Parcel. It reads the fields in the order
 * ZiMusicInfo.writeToParcel writes them: id, path, title, artist, album, track number, duration. A
 * change to either order must be made in both places, or later fields read the wrong values.
 */
package com.lanlabex.zilight.entity;

import android.os.Parcel;
import android.os.Parcelable;

class MusicInfoCreator
  implements Parcelable.Creator
{
  public ZiMusicInfo readInfo(Parcel parcel)
  {
    ZiMusicInfo info = new ZiMusicInfo();
    info.setMediaId(parcel.readLong());
    info.setPath(parcel.readString());
    info.setTitle(parcel.readString());
    info.setArtist(parcel.readString());
    info.setAlbum(parcel.readString());
    info.setTrackNumber(parcel.readInt());
    info.setDuration(parcel.readLong());
    return info;
  }
  
  public ZiMusicInfo[] newInfoArray(int size)
  {
    return new ZiMusicInfo[size];
  }
  
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return readInfo(parcel);
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return newInfoArray(size);
  }
}
