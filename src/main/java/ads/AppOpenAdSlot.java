/*
 * Holds an app-open ad slot of type 6. It loads through AppOpenAd.load, keeps the returned ad and
 * shows it with a FullScreenContentListener of kind 0. That listener feeds open and close back
 * into the state machine. A ad that was loaded earlier can also be handed in through setLoadedAd.
 */
package ads;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.state.AdController;
import paid.PaidEventListener;
import android.view.View;

public final class AppOpenAdSlot extends BaseAd {
    public AppOpenAd appOpenAd;
    /**
     * A single load callback instance is reused for every load on this slot.
     */
    public final AppOpenLoadCallback loadCallback = new AppOpenLoadCallback(this);

    public AppOpenAdSlot(Application context, String groupName, String adMobId) {
        super(context, groupName, adMobId);
    }

    /**
     * Returns true only when the activity's decor view window visibility is View.VISIBLE.
     */
    public static boolean isWindowVisible(Activity activity) {
        return activity.getWindow().getDecorView().getWindowVisibility() == View.VISIBLE;
    }

    @Override
    public final int getType() {
        return 6;
    }

    @Override
    public final void loadAd(String adMobId) {
        AdRequest request = AdController.createAdRequest();
        AppOpenLoadCallback callback = this.loadCallback;
        AppOpenAd.load(this.context, adMobId, request, callback);
    }

    @Override
    public final void releaseAd() {
        if (this.appOpenAd != null) {
            this.appOpenAd = null;
        }
    }

    @Override
    public final void setLoadedAd(Object rawAd) {
        // Any object that is not an AppOpenAd is ignored, and the slot's state stays unchanged.
        if (rawAd instanceof AppOpenAd) {
            AppOpenAd ad = (AppOpenAd) rawAd;
            this.appOpenAd = ad;
            ad.setOnPaidEventListener(new PaidEventListener(3, this, ad));
            onLoadFinished(true);
        }
    }

    @Override
    public final boolean showAd(Activity activity) {
        AppOpenAd ad = this.appOpenAd;
        // Returns false without touching any state, so BaseAd.show leaves the slot in state 2.
        if (ad == null || activity == null) {
            return false;
        }
        // nativeReady is raised before showing, which makes AppOpenEventHandler's resume path
        // return early; the kind 0 listener clears it again on dismiss or on failure.
        AdController.nativeReady = true;
        ad.setFullScreenContentCallback(new FullScreenContentListener(this));
        AdController.nativeReady = true;
        this.appOpenAd.show(activity);
        return true;
    }
}
