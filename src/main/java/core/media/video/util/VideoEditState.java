package core.media.video.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Toast;

import com.elift.hdplayer.R;

import app.common.AppHelper;

/**
 * The ad gates the screens pass on their way: leaving the splash, starting an own screen, coming
 * back from the background and leaving the app. The ads themselves come from AppHelper (the ad
 * SDK state and the main interstitial); a gate's action runs when the ad closes, or at once when
 * no ad can show. Leaving the app asks for a second back press within 2 s, as the exit flow does
 * when no exit ad can show.
 */
public class VideoEditState {
    private static final Runnable NOTHING = new Runnable() {
        @Override
        public void run() {
        }
    };
    private static long exitPressTime;

    /**
     * Prepares the ad SDK state of the process.
     */
    public static void init(Context context) {
        AppHelper.initSdks(context);
    }

    /**
     * First run: nothing of the ad state differs from a later run, which init prepares.
     */
    public static void initData(Context context) {
    }

    /**
     * The launch intent carries nothing for the ads (no notification or widget source is tracked).
     */
    public static void handleIntent(Intent intent) {
    }

    /**
     * Leaving the splash: shows the main interstitial and runs action when it closes, or at once
     * when no ad can show; nothing runs when the splash has already gone.
     */
    public static void checkAndRun(Activity activity, Runnable action) {
        if (!activity.isFinishing()) {
            AppHelper.showInterstitialAd(activity, true, action);
        }
    }

    /**
     * Starting an own screen; no app-open ad is kept back for the return, as none is shown.
     */
    public static void setInnerJump(boolean jump) {
    }

    /**
     * Coming back to a screen; no app-open ad is shown on a return from the background.
     */
    public static void onActivityResume(Activity activity) {
    }

    /**
     * Entering a screen: with showAd the features interstitial is asked for; nothing waits for it.
     */
    public static void onActivityCreate(Activity activity, boolean showAd) {
        if (showAd) {
            AppHelper.showFeaturesInterstitial(activity, NOTHING);
        }
    }

    /**
     * A screen that asks for no ads at all (the theme picker); none is shown on its own there.
     */
    public static void setEnabled(Activity activity, boolean enabled) {
    }

    /**
     * An edit screen is opening; it shows no ad on its own.
     */
    public static void setEditing(boolean editing) {
    }

    /**
     * The first back press shows "tap again to quit"; a second one within 2 s runs action.
     */
    public static void confirmExit(Activity activity, Runnable action) {
        long now = SystemClock.elapsedRealtime();
        if (now - exitPressTime < 2000L) {
            exitPressTime = 0;
            action.run();
        } else {
            exitPressTime = now;
            Toast.makeText(activity, R.string.adv_quit_tap_again, Toast.LENGTH_SHORT).show();
        }
    }
}
