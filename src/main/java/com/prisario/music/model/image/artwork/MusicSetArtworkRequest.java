package com.prisario.music.model.image.artwork;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.j_2;
import android.text.TextUtils;

import com.prisario.mediaplayer.entity.MediaSet;

/**
 * Artwork request for a media set (type 1): an album, artist, genre, folder or playlist. The
 * set's artwork path is kept in its albumNetPath. For album, artist and genre sets the dialog may
 * offer to apply the artwork to all the songs of the set.
 */
public class MusicSetArtworkRequest extends ArtworkRequest {

    public static final Parcelable.Creator<MusicSetArtworkRequest> CREATOR = new j_2(29);
    public final MediaSet set;
    /** Whether the dialog may offer "apply to all". */
    public boolean canApplyAll = true;
    /** Whether the user chose "apply to all". */
    public boolean applyAll;
    /** Whether the set's default artwork may be offered; a tag editor clears it. */
    public boolean showDefault = true;

    public MusicSetArtworkRequest(MediaSet set) {
        super(set);
        this.set = set;
    }

    public MusicSetArtworkRequest(Parcel parcel) {
        super(parcel.readParcelable(MediaSet.class.getClassLoader()), parcel);
        this.set = (MediaSet) target;
        this.canApplyAll = parcel.readByte() != 0;
        this.applyAll = parcel.readByte() != 0;
        this.showDefault = parcel.readByte() != 0;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getPath() {
        return set.albumNetPath;
    }

    /**
     * The set's name; for an album (set id -5) followed by its artist, kept in the description.
     */
    @Override
    public String getKeyword() {
        if (set.mediaSetId == -5 && !TextUtils.isEmpty(set.description)) {
            return set.name + " " + set.description;
        }
        return set.name;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(set, flags);
        super.writeToParcel(parcel, flags);
        parcel.writeByte((byte) (canApplyAll ? 1 : 0));
        parcel.writeByte((byte) (applyAll ? 1 : 0));
        parcel.writeByte((byte) (showDefault ? 1 : 0));
    }
}
