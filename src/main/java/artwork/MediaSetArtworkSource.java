/*
 * Picks a media set's artwork address. It returns null without a set, the network path when that
 * is non-empty, and otherwise the MediaStore album art URI.
 */
package artwork;

import android.text.TextUtils;

import com.prisario.mediaplayer.entity.MediaSet;

public final class MediaSetArtworkSource extends DrawableArtwork {
    public final MediaSet mediaSet;

    public MediaSetArtworkSource(MediaSet mediaSet) {
        this.mediaSet = mediaSet;
    }

    @Override
    public final String getArtworkUrl() {
        MediaSet mediaSet = this.mediaSet;
        if (mediaSet == null) {
            return null;
        }
        if (!TextUtils.isEmpty(mediaSet.albumNetPath)) {
            return this.mediaSet.albumNetPath;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("content://media/external/audio/albumart");
        sb.append("/");
        sb.append(this.mediaSet.albumId);
        return sb.toString();
    }
}
