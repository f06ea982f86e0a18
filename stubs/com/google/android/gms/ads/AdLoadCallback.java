package com.google.android.gms.ads;

/**
 * Stands in for Google Mobile Ads' AdLoadCallback (com.google.android.gms.ads.AdLoadCallback),
 * the base of the full-screen formats' load callbacks. Here loads always end in
 * onAdFailedToLoad (no fill).
 */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
