/*
 * Carries a search history row through Parcels, writing and reading id, name and date in one fixed
 * order. Equality and hashing look at the name alone.
 */
package com.prisario.mediaplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.j_2;

import android.text.TextUtils;

/**
 * One entry of the search history (table searchtb: name unique, date). Two entries are equal when
 * their names are, as in the table.
 */
public class SearchInfo implements Parcelable {

    public static final Creator<SearchInfo> CREATOR = new j_2(21);

    public int id;
    public String name;
    public long date;

    public SearchInfo() {
    }

    /**
     * Reads in the order writeToParcel writes: int, string, long. Changing one order without the
     * other shifts every later field.
     */
    public SearchInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.date = in.readLong();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.date);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing classes rather than using instanceof keeps a subclass entry from matching, so
        // equals stays symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // TextUtils.equals counts two null names as equal, which agrees with hashCode giving 0 for
        // a null name.
        return TextUtils.equals(name, ((SearchInfo) o).name);
    }

    @Override
    public final int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
