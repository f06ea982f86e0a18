package com.facebook.ads.internal.util.parcelable;

import android.os.Parcel;

/**
 * Stands in for the Facebook Audience Network SDK's WrappedParcelable (a Parcelable carried as
 * the marshalled bytes of another parcel), which the program's shared Parcelable creator
 * android.support.v4.media.j_2 (type 13) builds. Ads are not served here: the stand-in only keeps
 * the bytes it reads.
 */
public final class WrappedParcelable {
    public final byte[] bytes;

    public WrappedParcelable(Parcel parcel) {
        this.bytes = parcel.createByteArray();
    }
}
