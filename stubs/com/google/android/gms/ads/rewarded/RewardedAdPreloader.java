package com.google.android.gms.ads.rewarded;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;

import java.util.HashMap;

/**
 * Stands in for Google Mobile Ads' RewardedAdPreloader, which keeps a buffer of ready RewardedAds per preload id.
 * Ads are not served here: a started preloader reports "no fill" on the main thread and its buffer
 * stays empty.
 */
public final class RewardedAdPreloader {
    private static final HashMap<String, PreloadConfiguration> started = new HashMap<>();

    private RewardedAdPreloader() {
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

    public static RewardedAd pollAd(String preloadId) {
        return null;
    }

    public static boolean destroy(String preloadId) {
        return started.remove(preloadId) != null;
    }
}
