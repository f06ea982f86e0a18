/*
 * Process-wide ad state kept in static fields, plus helpers that build ad requests and run
 * start-up steps. The static block creates the shared filter, tag, app-open, stage and limit
 * objects, and other code reaches them through this class. reset runs its body once per process.
 * It clears session counters, derives the launch count from the stored app-open count and may
 * persist it. It also resets GiftInterstitialAd's session fields and refreshes the stage
 * frequencies. scheduleInit hands an action-0 AdInitTask to the handler, and that task clears
 * scheduled again, so a later call can post once more.
 */
package app.ads.state;

import com.google.android.gms.ads.AdRequest;
import com.prisario.adv.shower.ui.SimpleNativeAdActivity;

import app.ads.ConfigPrefs;
import app.audioeffect.EffectController;
import app.thread.CommonUtils;
import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;
import app.util2.ObjectStore;
import ads.interstitial.GiftInterstitialAd;

public abstract class AdController {
    public static boolean adsEnabledFlag;
    public static boolean firstLaunch;
    public static boolean hasShownAd;
    public static int retryCount;
    public static boolean skipNext;
    public static int launchCount;
    public static int shownCount;
    public static int pendingDialogCount;
    /** Set once the start-up work (privacy accepted, SDKs set up) is done. */
    public static boolean initialized;
    public static boolean resetDone;
    public static boolean enabled;
    public static boolean nativeReady;
    public static boolean scheduled;
    public static long lastTimeMillis;
    public static final AdFilter policy;
    public static final AdTagCollector tags;
    public static final AppOpenConfig limits;
    public static final AdActivityHolder activityHolder;
    public static final AdStageManager stages;
    public static final AdLimitConfig limitConfig;
    public static final EffectController retryQueue;
    public static final AdInitTask initTask;

    static {
        policy = new AdFilter();
        tags = new AdTagCollector();
        limits = new AppOpenConfig();
        activityHolder = new AdActivityHolder();
        stages = new AdStageManager();
        limitConfig = new AdLimitConfig();
        retryQueue = new EffectController(10);
        enabled = true;
        initTask = new AdInitTask(0);
    }

    /**
     * Builds an AdRequest with no extra settings. When LogUtil.inCompany is set, it first shows a
     * toast on the application context.
     */
    public static AdRequest createAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (LogUtil.inCompany) {
            CommonUtils.showToastSafe(ActivityLifecycleTracker.getInstance().getApplication(), 0, "\u8bf7\u6c42\u643a\u5e26\u6d4b\u8bd5\u8bbe\u5907\u53f7");
        }
        return builder.build();
    }

    /**
     * Reads Settings.Secure android_id, passes it through c_2.y and upper-cases the result. It
     * returns an empty string when the id is null or any step throws, and logs the exception under
     * the RequestBuilder tag.
     */
    public static String getHashedDeviceId(android.content.Context context) {
        try {
            android.content.ContentResolver contentResolver = context.getContentResolver();
            String androidID = android.provider.Settings.Secure.getString(contentResolver, "android_id");
            if (androidID != null) {
                return com.bumptech.glide.c_2.y(androidID).toUpperCase();
            }
        } catch (Exception e) {
            LogUtil.error("RequestBuilder", e);
        }
        return "";
    }

    public static void reset() {
        // resetDone makes the body run only on the first call in the process; later calls return
        // at once.
        if (!resetDone) {
            resetDone = true;
            hasShownAd = false;
            retryCount = 0;
            enabled = true;
            shownCount = 0;
            pendingDialogCount = 0;
            int nativeAdState = SimpleNativeAdActivity.state;
            ObjectStore.store.remove("com.prisario.ads.admob_native_listener");
            // One more than the stored app-open count. A stored 0 gives launchCount 1 and
            // firstLaunch true; a stored 4 gives 5 and false.
            launchCount = ConfigPrefs.getAppOpenCount() + 1;
            firstLaunch = launchCount <= 1;
            // The new count is written back when limitConfig.cacheEnabled is true, which is its
            // default, or when the save_app_open_count preference is set.
            boolean shouldSaveCount = limitConfig.cacheEnabled || ConfigPrefs.getInstance().getBoolean("save_app_open_count", false);
            if (shouldSaveCount) {
                ConfigPrefs.getInstance().putInt(launchCount, "app_open_count");
            }
            GiftInterstitialAd.showCount = 0;
            GiftInterstitialAd.firstLaunch = true;
            GiftInterstitialAd.sessionStarted = false;
            // Called for its effect on the stage manager's current-level entries; the returned map
            // of changed stages is discarded.
            stages.computeStageFrequencies().isEmpty();
        }
    }

    /**
     * Only a true argument counts: it increments shownCount and sets hasShownAd. False leaves both
     * untouched.
     */
    public static void onAdShown(boolean isBannerShown) {
        if (isBannerShown) {
            shownCount++;
        }
        if (isBannerShown) {
            hasShownAd = true;
        }
    }

    public static void scheduleInit() {
        // scheduled blocks further posts until initTask has run, because its action 0 sets
        // scheduled back to false.
        if (!scheduled) {
            scheduled = true;
            MultiTargetHandler.getInstance().postDelayed2(initTask, 4000L);
        }
    }
}
