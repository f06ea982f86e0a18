package lib.media.app.core.play;

import android.app.Activity;
import android.content.Intent;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.video.VideoPlayActivity;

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
            Intent intent = new Intent(activity, VideoPlayActivity.class);
            intent.putExtra("KEY_FROM_VIDEO_PLAY_AS_AUDIO", playAsAudio);
            activity.startActivity(intent);
        } else {
            PlaybackController.playList(items, null);
        }
    }
}
