package h0;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

import ads.BaseAd;
import app.preload.AdLoadCallback;
import app.preload.AdPreloadManager;

/**
 * Base of the full-screen ad flows (enter, guide, language, exit and feature interstitials) that
 * AdsManager.showAd runs: the flow asks canShow for the position, then loadAd takes a cached ad
 * or waits for one, at most waitSeconds, and hands the result to onAdLoaded (null when there is
 * none). adId holds the flow's config label, e.g. "enter_interstitial_ad".
 */
public abstract class AdBase {
    /** The longest wait for a load, in seconds. */
    public final int waitSeconds;
    /** Bit 1: only an ad that is ready in the cache is taken; the flow never waits for a load. */
    public final int flags;
    public Object adId;

    public AdBase(int waitSeconds, int flags) {
        this.waitSeconds = waitSeconds;
        this.flags = flags;
    }

    /** Whether the flow may show an ad at the position now. */
    public abstract boolean canShow(String posId);

    /**
     * The result of loadAd: the ad to show, or null. fromCache is true when the answer came at once
     * from the cache, without waiting for a load.
     */
    public abstract void onAdLoaded(BaseAd ad, boolean fromCache);

    /**
     * Asks the preload manager for an ad of the position. An answer given during the request is
     * "from cache"; otherwise the flow waits for the load, and after waitSeconds it gives up with
     * null. Only the first answer counts.
     */
    public void loadAd(AdPreloadManager preload, String posId) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final boolean[] state = new boolean[2]; // [0] answered, [1] still inside the request
        final Runnable[] timeout = new Runnable[1];
        final AdLoadCallback callback = new AdLoadCallback() {
            @Override
            public void onAdLoaded(BaseAd ad) {
                if (state[0]) {
                    return;
                }
                state[0] = true;
                if (timeout[0] != null) {
                    handler.removeCallbacks(timeout[0]);
                }
                AdBase.this.onAdLoaded(ad, state[1]);
            }
        };
        timeout[0] = () -> {
            if (state[0]) {
                return;
            }
            state[0] = true;
            LinkedList<AdLoadCallback> waiters = preload.selectLoader(posId).getWaiters(posId);
            waiters.remove(callback);
            onAdLoaded(null, false);
        };
        state[1] = true;
        preload.loadAd(posId, (String) adId, (flags & 1) != 0, callback);
        state[1] = false;
        if (!state[0]) {
            handler.postDelayed(timeout[0], waitSeconds * 1000L);
        }
    }
}
