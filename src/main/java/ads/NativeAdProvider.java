/*
 * Loads a native ad through the Google Mobile Ads AdLoader and shows it by handing it to a
 * NativeAdsContainer. loadAd wires the loader to an AdEventCallback and to the listener inherited
 * from BaseAd. showAd succeeds only when both nativeAd and nativeContainer are set, so both must
 * be assigned before it is called. A failed load clears the container and the ad through
 * releaseAd, and onRelease asks the current container to refresh.
 */
package ads;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.prisario.adv.NativeAdsContainer;

import app.ads.state.AdController;
import callbacks.AdEventCallback;
import app.util2.LogUtil;

public final class NativeAdProvider extends BaseAd {

    public NativeAd nativeAd;
    public NativeAdsContainer nativeContainer;
    public final int type;

    public NativeAdProvider(Application context, String remoteKey, String localKey, int type) {
        super(context, remoteKey, localKey);
        this.type = type;
    }

    @Override
    public final int getType() {
        // A type of 0 falls back to 4, so this never returns 0; e.g. type 0 gives 4 and type 6
        // gives 6.
        if (type != 0) {
            return type;
        }
        return 4;
    }

    @Override
    public final void loadAd(String id) {
        // Video in native ads starts muted, and ad events from the loader go to the inherited
        // listener.
        AdLoader adLoader = new AdLoader.Builder(this.context, id)
                .forNativeAd(new AdEventCallback(this, 5))
                .withNativeAdOptions(
                        new NativeAdOptions.Builder()
                                .setVideoOptions(new VideoOptions.Builder()
                                        .setStartMuted(true).build())
                                .build())
                .withAdListener(this.listener)
                .build();
        adLoader.loadAd(AdController.createAdRequest());
        boolean inCompany = LogUtil.inCompany;
    }

    @Override
    public final void releaseAd() {
        // Views are removed before the ad is destroyed, and both references are nulled, so showAd
        // returns false until new ones are set.
        if (nativeContainer != null) {
            nativeContainer.removeAllViews();
            nativeContainer = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public final void onRelease() {
        NativeAdsContainer nativeAdsContainer = nativeContainer;
        if (nativeAdsContainer != null) {
            nativeAdsContainer.refreshAd();
        }
    }

    @Override
    public final boolean showAd(Activity activity) {
        NativeAdsContainer nativeAdsContainer = this.nativeContainer;
        NativeAd loadedNativeAd = nativeAd;
        if (nativeAdsContainer != null && loadedNativeAd != null) {
            boolean inCompany = LogUtil.inCompany;
            // True means the ad was bound to the container; false means either the container or
            // the ad was missing and nothing was shown.
            nativeAdsContainer.setAd(loadedNativeAd);
            return true;
        }
        boolean inCompany = LogUtil.inCompany;
        return false;
    }

    @Override
    public final void onLoadFinished(boolean success) {
        super.onLoadFinished(success);
        // The base class handles the result first; after that, a failure drops the container and
        // any earlier ad.
        if (!success) {
            releaseAd();
        }
    }
}
