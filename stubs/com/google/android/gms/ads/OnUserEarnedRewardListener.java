package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Stands in for Google Mobile Ads' OnUserEarnedRewardListener: told the reward once a rewarded ad
 * was watched. No rewarded ad shows here.
 */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
