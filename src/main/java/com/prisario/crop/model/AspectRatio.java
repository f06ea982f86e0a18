package com.prisario.crop.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.j_2;

/**
 * One aspect ratio choice of the crop screen: its title and the x:y proportion, passed to the
 * crop screen as a Parcelable.
 */
public class AspectRatio implements Parcelable {

    public static final Parcelable.Creator<AspectRatio> CREATOR = new j_2(15);
    public final String aspectRatioTitle;
    public final float aspectRatioX;
    public final float aspectRatioY;

    public AspectRatio(Parcel parcel) {
        aspectRatioTitle = parcel.readString();
        aspectRatioX = parcel.readFloat();
        aspectRatioY = parcel.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(aspectRatioTitle);
        parcel.writeFloat(aspectRatioX);
        parcel.writeFloat(aspectRatioY);
    }
}
