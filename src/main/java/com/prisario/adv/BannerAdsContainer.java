package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import ads.BannerAdSlot;
import ads.BaseAd;
import app.ads.state.ViewRegistry;
import app.ads2.AdsManager;
import app.callback.ProgressListener;
import app.preload.AdLoadCallback;

/**
 * A place in a layout for a banner of one position (groupName, ADMOB_BANNER unless set). While it
 * is attached to a window and enabled it asks AdsManager for a banner and lets the banner slot add
 * its view; the size listener is told the new height whenever it changes (0 without a banner).
 */
public class BannerAdsContainer extends LinearLayout implements AdLoadCallback {
    public String groupName = "ADMOB_BANNER";
    public boolean adEnable = true;
    public ProgressListener sizeListener;
    public BannerAdSlot slot;
    /** A request is waiting for its answer. */
    public boolean loading;

    public BannerAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnViewSizeChangeListener(ProgressListener listener) {
        this.sizeListener = listener;
    }

    /** Turns the banner on or off; off releases the banner shown. */
    public void setAdEnable(boolean enable) {
        if (adEnable == enable) {
            return;
        }
        adEnable = enable;
        if (!enable) {
            release();
        } else if (isAttachedToWindow()) {
            load();
        }
    }

    private void load() {
        if (!adEnable || loading || slot != null) {
            return;
        }
        loading = true;
        AdsManager.getInstance().adRegistry.loadAd(groupName, null, false, this);
    }

    @Override
    public void onAdLoaded(BaseAd ad) {
        loading = false;
        if (!adEnable || !(ad instanceof BannerAdSlot)) {
            if (ad != null) {
                ad.destroy();
            }
            return;
        }
        slot = (BannerAdSlot) ad;
        slot.container = this;
        slot.show(null);
    }

    /** The banner slot let go of its banner: asks for a new one. */
    public void onAdReleased() {
        reloadAd();
    }

    /** Drops the banner shown and asks for a new one. */
    public void reloadAd() {
        release();
        if (isAttachedToWindow()) {
            load();
        }
    }

    /** Drops the banner shown (or asked for) and empties the place. */
    public void release() {
        BannerAdSlot current = slot;
        slot = null;
        if (loading) {
            loading = false;
            AdsManager.getInstance().adRegistry.selectLoader(groupName).getWaiters(groupName).remove(this);
        }
        if (current != null) {
            current.destroy();
        }
        removeAllViews();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (sizeListener != null && height != oldHeight) {
            sizeListener.onProgress(height);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewRegistry.register(this);
        load();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewRegistry.views.remove(this);
        release();
    }
}
