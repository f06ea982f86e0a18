package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import ads.BaseAd;
import ads.RectangleAdProvider;
import app.ads.state.ViewRegistry;
import app.ads2.AdsManager;
import app.preload.AdLoadCallback;

/**
 * A place in a layout for a medium-rectangle banner of one position (adKey). While it is attached
 * to a window it asks AdsManager for the banner; the slot adds its view, and asks again for this
 * place when its banner is released.
 */
public class RectangleAdsContainer extends LinearLayout implements AdLoadCallback {
    public String adKey;
    public BaseAd ad;

    public RectangleAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void onAdLoaded(BaseAd loaded) {
        if (!(loaded instanceof RectangleAdProvider) || !isAttachedToWindow()) {
            if (loaded != null) {
                loaded.destroy();
            }
            return;
        }
        ad = loaded;
        ((RectangleAdProvider) loaded).container = this;
        loaded.show(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewRegistry.register(this);
        if (ad == null && adKey != null) {
            AdsManager.getInstance().adRegistry.loadAd(adKey, null, false, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewRegistry.views.remove(this);
        if (adKey != null) {
            AdsManager.getInstance().adRegistry.selectLoader(adKey).getWaiters(adKey).remove(this);
        }
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        removeAllViews();
    }
}
