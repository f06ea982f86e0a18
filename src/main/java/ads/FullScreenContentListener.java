/*
 * Handles full-screen callbacks for three formats, chosen by kind: 0 is app-open, 1 is
 * interstitial and any other value is rewarded. Shown events go to the owner's AdStateListener as
 * opened, and both dismissed and failed to show go as closed. As a result the BaseAd state reaches
 * 5 or 6 and its callbacks run. Kind 0 also sets or clears AdController.nativeReady.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.ads.state.AdController;
import app.util2.LogUtil;

public final class FullScreenContentListener extends FullScreenContentCallback {
    public int kind;
    public final BaseAd owner;

    public FullScreenContentListener(BaseAd ad, int i) {
        this.kind = i;
        this.owner = ad;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        int i = this.kind;
        BaseAd ad = this.owner;
        switch (i) {
            case 0:
                // nativeReady is cleared before the close is forwarded, so the app-open resume
                // path is no longer blocked.
                AdController.nativeReady = false;
                ((AppOpenAdSlot) ad).listener.onAdClosed();
                return;
            case 1:
                super.onAdDismissedFullScreenContent();
                ((InterstitialAdSlot) ad).listener.onAdClosed();
                return;
            case 2:
                super.onAdDismissedFullScreenContent();
                ((RewardedAdProvider) ad).listener.onAdClosed();
                return;
            default:
                super.onAdDismissedFullScreenContent();
                ((RewardedAdProvider) ad).listener.onAdClosed();
                return;
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        // A failure to show is handled like a dismissal, so the slot still reaches state 6, runs
        // its close callbacks and releases.
        int i = this.kind;
        BaseAd ad = this.owner;
        switch (i) {
            case 0:
                boolean debug = LogUtil.inCompany;
                AdController.nativeReady = false;
                ((AppOpenAdSlot) ad).listener.onAdClosed();
                return;
            case 1:
                super.onAdFailedToShowFullScreenContent(error);
                ((InterstitialAdSlot) ad).listener.onAdClosed();
                return;
            case 2:
                super.onAdFailedToShowFullScreenContent(error);
                ((RewardedAdProvider) ad).listener.onAdClosed();
                return;
            default:
                super.onAdFailedToShowFullScreenContent(error);
                ((RewardedAdProvider) ad).listener.onAdClosed();
                return;
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        int i = this.kind;
        BaseAd ad = this.owner;
        switch (i) {
            case 0:
                // Raised again when the ad appears; showAd has already set it before the show
                // call.
                AdController.nativeReady = true;
                ((AppOpenAdSlot) ad).listener.onAdOpened();
                return;
            case 1:
                super.onAdShowedFullScreenContent();
                ((InterstitialAdSlot) ad).listener.onAdOpened();
                return;
            case 2:
                BaseAd rewardedAdProvider = (RewardedAdProvider) ad;
                super.onAdShowedFullScreenContent();
                rewardedAdProvider.listener.onAdOpened();
                return;
            default:
                BaseAd rewardedAdProvider2 = (RewardedAdProvider) ad;
                super.onAdShowedFullScreenContent();
                rewardedAdProvider2.listener.onAdOpened();
                return;
        }
    }

    /**
     * Builds a kind 0 listener for app-open slots.
     */
    public FullScreenContentListener(AppOpenAdSlot slot) {
        this(slot, 0);
    }
}
