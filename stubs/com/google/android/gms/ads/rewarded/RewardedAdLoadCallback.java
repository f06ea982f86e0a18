package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/**
 * Stands in for Google Mobile Ads' RewardedAdLoadCallback: told the result of a load. Here loads always
 * end in onAdFailedToLoad (no fill).
 */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
