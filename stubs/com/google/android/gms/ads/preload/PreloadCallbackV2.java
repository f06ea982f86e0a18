package com.google.android.gms.ads.preload;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Stands in for Google Mobile Ads' PreloadCallbackV2: events of a preloader's buffer. Here every
 * preload fails (no fill).
 */
public abstract class PreloadCallbackV2 {

    public void onAdPreloaded(String preloadId, ResponseInfo responseInfo) {
    }

    public void onAdFailedToPreload(String preloadId, AdError error) {
    }

    public void onAdsExhausted(String preloadId) {
    }
}
