/*
 * Describes a group of media with counts, album and date data, and passes it through a Parcel.
 * copyFrom and the parcel carry the same core fields, while isSelected, thumbnail, editable,
 * cover, expanded, pinned, size and lastSubSetMatches stay local to the object. equals and
 * hashCode key on type and id. For ids -4, -5, -6 and -8 the name must also match, and for -5 the
 * description too.
 */
package com.prisario.mediaplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.j_2;

import app.util4.CommonUtils;

public class MediaSet implements Parcelable {

    /**
     * Defaults to -1 until a constructor or copyFrom sets it.
     */
    public int mediaSetId = -1;
    public boolean isSelected;
    public String name = "";

    public String description;
    public int musicCount;
    public int albumCount;
    public long albumId;
    public String albumNetPath;
    public String thumbnail;
    public int sort;
    public long date;
    public int year;
    public int type = 0;
    public boolean editable;
    public String cover;
    public long dateModified;
    public boolean expanded;
    /**
     * Backs isHidden and setHidden. It is not parceled, so an unparceled set always reads back as
     * not hidden.
     */
    public boolean pinned = false;
    /**
     * Total size in bytes of the set's files, where the loader sums it.
     */
    public long size;
    /**
     * Set by a folder loader when the folder holds recently added media; the list shows a badge.
     */
    public boolean lastSubSetMatches;

    /**
     * Copies exactly the fields the parcel carries. Selection, hidden, cover and size data keep
     * the target's own values.
     */
    public final void copyFrom(MediaSet mediaSet) {
        this.mediaSetId = mediaSet.mediaSetId;
        this.name = mediaSet.name;
        this.musicCount = mediaSet.musicCount;
        this.albumCount = mediaSet.albumCount;
        this.albumId = mediaSet.albumId;
        this.sort = mediaSet.sort;
        this.albumNetPath = mediaSet.albumNetPath;
        this.description = mediaSet.description;
        this.date = mediaSet.date;
        this.year = mediaSet.year;
        this.type = mediaSet.type;
        this.dateModified = mediaSet.dateModified;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mediaSetId);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeInt(this.musicCount);
        dest.writeInt(this.albumCount);
        dest.writeLong(this.albumId);
        dest.writeString(this.albumNetPath);
        dest.writeInt(this.sort);
        dest.writeLong(this.date);
        dest.writeInt(this.year);
        dest.writeInt(this.type);
        dest.writeLong(this.dateModified);
    }

    public MediaSet(Parcel in) {
        this.mediaSetId = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.musicCount = in.readInt();
        this.albumCount = in.readInt();
        this.albumId = in.readLong();
        this.albumNetPath = in.readString();
        this.sort = in.readInt();
        this.date = in.readLong();
        this.year = in.readInt();
        this.type = in.readInt();
        this.dateModified = in.readLong();
    }

    public static final Creator<MediaSet> CREATOR = new j_2(20);

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        MediaSet mediaSet = (MediaSet) o;
        // Type and id must match first. Other ids compare on these two alone. Example: id 3, type
        // 0, named A equals id 3, type 0, named B, but two sets with id -4 also need equal names.
        if (type != mediaSet.type) {
            return false;
        }
        if (mediaSetId != mediaSet.mediaSetId) {
            return false;
        }
        if (mediaSetId == -4 || mediaSetId == -6 || mediaSetId == -8)
            return CommonUtils.equalsSafe(name, mediaSet.name);
        if (mediaSetId == -5) {
            return CommonUtils.equalsSafe(name, mediaSet.name) &&
                    CommonUtils.equalsSafe(description, mediaSet.description);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes in the name for the same special ids, and the description for -5, so equal sets
        // always hash alike. type is left out, which keeps that rule intact.
        int result = mediaSetId;
        if (mediaSetId == -4 || mediaSetId == -5 || mediaSetId == -6 || mediaSetId == -8)
            result = 31 * result + (name != null ? name.hashCode() : 0);
        if (mediaSetId == -5)
            result = 31 * result + (description == null ? 0 : description.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        // Lists the parceled fields except dateModified.
        return "MediaSet{" +
                "id=" + mediaSetId +
                ", name='" + name + '\'' +
                ", des='" + description + '\'' +
                ", musicCount=" + musicCount +
                ", albumCount=" + albumCount +
                ", albumId=" + albumId +
                ", albumNetPath='" + albumNetPath + '\'' +
                ", sort=" + sort +
                ", date=" + date +
                ", year=" + year +
                ", type=" + type +
                '}';
    }

    public MediaSet() {
    }

    public MediaSet(int mediaSetId) {
        this.mediaSetId = mediaSetId;
    }

    /**
     * musicCount and description are set explicitly to the values they would default to anyway.
     */
    public MediaSet(int mediaSetId, String name) {
        this.mediaSetId = mediaSetId;
        this.name = name;
        this.musicCount = 0;
        this.description = null;
    }

    public int getId() {
        return mediaSetId;
    }

    public String getName() {
        return name;
    }

    /**
     * Number of media in the set.
     */
    public int getCount() {
        return musicCount;
    }

    /**
     * A scan folder is hidden (its media left out of the library) while pinned is set.
     */
    public boolean isHidden() {
        return pinned;
    }

    public void setHidden(boolean hidden) {
        this.pinned = hidden;
    }
}
