/*
 * Handles clicks on the online lyric screen. Mode 0 acts as the back button, and any other mode
 * opens the network lyric search prefilled with the activity's title and artist.
 */
package app.ui4;

import android.view.View;

import com.prisario.music.activity.ActivityLrcNetSearch;
import com.prisario.music.activity.ActivityOnlineLyric;

public final class OnlineLyricClickListener implements View.OnClickListener {
    public final int mode;
    public final ActivityOnlineLyric lyricActivity;

    public OnlineLyricClickListener(ActivityOnlineLyric activityOnlineLyric, int i) {
        this.mode = i;
        this.lyricActivity = activityOnlineLyric;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        final ActivityOnlineLyric lyricActivity = this.lyricActivity;
        switch (mode) {
            case 0:
                int defaultMode = ActivityOnlineLyric.DEFAULT_MODE;
                lyricActivity.onBackPressed();
                return;
            default:
                // Title and artist are read at click time, not at construction.
                ActivityLrcNetSearch.start(lyricActivity, lyricActivity.title, lyricActivity.artist);
                return;
        }
    }
}
