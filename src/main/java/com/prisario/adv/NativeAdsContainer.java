package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.BaseAd;
import ads.NativeAdProvider;
import app.ads.state.ViewRegistry;
import app.ads2.AdsManager;
import app.ads2.NativeAdViewCallback;
import app.preload.AdLoadCallback;

/**
 * A place in a layout or list for a native ad of one position (groupName, ADMOB_NATIVE unless set).
 * It asks AdsManager for an ad, lays the ad out with inflateLayoutId in a NativeAdView and tells
 * its listener the view, or null while it shows no ad (it is then gone). With autoControl it loads
 * when attached to a window and releases its ad when detached; otherwise the owner calls load and
 * release.
 */
public class NativeAdsContainer extends FrameLayout implements AdLoadCallback {
    public String groupName = "ADMOB_NATIVE";
    public int inflateLayoutId = R.layout.layout_list_native_banner_item;
    public boolean autoControl = true;
    public boolean adEnable = true;
    public NativeAdViewCallback listener;
    public NativeAdProvider provider;
    public NativeAdView nativeAdView;
    /** A request is waiting for its answer. */
    public boolean loading;

    public NativeAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setInflateLayoutId(int layoutId) {
        this.inflateLayoutId = layoutId;
    }

    public void setAutoControl(boolean autoControl) {
        this.autoControl = autoControl;
    }

    public void setOnNativeViewChangedListener(NativeAdViewCallback listener) {
        this.listener = listener;
    }

    /** Turns the ad on or off; off releases the ad shown. */
    public void setAdEnable(boolean enable) {
        if (adEnable == enable) {
            return;
        }
        adEnable = enable;
        if (!enable) {
            release();
        } else if (!autoControl || isAttachedToWindow()) {
            load();
        }
    }

    /** Asks for an ad unless one is shown or asked for already. */
    public void load() {
        if (!adEnable || loading || provider != null) {
            return;
        }
        loading = true;
        AdsManager.getInstance().adRegistry.loadAd(groupName, null, false, this);
    }

    @Override
    public void onAdLoaded(BaseAd ad) {
        loading = false;
        if (!adEnable || !(ad instanceof NativeAdProvider)) {
            if (ad != null) {
                ad.destroy();
            }
            showNoAd();
            return;
        }
        provider = (NativeAdProvider) ad;
        provider.nativeContainer = this;
        provider.show(null);
    }

    /** Lays out the loaded native ad and shows it. */
    public void setAd(NativeAd ad) {
        NativeAdView view = new NativeAdView(getContext());
        View content = LayoutInflater.from(getContext()).inflate(inflateLayoutId, view, false);
        view.addView(content);
        TextView headline = content.findViewById(R.id.admob_native_item_headline);
        TextView body = content.findViewById(R.id.admob_native_item_body);
        TextView action = content.findViewById(R.id.admob_native_item_action);
        if (headline != null) {
            headline.setText(ad.getHeadline());
            view.setHeadlineView(headline);
        }
        if (body != null) {
            body.setText(ad.getBody());
            view.setBodyView(body);
        }
        if (action != null) {
            action.setText(ad.getCallToAction());
            view.setCallToActionView(action);
        }
        view.setNativeAd(ad);
        removeAllViews();
        addView(view);
        nativeAdView = view;
        setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onNativeAdLoaded(view);
        }
    }

    /** The ad was closed or used up: drops it and asks for a new one. */
    public void refreshAd() {
        reloadAd();
    }

    /** Drops the ad shown and asks for a new one. */
    public void reloadAd() {
        release();
        if (!autoControl || isAttachedToWindow()) {
            load();
        }
    }

    /** Drops the ad shown (or asked for) and empties the place. */
    public void release() {
        NativeAdProvider current = provider;
        provider = null;
        if (loading) {
            loading = false;
            AdsManager.getInstance().adRegistry.selectLoader(groupName).getWaiters(groupName).remove(this);
        }
        if (current != null) {
            current.nativeContainer = null;
            current.destroy();
        }
        showNoAd();
    }

    private void showNoAd() {
        if (nativeAdView != null) {
            nativeAdView.destroy();
            nativeAdView = null;
        }
        removeAllViews();
        setVisibility(View.GONE);
        if (listener != null) {
            listener.onNativeAdLoaded(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewRegistry.register(this);
        if (autoControl) {
            load();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewRegistry.views.remove(this);
        if (autoControl) {
            release();
        }
    }
}
