/*
 * Plain rewarded counterpart of the interstitial callback: stores the ad in owner.loadedAd,
 * attaches a PaidEventListener with code 7, then notifies owner.listener; load failures are
 * forwarded unchanged.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import paid.PaidEventListener;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {

    public final RewardedAdProvider owner;

    public RewardedLoadCallback(RewardedAdProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        owner.listener.onAdFailedToLoad(loadAdError);
    }

    @Override
    public final void onAdLoaded(RewardedAd rewardedAd) {
        super.onAdLoaded(rewardedAd);
        owner.loadedAd = rewardedAd;
        // Unlike setLoadedAd, this path does not call onLoadFinished on the owner.
        rewardedAd.setOnPaidEventListener(new PaidEventListener(7, owner, rewardedAd));
        owner.listener.onAdLoaded();
    }
}
