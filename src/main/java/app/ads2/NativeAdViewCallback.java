package app.ads2;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Told by a NativeAdsContainer when its native ad view changed: the new view, or null when the
 * container shows no ad.
 */
public interface NativeAdViewCallback {
    void onNativeAdLoaded(NativeAdView view);
}
