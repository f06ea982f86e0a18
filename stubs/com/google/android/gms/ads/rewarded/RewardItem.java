package com.google.android.gms.ads.rewarded;

/**
 * Stands in for Google Mobile Ads' RewardItem: the type and amount of a reward.
 */
public interface RewardItem {
    String getType();

    int getAmount();
}
