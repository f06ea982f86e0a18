/*
 * Runnable that MeFragment passes to the interstitial helper. When it runs, it opens the screen
 * chosen by type: 0 opens the video-to-MP3 picker, 1 the video cleaner, and any other value the
 * history screen.
 */
package app.video.ui;

import com.prisario.music.activity.video.HistoryVideoActivity;
import com.prisario.music.activity.clean.VideoCleanerActivity;
import com.prisario.ffmpegtrimlib.convertmp3.ActivitySelectVideoToMp3;
import com.lb.library.AndroidUtil;

public final class VideoMenuAction implements Runnable {

    public final MeFragment fragment;
    /**
     * Matches MeFragment's flags: FLAG_VIDEO_CONVERT 0, FLAG_DELETE_VIDEO 1, FLAG_VIDEO_HISTORY 2.
     */
    public final int type;

    public VideoMenuAction(MeFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                ActivitySelectVideoToMp3.open(fragment.activity);
                break;
            case 1:
                AndroidUtil.start(fragment.activity, VideoCleanerActivity.class);
                break;
            // Covers 2 and any type not listed above, so an unknown value also opens the history
            // screen.
            default:
                AndroidUtil.start(fragment.activity, HistoryVideoActivity.class);
        }
    }
}
