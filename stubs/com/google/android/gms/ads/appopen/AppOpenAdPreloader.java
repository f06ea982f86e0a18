package com.google.android.gms.ads.appopen;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;

import java.util.HashMap;

/**
 * Stands in for Google Mobile Ads' AppOpenAdPreloader, which keeps a buffer of ready AppOpenAds per preload id.
 * Ads are not served here: a started preloader reports "no fill" on the main thread and its buffer
 * stays empty.
 */
public final class AppOpenAdPreloader {
    private static final HashMap<String, PreloadConfiguration> started = new HashMap<>();

    private AppOpenAdPreloader() {
    }

    public static boolean start(String preloadId, PreloadConfiguration configuration, PreloadCallbackV2 callback) {
        started.put(preloadId, configuration);
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToPreload(preloadId,
                new AdError(3, "No fill.", "com.google.android.gms.ads")));
        return true;
    }

    public static int getNumAdsAvailable(String preloadId) {
        return 0;
    }

    public static AppOpenAd pollAd(String preloadId) {
        return null;
    }

    public static boolean destroy(String preloadId) {
        return started.remove(preloadId) != null;
    }
}
