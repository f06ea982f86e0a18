package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stands in for Google Mobile Ads' NativeAdView: the frame that holds the views of a native ad and
 * registers them with the ad. Ads are not served here, so it only keeps the views and the ad.
 */
public final class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        this.headlineView = view;
    }

    public void setBodyView(View view) {
        this.bodyView = view;
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }

    public void setIconView(View view) {
        this.iconView = view;
    }

    public void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
    }

    public void destroy() {
        nativeAd = null;
        headlineView = null;
        bodyView = null;
        callToActionView = null;
        iconView = null;
    }
}
