package app.ads2;

import com.android.billingclient.api.i0_2;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.music.activity.ActivityFeedback;

import java.util.LinkedHashMap;

import ads.AppOpenEventHandler;
import app.ads.state.AdActivityHolder;
import app.ads.state.AdController;
import app.ads.state.AdFilter;
import app.ads.state.AdLimitConfig;
import app.ads.state.AdTagCollector;
import app.ads.state.AppOpenConfig;
import app.loader.AdBase;
import app.media4.MediaScanner;
import app.preload.AdPreloadManager;
import app.util2.ActivityLifecycleTracker;

/**
 * The program's ad entry point, made once at start (AppHelper.initSdks): it sets up the ad
 * configuration (the ad positions with their AdMob units, the filter, the positions preloaded
 * at start, the app-open and rating settings), starts the preloads and the app-open handler,
 * and runs the full-screen ad flows (showAd). threadPool keeps the in-app review manager and
 * its prepared review for RateDialog.
 */
public final class AdsManager {
    /**
     * The ad positions the code asks for, with their types. The units are Google's public sample
     * ad units, which serve test ads only.
     */
    private static final Object[][] POSITIONS = {
            {"ADMOB_APP_OPEN", "ca-app-pub-3940256099942544/9257395921", 6},
            {"ADMOB_INTERSTITIAL_MAIN", "ca-app-pub-3940256099942544/1033173712", 2},
            {"ADMOB_BANNER", "ca-app-pub-3940256099942544/9214589741", 1},
            {"ADMOB_NATIVE", "ca-app-pub-3940256099942544/2247696110", 4},
            {"ADMOB_NATIVE_ENTER", "ca-app-pub-3940256099942544/2247696110", 4},
            {"ADMOB_NATIVE_EXIT", "ca-app-pub-3940256099942544/2247696110", 4},
            {"ADMOB_NATIVE_BANNER", "ca-app-pub-3940256099942544/2247696110", 8},
    };

    /** The positions preloaded at start. */
    private static final String[] PRELOADED = {
            "ADMOB_APP_OPEN", "ADMOB_INTERSTITIAL_MAIN", "ADMOB_NATIVE", "ADMOB_NATIVE_BANNER"};

    private static volatile AdsManager instance;

    public final AdPreloadManager adRegistry = new AdPreloadManager();
    /** owner: the review manager; target: the review it prepared, until it is launched. */
    public final MediaScanner threadPool = new MediaScanner(0, 0);
    public i0_2 advConfigure;

    public static AdsManager getInstance() {
        if (instance == null) {
            synchronized (AdsManager.class) {
                if (instance == null) {
                    instance = new AdsManager();
                }
            }
        }
        return instance;
    }

    private AdsManager() {
        LinkedHashMap<String, AdmobIdGroup> groups = RequestBuilder.getIdGroups();
        for (Object[] position : POSITIONS) {
            String name = (String) position[0];
            groups.put(name, new AdmobIdGroup(name, (String) position[1], (Integer) position[2]));
        }

        i0_2 config = new i0_2();
        config.a = true;
        ((AdFilter) config.b).enabled = true;
        AdTagCollector preload = (AdTagCollector) config.c;
        for (String tag : PRELOADED) {
            preload.addTag(tag);
        }
        ((AppOpenConfig) config.d).enabled = true;
        ((AdActivityHolder) config.e).targetClass = ActivityFeedback.class;
        // Five stars lead to the in-app review, fewer to the feedback screen.
        ((AdLimitConfig) config.f).count = 5;
        advConfigure = config;
        AdController.policy.copyFrom((AdFilter) config.b);

        AdController.reset();
        AdController.adsEnabledFlag = true;
        ActivityLifecycleTracker.getInstance().addListener(new AppOpenEventHandler());
        if (ActivityLifecycleTracker.getInstance().getApplication() != null) {
            adRegistry.preloadAll(false);
        }
    }

    /** The ad configuration in force. */
    public i0_2 getAdConfig() {
        return advConfigure;
    }

    /**
     * Whether an ad of the position may be shown for the label now and one is ready in the
     * cache.
     */
    public boolean canShowAd(String posId, String label) {
        if (!AdController.adsEnabledFlag || !RequestBuilder.canRequest(-1, posId, label)) {
            return false;
        }
        AdmobIdGroup group = RequestBuilder.getIdGroup(posId);
        AdBase loader = adRegistry.selectLoader(posId);
        if (loader == adRegistry.fallbackLoader) {
            return adRegistry.fallbackLoader.hasAvailable(group);
        }
        return adRegistry.cachedLoader.isReady(group);
    }

    /**
     * Runs a full-screen ad flow at the position: the flow loads (and shows) an ad when it may
     * show one there, and is told "no ad" at once otherwise.
     */
    public void showAd(String posId, h0.AdBase flow) {
        if (AdController.adsEnabledFlag && flow.canShow(posId)) {
            flow.loadAd(adRegistry, posId);
        } else {
            flow.onAdLoaded(null, false);
        }
    }
}
