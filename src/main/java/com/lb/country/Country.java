package com.lb.country;

import android.os.Parcel;
import android.os.Parcelable;

import app.video2.ParcelCreator;

/**
 * A country by display name and code, passed between screens as a Parcelable.
 */
public class Country implements Parcelable {

    public static final Creator<Country> CREATOR = new ParcelCreator(3);
    public String name;
    public String code;

    public Country(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Same order as the constructor reads: name, then code.
        dest.writeString(this.name);
        dest.writeString(this.code);
    }
}
