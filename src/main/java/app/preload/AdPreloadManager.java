/*
 * Routes ad requests and full preloads to one of two loaders. AppOpenAdLoader takes type-6 groups
 * when policy.allowUnlabeled is set; CachedAdLoader takes every other group. loadAd answers at
 * once from a loader's cache, or answers null. If it does neither, it starts a load and parks the
 * callback in that loader's waiter list. preloadAll starts the AppOpen set first and starts the
 * cached set 2 s later.
 */
package app.preload;

import app.ads.state.AdController;

import ads.BaseAd;
import app.loader.AdBase;

import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.util2.LogUtil;
import app.util2.MultiTargetHandler;

/**
 * 广告预加载管理器。
 *
 * 协调两个加载器：
 *   - CachedAdLoader：普通广告的缓存预加载
 *   - AppOpenAdLoader：AppOpen类型的预加载
 */
public final class AdPreloadManager {

    // 普通广告缓存加载器
    public final CachedAdLoader cachedLoader = new CachedAdLoader();

    // AppOpen广告预加载器
    public final AppOpenAdLoader fallbackLoader = new AppOpenAdLoader();

    // ------------------------------------------------------------------
    // Public API
    // ------------------------------------------------------------------

    /**
     * 加载指定广告位，结果通过 {@link AdLoadCallback} 回调。
     *
     * <p>命中缓存时同步回调；未命中时注册到等待队列异步回调。
     * nonBlock = true 时未命中直接回调 null，不排队。
     */
    public void loadAd(String tag, String screenName, boolean nonBlock,
            AdLoadCallback callback) {
        // Ads disabled globally or refused for this tag/screen: the caller still gets exactly one
        // callback, with null.
        if (!AdController.adsEnabledFlag
                || !RequestBuilder.canRequest(-1, tag, screenName)) {
            callback.onAdLoaded(null);
            return;
        }

        AdBase loader = selectLoader(tag);
        // takeAd may itself start a replacement load, so a hit also refills the cache.
        BaseAd cached = loader.takeAd(tag);

        if (cached != null) {
            callback.onAdLoaded(cached);
            return;
        }

        // nonBlock callers never wait: a miss answers null and no load is started here.
        if (nonBlock) {
            callback.onAdLoaded(null);
            return;
        }

        // 注册等待回调，触发后台加载
        loader.load(tag);
        // The load is requested before registering, and the contains check keeps one callback from
        // being queued twice for the same tag.
        LinkedList<AdLoadCallback> waiters = loader.getWaiters(tag);
        if (!waiters.contains(callback)) {
            waiters.add(callback);
        }
    }

    /** 后台刷新缓存广告（不注册回调）。 */
    public void refreshAd(String tag) {
        if (!AdController.adsEnabledFlag
                || !RequestBuilder.canRequest(-1, tag, null)) {
            return;
        }
        AdBase loader = selectLoader(tag);
        loader.load(tag);
    }

    /**
     * 根据广告标签类型选择加载器：
     * 仅 AppOpen 类且允许降级时走 AppOpenAdLoader，其余走 CachedAdLoader。
     */
    public AdBase selectLoader(String tag) {
        // Tags without an id group, and any group whose type is not 6 or whose policy flag is off,
        // use CachedAdLoader.
        AdmobIdGroup group = RequestBuilder.getIdGroup(tag);
        if (group != null) {
            int type = group.getType();
            boolean isAppOpenSpecific =
                    AdController.policy.allowUnlabeled
                            && type == 6;
            if (isAppOpenSpecific) {
                return fallbackLoader;
            }
        }
        return cachedLoader;
    }

    // ------------------------------------------------------------------
    // 全量预加载调度
    // ------------------------------------------------------------------

    public void preloadAll(boolean replace) {
        List<String> tagList = AdController.tags.tags;
        ArrayList<AdmobIdGroup> cachedGroups = new ArrayList<>();
        List<AdmobIdGroup> fallbackGroups = new ArrayList<>();

        for (String tag : tagList) {
            AdmobIdGroup group = RequestBuilder.getIdGroup(tag);
            if (group == null) {
                continue;
            }

            // Groups the policy would not show right now are left out of both lists and are not
            // preloaded.
            boolean canShow = AdController.policy
                    .canShowAd(group.getName(), null, group.getType(),
                            -1, AdController.firstLaunch);
            boolean ignore = LogUtil.inCompany;
            if (!canShow) {
                continue;
            }

            int type = group.getType();
            boolean isAppOpenSpecific =
                    AdController.policy.allowUnlabeled
                            && type == 6;

            if (isAppOpenSpecific) {
                fallbackGroups.add(group);
            } else {
                cachedGroups.add(group);
            }
        }

        // fallback 先
        if (!fallbackGroups.isEmpty()) {
            fallbackLoader.startPreloadAll(fallbackGroups, replace);
        }

        // cached 分支在 fallback 非空时延迟调度
        if (!cachedGroups.isEmpty()) {
            // When both sets are non-empty, TaskRunnable kind 0 runs cachedLoader.reload with the
            // same list and replace flag after 2000 ms.
            if (!fallbackGroups.isEmpty()) {
                MultiTargetHandler.getInstance().postDelayed2(
                        new TaskRunnable(this, cachedGroups, replace), 2000);
            } else {
                cachedLoader.reload(cachedGroups, replace);
            }
        }
    }
}
