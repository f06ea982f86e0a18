package com.google.android.gms.ads;

/**
 * Stands in for Google Mobile Ads' AdListener (com.google.android.gms.ads.AdListener): events of
 * a banner or native ad load. Here only onAdFailedToLoad is ever called (no fill).
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
