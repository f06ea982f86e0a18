/*
 * Holds one equalizer setting (preset, name, bass boost, virtualizer, on/off flag and a ten-entry
 * band array) and carries it between components as a Parcelable. Band levels go through
 * index-checked accessors, and copyFrom builds one instance from another. writeToParcel and the
 * Parcel constructor must read and write the fields in the same order.
 */
package com.prisario.mediaplayer.equalizer;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.j_2;

public class Effect implements Parcelable {

    /**
     * Rebuilds instances from a Parcel.
     */
    public static final Parcelable.Creator<Effect> CREATOR = new j_2(24);

    /**
     * Ten entries when built with the no-argument constructor; an unparcelled instance takes
     * whatever length was written.
     */
    public final int[] bands;
    public int bassBoost;
    public boolean enabled;
    public String name;
    public int preset;
    public int virtualizer;

    public Effect() {
        this.bands = new int[10];
    }

    /**
     * Indices of 10 and above give 0 rather than throwing.
     */
    public final int getLevel(int bandIndex) {
        if (bandIndex < 10) {
            return this.bands[bandIndex];
        }
        return 0;
    }

    public final String getName() {
        String str = this.name;
        return str == null ? "" : str;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hashCode use only preset, virtualizer and enabled, so effects that differ
        // only in bands, name or bass boost count as equal.
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            Effect effect = (Effect) obj;
            return this.preset == effect.preset && this.virtualizer == effect.virtualizer && this.enabled == effect.enabled;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return (((this.preset * 31) + this.virtualizer) * 31) + (this.enabled ? 1 : 0);
    }

    /**
     * Writes past the end of the array are silently dropped.
     */
    public final void setLevel(int bandIndex, int level) {
        int[] iArr = this.bands;
        if (bandIndex < iArr.length) {
            iArr[bandIndex] = level;
        }
    }

    public final void copyFrom(Effect effect) {
        this.preset = effect.preset;
        // Going through getName turns a null source name into an empty string.
        this.name = effect.getName();
        this.bassBoost = effect.bassBoost;
        // Copies each source band through setLevel, so source entries beyond this array's length
        // are discarded.
        int i = 0;
        while (true) {
            int[] iArr = effect.bands;
            if (i >= iArr.length) {
                break;
            }
            setLevel(i, iArr[i]);
            i++;
        }
        this.enabled = effect.enabled;
        this.virtualizer = effect.virtualizer;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The field order here must match the Parcel constructor exactly, or every later field is
        // read from the wrong slot.
        parcel.writeInt(this.preset);
        parcel.writeString(this.name);
        parcel.writeInt(this.bassBoost);
        parcel.writeIntArray(this.bands);
        parcel.writeInt(this.virtualizer);
        parcel.writeByte(this.enabled ? (byte) 1 : (byte) 0);
    }

    public Effect(Parcel parcel) {
        this.preset = parcel.readInt();
        this.name = parcel.readString();
        this.bassBoost = parcel.readInt();
        this.bands = parcel.createIntArray();
        this.virtualizer = parcel.readInt();
        this.enabled = parcel.readByte() != 0;
    }
}
