package app.provider;

import android.media.MediaMetadataRetriever;

/**
 * Points a MediaMetadataRetriever at the source a video frame is read from.
 */
public interface MediaProvider {
    void setMetadataSource(MediaMetadataRetriever retriever, Object source);
}
