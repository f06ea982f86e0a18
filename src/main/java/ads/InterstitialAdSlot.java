/*
 * Handles an interstitial slot of type 2 that creates a new load callback for each request and
 * keeps the loaded ad. Showing attaches a FullScreenContentListener of kind 1 before the show
 * call, so dismissal and failure feed the BaseAd state machine. Preloaded interstitials can also
 * be handed in through setLoadedAd.
 */
package ads;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.state.AdController;
import paid.PaidEventListener;

public final class InterstitialAdSlot extends BaseAd {
    public InterstitialAd interstitialAd;

    public InterstitialAdSlot(Application context, String groupName, String adMobId) {
        super(context, groupName, adMobId);
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final void loadAd(String adMobId) {
        AdRequest request = AdController.createAdRequest();
        InterstitialLoadCallback callback = new InterstitialLoadCallback(this);
        InterstitialAd.load(this.context, adMobId, request, callback);
    }

    @Override
    public final void releaseAd() {
        InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            // The full-screen callback is detached, so a released ad no longer forwards events to
            // this slot.
            ad.setFullScreenContentCallback(null);
            this.interstitialAd = null;
        }
    }

    @Override
    public final void setLoadedAd(Object rawAd) {
        // Objects other than InterstitialAd are ignored, and the state stays where it was.
        if (rawAd instanceof InterstitialAd) {
            InterstitialAd ad = (InterstitialAd) rawAd;
            this.interstitialAd = ad;
            ad.setOnPaidEventListener(new PaidEventListener(5, this, ad));
            onLoadFinished(true);
        }
    }

    @Override
    public final boolean showAd(Activity activity) {
        // Returns false with no ad or no activity, so BaseAd.show leaves the slot in state 2.
        if (this.interstitialAd == null || activity == null) {
            return false;
        }
        this.interstitialAd.setFullScreenContentCallback(new FullScreenContentListener(this, 1));
        this.interstitialAd.show(activity);
        return true;
    }

    /**
     * Passes null for context, group name and ad id, but still takes the next instance id.
     */
    protected InterstitialAdSlot() {
        super(null, null, null);
    }
}
