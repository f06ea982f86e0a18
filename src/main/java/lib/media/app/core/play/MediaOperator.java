package lib.media.app.core.play;

import android.app.Activity;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.VideoPlayActivity;

import java.util.List;

import app.playback.PlaybackController;

/**
 * Plays media handed to the lock screen once the private area is open: a video goes to the video
 * player screen, music to the music player's queue.
 */
public class MediaOperator {

    /** mediaType 1 is video (see MediaItem.mediaType); playAsAudio opens a video as audio. */
    public static void play(Activity activity, List<MediaItem> items, int mediaType, boolean playAsAudio) {
        if (mediaType == 1) {
            PlaybackController.playItem(items.get(0), null);
            VideoPlayActivity.startVideo(activity, true, playAsAudio);
        } else {
            PlaybackController.playList(items, null);
        }
    }
}
