/*
 * Picks an artwork source string for a media item: null for no item, then the gift cache path, the
 * title, the folder name or an album-art URI, with the first match winning.
 */
package app.artwork2;

import android.text.TextUtils;

import app.gift5.GiftUtils;

import artwork.DrawableArtwork;

import com.prisario.mediaplayer.entity.MediaItem;

public final class MediaItemArtwork extends DrawableArtwork {
    public final MediaItem item;

    public MediaItemArtwork(MediaItem item) {
        this.item = item;
    }

    @Override
    public final String getArtworkUrl() {
        if (item == null) {
            return null;
        }

        if (item.mediaId == -5) {
            return GiftUtils.getGiftCachePath(item.title);
        }

        if (item.mediaType == 1) {
            return item.title;
        }

        if (!TextUtils.isEmpty(item.folderName)) {
            return item.folderName;
        }

        // This fallback is reached when folderName is null or empty; addedTime becomes the last
        // path segment.
        return "content://media/external/audio/albumart/" + item.addedTime;
    }
}
