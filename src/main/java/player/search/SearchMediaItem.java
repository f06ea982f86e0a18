/*
 * Searchable wrapper for one MediaItem that matches a query against its display name and artist.
 * Both are lowercased once in the constructor with the default locale. A null field stays "", so
 * the lowercased copies are never null.
 */
package player.search;

import com.prisario.mediaplayer.entity.MediaItem;

public final class SearchMediaItem implements Searchable {
    public final MediaItem mediaItem;
    public String lowerTitle = "";
    public String lowerArtist = "";

    public SearchMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        String str = mediaItem.displayName;
        if (str != null) {
            this.lowerTitle = str.toLowerCase();
        }
        str = mediaItem.artist;
        if (str != null) {
            this.lowerArtist = str.toLowerCase();
        }
    }

    @Override
    public final boolean matches(String query) {
        // This is a plain substring test and the query is not lowercased here, so uppercase
        // letters in the query find nothing, while an empty query matches every item.
        return this.lowerTitle.contains(query) || this.lowerArtist.contains(query);
    }

    @Override
    public final boolean isMediaItem() {
        return true;
    }

    @Override
    public final String getDescription() {
        // getName and getDescription return the raw fields, which the constructor shows may be
        // null.
        return this.mediaItem.artist;
    }

    @Override
    public final String getName() {
        return this.mediaItem.displayName;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("SearchMediaItem{mMediaItem=");
        stringBuilder.append(this.mediaItem);
        stringBuilder.append(", mLowerCaseTitle='");
        stringBuilder.append(this.lowerTitle);
        stringBuilder.append('\'');
        stringBuilder.append(", mLowerCaseArtist='");
        stringBuilder.append(this.lowerArtist);
        stringBuilder.append('\'');
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
