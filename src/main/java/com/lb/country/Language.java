/*
 * Holds a language's display name and code, treats two instances as equal when their codes match,
 * and writes both strings to a Parcel so they can be passed between Android components.
 */
package com.lb.country;

import android.os.Parcel;
import android.os.Parcelable;

import app.video2.ParcelCreator;

public class Language implements Parcelable {
    
    public static final Creator<Language> CREATOR = new ParcelCreator(4);
    public String name;
    public String code;

    public Language() {
    }
    
    /**
     * Reads name then code, the order writeToParcel writes them; if the two orders differed, the
     * values would come back swapped.
     */
    public Language(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
    }
    
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // The name is ignored, so entries with the same code but different names are equal, and
        // two null codes also count as equal.
        if (code != null) {
            return code.equals(((Language) obj).code);
        } else {
            return ((Language) obj).code == null;
        }
    }
    
    @Override
    public final int hashCode() {
        return code != null ? code.hashCode() : 0;
    }
    
    @Override
    public final int describeContents() {
        return 0;
    }
    
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
    }
}
