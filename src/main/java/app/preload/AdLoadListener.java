/*
 * Handles a visibility change of an ad that CachedAdLoader created. When `visible` is true, the ad
 * goes to the newest waiter for its group. Its cache slot is then emptied and refilled by a fresh
 * load. When `visible` is false, a RetryTask may be scheduled 10 s later, but only for
 * fullscreen-style types under the hideFullscreen policy and below three retries.
 */
package app.preload;

import app.ads.state.AdController;
import app.ads.state.AdFilter;

import java.util.LinkedList;

import ads.AdListenerAdapter;
import ads.BaseAd;

public final class AdLoadListener extends AdListenerAdapter {
    public final BaseAd ad;
    public final CachedAdLoader loader;

    public AdLoadListener(CachedAdLoader cachedAdLoader, BaseAd baseAd) {
        this.loader = cachedAdLoader;
        this.ad = baseAd;
    }

    public @Override
    void onVisibilityChanged(boolean visible) {
        BaseAd ad = this.ad;
        // The listener drops itself from the ad's callbacks before doing anything else with this
        // change.
        ad.callbacks.remove(this);
        CachedAdLoader cachedLoader = this.loader;
        if (visible) {
            String name = ad.groupName;
            LinkedList<AdLoadCallback> waiters = cachedLoader.getWaiters(name);

            // removeLast serves the most recently registered waiter first; older waiters stay
            // queued.
            AdLoadCallback callback = waiters.isEmpty() ? null :
                    waiters.removeLast();

            if (callback != null) {
                // Clearing the slot first matters: load(name) then finds no cached ad and creates
                // a replacement, and takeAd cannot hand out this same ad again.
                cachedLoader.ads.remove(name);
                callback.onAdLoaded(ad);
                cachedLoader.load(name);
            }
            return;
        }
        AdFilter adFilter = AdController.policy;
        if (adFilter.hideFullscreen
                && (ad.getType() == 1
                || ad.getType() == 4
                || ad.getType() == 2
                || ad.getType() == 8)) {
            int retryCount = ad.retryCount;
            // Retries end at three: a retry ad gets retryCount + 1 from RetryTask, so counts 0, 1
            // and 2 reschedule and 3 does not.
            if (retryCount < 3) {
                String name = ad.groupName;
                int id = ad.id;
                // The ad id is captured so the retry acts only if this same ad is still cached and
                // in state 3 after 10 000 ms.
                cachedLoader.handler.postDelayed(
                        new RetryTask(id, this, name,
                                retryCount, 0), 10000L);
            }
        }
    }
}
