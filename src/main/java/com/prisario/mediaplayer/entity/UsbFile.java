package com.prisario.mediaplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.j_2;

/**
 * The USB storage to browse, handed to the USB device screen: its mount path and the address to
 * open it by (the same path, or the granted document tree URI).
 */
public class UsbFile implements Parcelable {

    public static final Creator<UsbFile> CREATOR = new j_2(22);

    public String path;
    public String uri;

    public UsbFile(String path, String uri) {
        this.path = path;
        this.uri = uri;
    }

    public UsbFile(Parcel in) {
        this.path = in.readString();
        this.uri = in.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.uri);
    }
}
