package com.prisario.music.model.image.artwork;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.j_2;
import android.text.TextUtils;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Artwork request for one song (type 0). The song's artwork path is kept in its folderName.
 */
public class MusicArtworkRequest extends ArtworkRequest {

    public static final Parcelable.Creator<MusicArtworkRequest> CREATOR = new j_2(28);
    public final MediaItem item;

    public MusicArtworkRequest(MediaItem item) {
        super(item);
        this.item = item;
    }

    public MusicArtworkRequest(Parcel parcel) {
        super(parcel.readParcelable(MediaItem.class.getClassLoader()), parcel);
        this.item = (MediaItem) target;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getPath() {
        return item.folderName;
    }

    /**
     * The song's title, followed by its artist when it has one.
     */
    @Override
    public String getKeyword() {
        if (TextUtils.isEmpty(item.artist)) {
            return item.getTitle();
        }
        return item.getTitle() + " " + item.artist;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(item, flags);
        super.writeToParcel(parcel, flags);
    }
}
