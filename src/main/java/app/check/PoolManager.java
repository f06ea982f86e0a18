/*
 * Serves several unrelated roles, picked by the constructor used. The three Object fields factory,
 * policy and pool hold different things per constructor: a handler, WebView and menu listener; a
 * Pools.Pool, factory and MediaActionHandler; a MutablePair and its source; or a view pager,
 * adapter and RecyclerView. Each method casts these fields to the types its constructor stored, so
 * calling it on an instance built another way throws ClassCastException. Static members give a
 * lazily created shared instance, the list diff used by the configuration check, and a string
 * resource lookup.
 */
package app.check;

import android.app.Application;
import android.os.Looper;
import android.support.v4.media.session.l_2;
import android.util.Log;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.core.util.Pools;

import com.airbnb.lottie.model.MutablePair;
import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;

import app.binding.Pool;
import app.media.loader.MediaActionHandler;
import app.ui4.ArtworkSearchMenuListener;
import app.util2.LogUtil;

import web.OnWebLongClickListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PoolManager implements Pools.Pool, Pool, OnWebLongClickListener {
    public static PoolManager instance;
    public Object factory;
    public Object policy;
    public Object pool;
    /** Run parameters of the enter ad, the interstitial and the exit/rate flow, read by the ad test screen; null until recorded. */
    public Object adRunInfo;
    public Object interstitialRunInfo;
    public Object rateRunInfo;

    public PoolManager() {
    }

    /**
     * The handler is bound to the main looper, so long-click messages are handled on the UI thread
     * whichever thread reports them.
     */
    public PoolManager(WebView webView, ArtworkSearchMenuListener menuListener) {
        this.pool = new l_2(this, Looper.getMainLooper(), 11);
        this.factory = webView;
        this.policy = menuListener;
    }

    /**
     * Long press on the artwork search page: the hit-test result goes to the handler, with its type
     * as what.
     */
    @Override
    public void onWebLongClick(WebView.HitTestResult result) {
        ((l_2) pool).obtainMessage(result.getType(), result).sendToTarget();
    }

    /**
     * Creates the shared no-argument instance on first call; the lock is taken only while the
     * field is still null, and later calls return the same object.
     */
    public static PoolManager getInstance() {
        if (instance == null) {
            synchronized (PoolManager.class) {
                if (instance == null) {
                    instance = new PoolManager();
                }
            }
        }
        return instance;
    }

    // Adds every entry that is present in only one of the two lists
    public static void collectMismatches(ArrayList<String> a, ArrayList<String> b, ArrayList<String> mismatches) {
        // Membership uses ArrayList.contains, so equals decides a match. Example: a = [x, y], b =
        // [y, z] appends x, then z. A value repeated in a but absent from b is appended once per
        // occurrence.
        Iterator<String> it = a.iterator();
        while (it.hasNext()) {
            String element = it.next();
            if (!b.contains(element)) {
                mismatches.add(element);
            }
        }
        Iterator<String> it2 = b.iterator();
        while (it2.hasNext()) {
            String element2 = it2.next();
            if (!a.contains(element2)) {
                mismatches.add(element2);
            }
        }
    }

    /**
     * Looks up a string resource by name in the app's own package; an id of 0 means no such
     * resource, and both that case and any exception give "Unknown".
     */
    public static String getStringResource(Application application, String name) {
        try {
            int resourceId = application.getResources().getIdentifier(name, "string", application.getPackageName());
            if (resourceId != 0) {
                return application.getString(resourceId);
            }
        } catch (Exception e) {
            boolean inCompany = LogUtil.inCompany;
        }
        return "Unknown";
    }

    @Override
    public final boolean release(Object obj) {
        // Glide's verifier is marked recycled before the object goes back to the pool, matching
        // the not-recycled mark set in acquire.
        if (obj instanceof FactoryPools.Poolable) {
            setRecycled(((FactoryPools.Poolable) obj).getVerifier(), true);
        }
        // Unless the MediaActionHandler's type is 13, the released object is cast to List and
        // emptied, so it must be a List in that case or the cast fails.
        switch (((MediaActionHandler) this.policy).type) {
            case 13:
                break;
            default:
                ((List) obj).clear();
                break;
        }
        // The result is the wrapped pool's answer; per the androidx Pools contract, false means
        // the pool had no room.
        return ((Pools.Pool) this.pool).release(obj);
    }

    @Override
    public final Object acquire() {
        // Reuses a pooled object when one exists, and otherwise asks the factory for a new one,
        // logging it at verbose level (2) only if that tag is enabled.
        Object acquired = ((Pools.Pool) this.pool).acquire();
        if (acquired == null) {
            acquired = ((FactoryPools.Factory) this.factory).create();
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + String.valueOf(acquired.getClass()));
            }
        }
        if (acquired instanceof FactoryPools.Poolable) {
            setRecycled(((FactoryPools.Poolable) acquired).getVerifier(), false);
        }
        return acquired;
    }

    /**
     * Each call overwrites the single shared pair, so only the latest pair is held.
     */
    public final Object pairWith(Object obj, Object obj2) {
        // Returns the source object given at construction, not the pair.
        MutablePair pairHolder = (MutablePair) this.factory;
        pairHolder.set(obj, obj2);
        return this.pool;
    }

    /**
     * Marks a pooled object as in or out of the pool. Glide keeps StateVerifier.setRecycled
     * package-private, so it is reached by reflection.
     */
    private static void setRecycled(StateVerifier verifier, boolean recycled) {
        try {
            Method method = StateVerifier.class.getDeclaredMethod("setRecycled", boolean.class);
            method.setAccessible(true);
            method.invoke(verifier, recycled);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Used by pairWith: factory holds the reused pair and pool holds the value that pairWith
     * returns.
     */
    public PoolManager(Object source) {
        this.factory = new MutablePair();
        this.pool = source;
    }

    public PoolManager(ViewPager2 viewPager2, Object adapter, RecyclerView recyclerView) {
        this.factory = viewPager2;
        this.policy = adapter;
        this.pool = recyclerView;
    }

    public PoolManager(Pools.Pool poolSource, FactoryPools.Factory factory, MediaActionHandler mediaActionHandler) {
        this.pool = poolSource;
        this.factory = factory;
        this.policy = mediaActionHandler;
    }
}
