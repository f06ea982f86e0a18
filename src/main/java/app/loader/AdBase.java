package app.loader;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedList;

import ads.BaseAd;
import app.preload.AdLoadCallback;
import app.util2.ActivityLifecycleTracker;

/**
 * Base of AdPreloadManager's two ad caches (CachedAdLoader for most positions, AppOpenAdLoader for
 * the SDK preloaders): the callbacks waiting for an ad of each position, newest last, and the
 * load and take that each cache does its own way.
 */
public abstract class AdBase {
    /** The most callbacks kept waiting for one position; the oldest beyond it are dropped. */
    public final int maxWaiters;
    /** Waiting callbacks by position name. */
    public final HashMap<String, LinkedList<AdLoadCallback>> callbackMap = new HashMap<>();

    public AdBase(int maxWaiters) {
        this.maxWaiters = maxWaiters;
    }

    /** The application the ads are loaded with. */
    public Context getApplication() {
        return ActivityLifecycleTracker.getInstance().getApplication();
    }

    /** The callbacks waiting for an ad of the position, created empty on first use. */
    public LinkedList<AdLoadCallback> getWaiters(String tag) {
        LinkedList<AdLoadCallback> waiters = callbackMap.get(tag);
        if (waiters == null) {
            waiters = new LinkedList<>();
            callbackMap.put(tag, waiters);
        }
        while (waiters.size() > maxWaiters) {
            waiters.removeFirst();
        }
        return waiters;
    }

    /** Starts loading an ad for the position unless one is loaded or loading. */
    public abstract void load(String tag);

    /** Takes a ready ad of the position out of the cache (null when none is ready). */
    public abstract BaseAd takeAd(String tag);
}
