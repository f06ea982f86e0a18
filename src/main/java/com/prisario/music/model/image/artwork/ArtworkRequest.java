package com.prisario.music.model.image.artwork;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request to change the artwork of a song (type 0, MusicArtworkRequest) or of a media set
 * (type 1, MusicSetArtworkRequest), handed to ArtworkDialog as a Parcelable argument and back
 * to the screen that asked for it.
 */
public abstract class ArtworkRequest implements Parcelable {

    /** The song or set whose artwork changes; a tag editor matches its result against it. */
    public final Object target;
    /**
     * True (the default) when ArtworkDialog writes the chosen artwork itself; a tag editor clears
     * it to get the choice back as an ArtworkRequestKey event and save it with the other tags.
     */
    public boolean cancelable = true;

    protected ArtworkRequest(Object target) {
        this.target = target;
    }

    /**
     * Reads the flags written by writeToParcel, after the subclass has read its target.
     */
    protected ArtworkRequest(Object target, Parcel parcel) {
        this.target = target;
        this.cancelable = parcel.readByte() != 0;
    }

    /** 0 for a song, 1 for a media set. */
    public abstract int getType();

    /** The artwork file the target uses now, or null. */
    public abstract String getPath();

    /** The words a web image search for the artwork starts with. */
    public abstract String getKeyword();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the flags; a subclass writes its target first.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte((byte) (cancelable ? 1 : 0));
    }
}
