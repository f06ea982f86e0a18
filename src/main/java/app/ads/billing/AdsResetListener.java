/*
 * When a product change reports a purchase while AppHelper.autoRetry is set, clears that flag and
 * turns ad display off: it disables the ad filter, releases each registered banner, native and
 * rectangle ad container, and empties the preload caches. It then turns off the gift shortcut
 * flags, empties the gift list data, notifies the data store and sends a code-10 result. A
 * VipActivatedEvent follows that teardown. A VipChangedEvent is posted on every call, whether or
 * not anything was purchased.
 */
package app.ads.billing;

import android.view.View;

import app.ads.state.AdController;
import app.ads.state.AdFilter;
import app.ads.state.ViewRegistry;
import app.ads2.AdsManager;
import app.billing.ProductInfo;
import app.billing.ProductListener;
import app.gift.GiftManager;
import app.gift.ShortcutFlags;
import app.preload.AdPreloadManager;
import app.schedule.AppHelper;
import app.gift.GiftDataStore;
import app.video.overlay.MediaDataSource2;
import ads.BaseAd;
import com.android.billingclient.api.i0_2;
import com.prisario.adv.BannerAdsContainer;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.adv.RectangleAdsContainer;
import app.gift.model.GiftListData;
import app.event.EventBus;
import callback.ResultCallback;
import messages.CodeMessage;
import vip.VipActivatedEvent;
import vip.VipChangedEvent;

import java.util.ArrayList;
import java.util.Map;

public final class AdsResetListener implements ProductListener {
    @Override
    public final void onProductChanged(ProductInfo info) {
        if (AppHelper.autoRetry && info.isPurchased()) {
            // The flag is cleared before any teardown, so later purchase callbacks skip this block
            // until the flag is set again.
            AppHelper.autoRetry = false;
            AdsManager manager = AdsManager.getInstance();
            i0_2 configure = manager.advConfigure;
            if (((AdFilter) configure.b).enabled) {
                AdFilter filter = (AdFilter) configure.b;
                filter.enabled = false;
                // The disabled filter is copied into the shared AdController policy only when
                // configure.a is true.
                if (configure.a) {
                    AdController.policy.copyFrom(filter);
                }
                ArrayList views = ViewRegistry.views;
                // A copy of the registry is iterated, so the loop is not disturbed if the registry
                // list changes while containers are released.
                for (Object view : new ArrayList<Object>(ViewRegistry.views)) {
                    if (view instanceof BannerAdsContainer) {
                        ((BannerAdsContainer) view).release();
                        continue;
                    }
                    if (view instanceof NativeAdsContainer) {
                        ((NativeAdsContainer) view).release();
                        continue;
                    }
                    if (view instanceof RectangleAdsContainer) {
                        RectangleAdsContainer container = (RectangleAdsContainer) view;
                        BaseAd ad = container.ad;
                        // Rectangle containers destroy and drop their ad, then leave the waiter
                        // list of the loader chosen for their adKey.
                        if (ad != null) {
                            ad.destroy();
                            container.ad = null;
                        }
                        AdPreloadManager preloadManager = AdsManager.getInstance().adRegistry;
                        String key = container.adKey;
                        preloadManager.selectLoader(key).getWaiters(key).remove(container);
                    }
                }
                AdPreloadManager preloadManager = manager.adRegistry;
                // The caches are cleared after every container has been released, so no preloaded
                // ad remains.
                preloadManager.fallbackLoader.states.clear();
                preloadManager.cachedLoader.ads.clear();
            }
            GiftManager giftManager = GiftManager.getInstance();
            ShortcutFlags flags = (ShortcutFlags) giftManager.handler;
            // The gift teardown runs only once while the flags are enabled, because it disables
            // them first.
            if (flags.enabled) {
                flags.enabled = false;
                MediaDataSource2 source = (MediaDataSource2) giftManager.shortcutInfo;
                GiftListData listData = (GiftListData) source.data;
                listData.gifts.clear();
                listData.stages.clear();
                ((GiftDataStore) source.extra).notifyDataChanged();
                ((ResultCallback) giftManager.giftEvents).onResult(new CodeMessage(10));
            }
            EventBus.getInstance().post(new VipActivatedEvent());
        }
        EventBus.getInstance().post(new VipChangedEvent());
    }
}
