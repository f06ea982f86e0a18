/*
 * Records a named position inside a video, with an index and a creation time, and passes it
 * through a Parcel in the same field order it is read back. Equality and hashing use position,
 * index, createdTime and name but not mediaId. Bookmarks in two different videos therefore compare
 * equal when those four fields match.
 */
package com.prisario.mediaplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.j_2;

public class VideoBookmark implements Parcelable {

    public int mediaId;
    public int position;
    public String name;
    public int index;
    public long createdTime;

    public VideoBookmark() {
    }

    public VideoBookmark(Parcel in) {
        mediaId = in.readInt();
        position = in.readInt();
        name = in.readString();
        index = in.readInt();
        createdTime = in.readLong();
    }

    public static final Creator<VideoBookmark> CREATOR = new j_2(23);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mediaId);
        dest.writeInt(position);
        dest.writeString(name);
        dest.writeInt(index);
        dest.writeLong(createdTime);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VideoBookmark that = (VideoBookmark) o;
        // A null name equals only another null name.
        return this.position == that.position && this.index == that.index && this.createdTime == that.createdTime && (this.name == null ? that.name == null : this.name.equals(that.name));
    }

    @Override
    public final int hashCode() {
        int h = position;
        h = 31 * h + index;
        // Folds the 64-bit time into 32 bits the same way Long.hashCode does.
        h = 31 * h + (int) (createdTime ^ (createdTime >>> 32));
        h = 31 * h + (name == null ? 0 : name.hashCode());
        return h;
    }

}
