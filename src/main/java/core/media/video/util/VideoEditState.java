package core.media.video.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ads.interstitial.ExitInterstitialAd;
import app.ads2.AdsManager;
import app.common.AppHelper;
import app.ui.StartupTask;

import com.prisario.music.activity.music.MainActivity;

/**
 * The ad gates the screens pass on their way: leaving the splash, starting an own screen, coming
 * back from the background and leaving the app. The ads themselves come from AppHelper (the ad
 * SDK state and the main interstitial); a gate's action runs when the ad closes, or at once when
 * no ad can show. Leaving the app goes through the exit ad flow (ExitInterstitialAd).
 */
public class VideoEditState {
    private static final Runnable NOTHING = new Runnable() {
        @Override
        public void run() {
        }
    };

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
     * Coming back to the main screen; no app-open ad is shown on a return from the background. The
     * copied-link check (StartupTask mode 0) is posted, so the window has focus when it reads the
     * clipboard.
     */
    public static void onActivityResume(Activity activity) {
        activity.getWindow().getDecorView().post(new StartupTask((MainActivity) activity, 0));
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
     * Leaving the app goes through the exit ad flow: the first back press shows the rating or exit
     * dialog, or "tap again to quit"; action runs when the exit goes on (a second press within 2 s).
     */
    public static void confirmExit(Activity activity, Runnable action) {
        ExitInterstitialAd ad = new ExitInterstitialAd(activity);
        ad.onClosed = action;
        AdsManager.getInstance().showAd("ADMOB_INTERSTITIAL_MAIN", ad);
    }
}
