/*
 * Holds one watch history entry and carries it through a Parcel. The Parcel constructor reads id,
 * url, name and watchDate in the order writeToParcel writes them, so any added field must go into
 * both at the same place.
 */
package com.prisario.video.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.video2.ParcelCreator;

/**
 * One entry of the watch history of played links (table watchtb: url, name, watch date).
 */
public class WatchItem implements Parcelable {

    /**
     * The platform rebuilds items from a Parcel through this public static CREATOR.
     */
    public static final Creator<WatchItem> CREATOR = new ParcelCreator(1);

    public int id;
    public String url;
    public String name;
    public long watchDate;

    public WatchItem() {
    }

    public WatchItem(Parcel in) {
        this.id = in.readInt();
        this.url = in.readString();
        this.name = in.readString();
        this.watchDate = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.url);
        dest.writeString(this.name);
        dest.writeLong(this.watchDate);
    }
}
