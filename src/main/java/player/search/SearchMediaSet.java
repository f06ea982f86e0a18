/*
 * Searchable wrapper for a MediaSet that matches a query against the set's lowercased name and
 * reports itself as a set, not a media item.
 */
package player.search;

import com.prisario.mediaplayer.entity.MediaSet;

public final class SearchMediaSet implements Searchable {
    public final MediaSet mediaSet;
    public String lowerName = "";

    public SearchMediaSet(MediaSet mediaSet) {
        this.mediaSet = mediaSet;
        String str = mediaSet.name;
        if (str != null) {
            this.lowerName = str.toLowerCase();
        }
    }

    @Override
    public final boolean matches(String query) {
        return this.lowerName.contains(query);
    }

    @Override
    public final boolean isMediaItem() {
        return false;
    }

    @Override
    public final String getDescription() {
        MediaSet mediaSet = this.mediaSet;
        // A set with id -4 passes the whole set to c_2.A; every other set passes its musicCount to
        // c_2.G.
        if (mediaSet.mediaSetId == -4) {
            return com.bumptech.glide.c_2.A(mediaSet);
        }
        return com.bumptech.glide.c_2.G(mediaSet.musicCount);
    }

    @Override
    public final String getName() {
        return this.mediaSet.name;
    }
}
