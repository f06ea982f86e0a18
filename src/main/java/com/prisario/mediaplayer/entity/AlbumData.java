package com.prisario.mediaplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.j_2;

/**
 * Album entry of the shared Parcelable creator (case 17). No screen in this tree reads or writes
 * any of its fields, so it carries none.
 */
public class AlbumData implements Parcelable {

    public static final Creator<AlbumData> CREATOR = new j_2(17);

    public AlbumData(Parcel in) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }
}
