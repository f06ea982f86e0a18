/*
 * Applies a chosen theme in two steps run by this same class. Action 0 checks
 * theme.isAnimationEnabled(). If that returns false it shows a failure toast; if true it posts
 * action 1 to the UI thread. Action 1 sets the theme on ThemeManager and finishes the activity.
 */
package app.ui4;

import com.elift.hdplayer.R;
import com.prisario.music.activity.music.ThemeActivity;

import app.image.ThemeItem;
import app.skin.ThemeManager;
import app.thread.CommonUtils;
import app.util2.ActivityLifecycleTracker;

public final class ThemeApplyRunnable implements Runnable {
    public final int action;
    public final ThemeActivity activity;
    public final ThemeItem theme;

    public ThemeApplyRunnable(ThemeActivity activity, ThemeItem theme, int action) {
        this.action = action;
        this.activity = activity;
        this.theme = theme;
    }

    @Override
    public final void run() {
        int action = this.action;
        ThemeItem theme = this.theme;
        ThemeActivity activity = this.activity;
        switch (action) {
            case 0:
                ActivityLifecycleTracker.getInstance().getApplication();
                if (!theme.isAnimationEnabled()) CommonUtils.showToastResId(R.string.failed, activity);
                else activity.runOnUiThread(new ThemeApplyRunnable(activity, theme, 1));
                return;
            default:
                ThemeManager.getInstance().setTheme(theme);
                activity.finish();
        }
    }
}
