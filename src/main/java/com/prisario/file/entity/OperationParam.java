/*
 * Carries a selection flag, a show-hidden flag and a list position through a Parcel. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so the two must
 * change together.
 */
package com.prisario.file.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.j_2;

public class OperationParam implements Parcelable {
    public boolean selected;
    public boolean showHidden;
    public int position = -1;

    public static final Creator<OperationParam> CREATOR = new j_2(16);

    public OperationParam() {
    }

    public OperationParam(Parcel in) {
        // Each boolean travels as one byte, and any nonzero byte reads back as true.
        this.selected = in.readByte() != 0;
        this.showHidden = in.readByte() != 0;
        this.position = in.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.selected ? (byte) 1 : 0);
        dest.writeByte(this.showHidden ? (byte) 1 : 0);
        dest.writeInt(this.position);
    }
}
