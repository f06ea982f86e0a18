/*
 * Describes one lyric lookup built from a media item and serves as the LyricCache key, so equality
 * and hashing use only the music and lyric paths. It also decides whether a "NONE"-prefixed lyric
 * path, which carries a millisecond time after the prefix, is more than an hour old.
 */
package app.lyric3;

import com.prisario.mediaplayer.entity.MediaItem;

import app.util4.CommonUtils;

public final class LyricRequest {
    public final int musicId;
    public final String musicTitle;
    public final String musicArtist;
    public final String musicPath;
    public final String lyricPath;

    public LyricRequest(MediaItem mediaItem) {
        this.musicId = mediaItem.mediaId;
        this.musicTitle = mediaItem.displayName;
        this.musicArtist = mediaItem.artist;
        this.musicPath = mediaItem.title;
        this.lyricPath = mediaItem.lyricPath;
    }

    @Override
    public String toString() {
        return "LyricRequest{" +
                "musicId=" + musicId +
                ", musicTitle='" + musicTitle + '\'' +
                ", musicArtist='" + musicArtist + '\'' +
                ", musicPath='" + musicPath + '\'' +
                ", lyricPath='" + lyricPath + '\'' +
                ", state=0" +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || LyricRequest.class != obj.getClass()) {
            return false;
        }

        LyricRequest request = (LyricRequest) obj;
        // Id, title and artist play no part, so any two requests with the same music and lyric
        // paths are equal.
        if (CommonUtils.equalsSafe(musicPath, request.musicPath)
                && CommonUtils.equalsSafe(lyricPath, request.lyricPath)) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with null counting as 0, so equal requests give
        // equal hashes, as LruCache keys require.
        int result = 31 + (musicPath == null ? 0 : musicPath.hashCode());
        result = result * 31 + (lyricPath == null ? 0 : lyricPath.hashCode());
        return result;
    }

    /**
     * Returns true for a null path and false for any path not starting with NONE. A NONE path is
     * stale only when its trailing digits form a positive time more than 3,600,000 ms (one hour)
     * before now.
     */
    public static boolean isLyricStale(String lyricPath) {
        boolean isStale = true;
        if (lyricPath == null) {
            isStale = true;
        } else if (lyricPath.startsWith("NONE")) {
            // Digits after the "NONE" prefix are read as a timestamp; any other character yields -1
            long parsed = 0;
            long factor = 1;
            // Reads right to left down to index 4, just past the prefix. For example, "NONE1500"
            // gives 0*1 + 0*10 + 5*100 + 1*1000 = 1500. A bare "NONE" leaves parsed at 0.
            for (int index = lyricPath.length() - 1; index >= 4; index--) {
                int digit = lyricPath.charAt(index) - '0';
                if (digit < 0 || digit > 9) {
                    parsed = -1;
                    break;
                }
                parsed += digit * factor;
                factor *= 10;
            }
            long timeMs = parsed;

            // A zero or -1 result means there is no usable time, so the path counts as not stale.
            if (timeMs <= 0) {
                isStale = false;
            } else if (System.currentTimeMillis() - timeMs > 3600000L) {
                isStale = true;
            } else {
                isStale = false;
            }
        } else {
            isStale = false;
        }
        return isStale;
    }
}
