package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;

/**
 * Stands in for Google Mobile Ads' RewardedInterstitialAdLoadCallback: told the result of a load. Here loads always
 * end in onAdFailedToLoad (no fill).
 */
public abstract class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {
}
