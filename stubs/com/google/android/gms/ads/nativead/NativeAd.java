package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/**
 * Stands in for Google Mobile Ads' NativeAd (com.google.android.gms.ads.nativead.NativeAd): the
 * assets of a loaded native ad. Ads are not served here, so no instance is ever handed out.
 */
public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract void destroy();

    /** An image asset of a native ad. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    /** Told when a native ad has loaded. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
