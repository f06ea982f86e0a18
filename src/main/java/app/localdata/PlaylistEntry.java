/*
 * Pair of media id and playlist id from playlist_map, compared and hashed by value.
 */
package app.localdata;

public final class PlaylistEntry {
    public int mediaId;
    public int playlistId;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PlaylistEntry other = (PlaylistEntry) obj;
        if (mediaId != other.mediaId || playlistId != other.playlistId) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines both ids consistently with equals; e.g. media 2 and playlist 5 give 31*2+5 =
        // 67.
        return 31 * mediaId + playlistId;
    }
}
