package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/**
 * Stands in for Google Mobile Ads' InterstitialAdLoadCallback: told the result of a load. Here loads always
 * end in onAdFailedToLoad (no fill).
 */
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
