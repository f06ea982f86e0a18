/*
 * Keeps at most one BaseAd per tag and feeds new ads through a queue processed by the handler's
 * message 0. load, reload and takeAd all put a fresh ad in the map and enqueue it. An unexpired or
 * still-pending ad is never replaced.
 */
package app.preload;

import android.app.Application;
import android.os.Looper;
import android.support.v4.media.session.l_2;

import com.prisario.adv.request.AdmobIdGroup;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import app.util2.LogUtil;
import ads.BaseAd;
import app.loader.AdBase;

/** 普通广告的缓存预加载器，维护每个广告位最多 1 张缓存 + FIFO 队列。 */
public final class CachedAdLoader extends AdBase {

    /**
     * Holds at most one ad per tag. queue holds ads for the handler's message 0, and loading
     * keeps enqueue from sending that message more than once while the queue is worked off.
     */
    public final HashMap<String, BaseAd> ads = new HashMap<>();
    public final LinkedList<BaseAd> queue = new LinkedList<>();
    public final l_2 handler = new l_2(this, Looper.getMainLooper(), 3);
    public boolean loading;
    /** Pause between two loads of the queue, chosen once from the device memory. */
    public long loadInterval;

    public CachedAdLoader() {
        super(7);
    }

    @Override
    public void load(String tag) {
        boolean ignore = LogUtil.inCompany;
        BaseAd existing = ads.get(tag);
        // An unexpired cached ad is kept as is, so repeated load calls for the same tag create
        // nothing.
        if (existing != null && !existing.isExpired()) {
            return;
        }
        if (existing != null) existing.destroy();
        BaseAd adFromId = BaseAd.createFromId((Application) getApplication(), tag);
        if (adFromId != null) {
            ads.put(tag, adFromId);
            enqueue(adFromId);
        }
    }

    public boolean isReady(AdmobIdGroup group) {
        BaseAd ad = ads.get(group.getName());
        return ad != null && ad.state == 2;
    }

    public void enqueue(BaseAd ad) {
        queue.add(ad);
        // 尚未调度时发消息开始处理队列
        if (!loading) {
            loading = true;
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * With force, every cached ad is destroyed. The queue and the pending message 0 are cleared,
     * and loading is reset so the next enqueue sends message 0 again.
     */
    public void reload(List<AdmobIdGroup> groups, boolean force) {
        if (force) {
            for (BaseAd cachedAd : ads.values()) {
                if (cachedAd != null) cachedAd.destroy();
            }
            ads.clear();
            queue.clear();
            handler.removeMessages(0);
            loading = false;
        }
        for (AdmobIdGroup group : groups) {
            BaseAd existing = ads.get(group.getName());
            // Without force, only missing or expired slots are refilled; groups with a live ad are
            // skipped.
            if (existing != null && !existing.isExpired()) {
                continue;
            }
            if (existing != null) existing.destroy();

            boolean ignore = LogUtil.inCompany;
            BaseAd ad = BaseAd.create((Application) getApplication(), group, null);
            if (ad != null) {
                ads.put(group.getName(), ad);
                enqueue(ad);
            }
        }
    }

    @Override
    public BaseAd takeAd(String tag) {
        BaseAd cached = ads.get(tag);
        if (cached != null) {
            // States 0 and 1 count as still in progress: the cached ad stays in place and no
            // replacement is created.
            if (cached.state == 0 || cached.state == 1) {
                // 状态为 0 或 1 时不碰缓存，直接返回 null
                return null;
            }
            // 从缓存中拿走，仅 ready 状态可返回
            ads.remove(tag);
            // Only state 2 is handed out; any other state, for example 3, is destroyed and the
            // caller gets null.
            if (cached.state != 2) {
                cached.destroy();
                cached = null;
            }
        }
        // A replacement is created even on a cache miss or after a hit, so each takeAd past the
        // early return refills the slot.
        BaseAd created = BaseAd.createFromId((Application) getApplication(), tag);
        if (created != null) {
            ads.put(tag, created);
            enqueue(created);
        }
        return cached;
    }
}
