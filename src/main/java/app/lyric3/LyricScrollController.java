/*
 * Tracks playback, resume, window-focus and scrolling flags for a lyric view. Auto-scroll is
 * enabled only while the window has focus, the screen is resumed, the saved preference is on and
 * music is playing. Callers set the public flags and then call updateAutoScroll to apply them.
 */
package app.lyric3;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.model.lrc.view.LyricView;

import app.callback.RateCallback;
import app.ui.misc.PreferenceHelper;

public final class LyricScrollController {
    public final BaseActivity activity;
    public final LyricView lyricView;

    public boolean autoScrollEnabled;

    public boolean isPlaying;
    public boolean isResumed;
    public boolean isWindowFocused;
    public boolean isScrolling;

    public LyricScrollController(BaseActivity activity, LyricView lyricView) {
        this.activity = activity;
        this.lyricView = lyricView;

        lyricView.setOnLyricTextChangeListener(new RateCallback(this, 18));

        // lyric_auto_scroll defaults to off when it has never been saved.
        autoScrollEnabled = PreferenceHelper.getInstance().getBoolean("lyric_auto_scroll", false);
    }

    public void updateAutoScroll() {
        boolean shouldScroll = isWindowFocused && isResumed && autoScrollEnabled && isPlaying;
        lyricView.setAutoScroll(shouldScroll);
    }
}
