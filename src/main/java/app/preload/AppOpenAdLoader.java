/*
 * Drives the Google Mobile Ads preloaders for AppOpen (type 6), Interstitial (type 2) and Rewarded
 * (type 5) ad groups. Each group has an AdState that records whether a preload was started, how
 * many ads the SDK buffer holds and when the state goes stale. startPreload starts or restarts the
 * SDK preloader with a PreloadListener, which updates that state on SDK events. takeAd polls one
 * ad, refills when the buffer is empty, and wraps the SDK object as a BaseAd.
 */
package app.preload;

import app.ads.state.AdController;

import android.app.Application;

import com.google.android.gms.ads.appopen.AppOpenAdPreloader;
import com.google.android.gms.ads.interstitial.InterstitialAdPreloader;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.google.android.gms.ads.rewarded.RewardedAdPreloader;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;

import java.util.HashMap;
import java.util.List;

import app.util2.LogUtil;
import ads.BaseAd;
import app.loader.AdBase;

/**
 * AppOpen广告预加载器。
 *
 * <p>支持 AppOpen、Interstitial（全屏插屏）、Rewarded 三种广告类型的预加载。
 */
public final class AppOpenAdLoader extends AdBase {

    /**
     * Keyed by group name; entries are created lazily by getState and never removed here.
     */
    public final HashMap<String, AdState> states = new HashMap<>();

    public AppOpenAdLoader() {
        super(7);
    }

    @Override
    public final void load(String tag) {
        AdmobIdGroup findIdAdmob = RequestBuilder.getIdGroup(tag);
        if (findIdAdmob != null) startPreload(findIdAdmob, false);
    }

    /**
     * Never returns null, so callers can update counters on a first-seen group directly.
     */
    public AdState getState(String name) {
        AdState state = states.get(name);
        if (state == null) {
            state = new AdState();
            states.put(name, state);
        }
        return state;
    }

    public boolean hasAvailable(AdmobIdGroup group) {
        return getState(group.getName()).available > 0;
    }

    /**
     * 从预加载队列中取出一个可用广告。
     *
     * <p>AppOpen 使用 {@link AppOpenAdPreloader}；
     * Interstitial 使用 {@link InterstitialAdPreloader} 的全屏插屏格式；
     * Rewarded 使用 {@link RewardedAdPreloader}。
     *
     * @param group 广告 ID 组
     * @return 预加载的广告对象，不可用时返回 null
     */
    public Object pollAvailableAd(AdmobIdGroup group) {
        AdState state = getState(group.getName());
        Object ad = null;
        int numAvailable = 0;

        // Types other than 6, 2 and 5 poll nothing, leaving ad null and the stored count at 0.
        if (group.getType() == 6) {
            // AppOpen 格式：从 AppOpenAdPreloader 取广告
            numAvailable = AppOpenAdPreloader.getNumAdsAvailable(group.getId());
            if (numAvailable > 0) {
                ad = AppOpenAdPreloader.pollAd(group.getId());
                // Records the count left after this poll, e.g. 2 available becomes 1 stored.
                numAvailable--;
            }
        } else if (group.getType() == 2) {
            // Interstitial 全屏格式：从 InterstitialAdPreloader 取广告
            numAvailable = InterstitialAdPreloader.getNumAdsAvailable(group.getId());
            if (numAvailable > 0) {
                ad = InterstitialAdPreloader.pollAd(group.getId());
                numAvailable--;
            }
        } else if (group.getType() == 5) {
            // Rewarded 激励格式：从 RewardedAdPreloader 取广告
            numAvailable = RewardedAdPreloader.getNumAdsAvailable(group.getId());
            if (numAvailable > 0) {
                ad = RewardedAdPreloader.pollAd(group.getId());
                numAvailable--;
            }
        }

        // The stored count is replaced with the SDK's figure instead of being decremented, so it
        // resyncs on every poll.
        state.available = numAvailable;
        state.extendExpiry();
        boolean ignore = LogUtil.inCompany;
        return ad;
    }

    /**
     * 启动广告预加载。
     *
     * <p>支持 AppOpen、Interstitial（全屏）和 Rewarded 三种格式。
     * 对于已过期的广告会自动触发重新预加载。
     *
     * @param group  广告 ID 组
     * @param replace 是否强制替换已有缓存
     */
    public void startPreload(AdmobIdGroup group, boolean replace) {
        AdState state = getState(group.getName());

        // 已启动且未过期时跳过
        if (state.loading && !replace
                && state.expireTime > System.currentTimeMillis()) {
            boolean ignore = LogUtil.inCompany;
            return;
        }

        boolean ignore = LogUtil.inCompany;

        if (group.getType() == 6) {
            // AppOpen 格式预加载
            if (state.loading) AppOpenAdPreloader.destroy(group.getId());
            AppOpenAdPreloader.start(group.getId(),
                    new PreloadConfiguration.Builder(group.getId())
                            .setAdRequest(AdController.createAdRequest())
                            .setBufferSize(AdController.tags.level)
                            .build(),
                    new PreloadListener(this, group));
        } else if (group.getType() == 2) {
            // Interstitial 全屏插屏格式预加载，复用 AppOpenAdLoader 的状态管理
            if (state.loading) InterstitialAdPreloader.destroy(group.getId());
            InterstitialAdPreloader.start(group.getId(),
                    new PreloadConfiguration.Builder(group.getId())
                            .setAdRequest(AdController.createAdRequest())
                            .setBufferSize(AdController.tags.level)
                            .build(),
                    new PreloadListener(this, group));
        } else if (group.getType() == 5) {
            // Rewarded 激励格式预加载
            if (state.loading) RewardedAdPreloader.destroy(group.getId());
            // Rewarded keeps a buffer of one ad, while AppOpen and Interstitial use
            // AdController.tags.level.
            RewardedAdPreloader.start(group.getId(),
                    new PreloadConfiguration.Builder(group.getId())
                            .setAdRequest(AdController.createAdRequest())
                            .setBufferSize(1)
                            .build(),
                    new PreloadListener(this, group));
        } else {
            // Unsupported types return before the state is touched, so loading stays false for
            // them.
            return;
        }

        state.loading = true;
        // The count restarts at zero; PreloadListener increments it as the SDK fills the buffer.
        state.available = 0;
        state.extendExpiry();
    }

    public void startPreloadAll(List<AdmobIdGroup> adList, boolean replace) {
        for (AdmobIdGroup group : adList) {
            startPreload(group, replace);
        }
    }

    @Override
    public BaseAd takeAd(String tag) {
        AdmobIdGroup group = RequestBuilder.getIdGroup(tag);
        if (group == null) return null;
        Object ad = pollAvailableAd(group);
        if (ad != null) {
            // pollAvailableAd just pushed expireTime five minutes ahead. So this call starts a
            // preload only if state.loading is still false for the group.
            if (!hasAvailable(group)) startPreload(group, false);
            // The SDK object is wrapped as a BaseAd for the group before it goes to the caller.
            return BaseAd.create((Application) getApplication(), group, ad);
        }
        return null;
    }
}
