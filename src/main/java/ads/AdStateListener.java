/*
 * Turns Mobile Ads SDK listener events into changes of the owning BaseAd's state. Load success and
 * failure both go to onLoadFinished. Open and close move the state to 5 and 6 and notify every
 * registered callback. The state checks make each open or close take effect at most once.
 */
package ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.util.Iterator;

import app.util2.LogUtil;

public final class AdStateListener extends AdListener {
    public final BaseAd owner;

    public AdStateListener(BaseAd ad) {
        this.owner = ad;
    }

    @Override
    public final void onAdClosed() {
        BaseAd ad = this.owner;
        boolean debug = LogUtil.inCompany;
        // Acts only while the state is below 6, so a repeated close, or a close after destroy has
        // set 7, is ignored.
        if (ad.state < 6) {
            ad.state = 6;
            Iterator it = ad.callbacks.iterator();
            while (it.hasNext()) {
                AdListener2 callback = (AdListener2) it.next();
                if (callback != null) {
                    callback.onAdClosed();
                }
            }
            // onRelease comes after the callbacks have run; in BaseAd it destroys the ad, while
            // subclasses may override it.
            ad.onRelease();
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        boolean debug = LogUtil.inCompany;
        this.owner.onLoadFinished(false);
    }

    @Override
    public final void onAdLoaded() {
        this.owner.onLoadFinished(true);
    }

    @Override
    public final void onAdOpened() {
        BaseAd ad = this.owner;
        boolean debug = LogUtil.inCompany;
        // Below 5 only, so an open that arrives after a close or destroy changes nothing.
        if (ad.state < 5) {
            ad.state = 5;
            Iterator it = ad.callbacks.iterator();
            while (it.hasNext()) {
                AdListener2 callback = (AdListener2) it.next();
                if (callback != null) {
                    callback.onAdOpened();
                }
            }
        }
    }
}
