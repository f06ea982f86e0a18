/*
 * Adapts a MediaItem to ItemInfo, naming it by its title and addressing it in the external audio
 * MediaStore collection.
 */
package media.browse;

import android.content.ContentUris;
import android.net.Uri;

import com.prisario.mediaplayer.entity.MediaItem;

import app.ui2.ItemInfo;

public final class MediaItemDescriptor implements ItemInfo {

    public final MediaItem item;

    public MediaItemDescriptor(MediaItem mediaItem) {
        this.item = mediaItem;
    }

    @Override
    public final String getName() {
        return this.item.title;
    }

    @Override
    public final Uri getUri() {
        // The appended id is trackNumber, so a value of 42 gives the external audio Uri ending in
        // /42.
        return ContentUris.withAppendedId(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, this.item.trackNumber);
    }

    @Override
    public final String getSubtitle() {
        // No MIME type is kept on a MediaItem, so it is left unchanged.
        return "";
    }
}
