package callbacks;

import com.google.android.gms.ads.nativead.NativeAd;

import ads.NativeAdProvider;

/**
 * Native-ad listener of an ad slot; kind 5 is a NativeAdProvider: the loaded ad is kept in the
 * slot and the slot's state listener is told the load succeeded.
 */
public final class AdEventCallback implements NativeAd.OnNativeAdLoadedListener {
    public final Object owner;
    public final int kind;

    public AdEventCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        NativeAdProvider provider = (NativeAdProvider) owner;
        if (provider.nativeAd != null) {
            provider.nativeAd.destroy();
        }
        provider.nativeAd = ad;
        provider.listener.onAdLoaded();
    }
}
