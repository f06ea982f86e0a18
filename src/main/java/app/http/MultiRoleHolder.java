/*
 * One class serves several unrelated roles: the int kind, set by the constructor, decides what the
 * untyped slots primary and secondary hold, and each method casts those slots to the types its
 * role needs. Kind 3 makes equals, hashCode and toString behave like a pair. Kind 7 keeps a map of
 * keyed groups plus a circular linked list with a head entry, which put2, get2 and pollLeastRecent
 * use as a pool. Other instances hold a Room database for dependency queries, a loader registry, a
 * class map, an OkHttp client for fetch, or view objects for the listener callbacks. Calling a
 * method on an instance built for another role fails its cast.
 */
package app.http;

import app.views.SeekBar2Listener;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.playback2.AudioFocusController;
import app.playback2.EventCallback;
import app.playback2.ValueUpdater;
import app.callback.ProgressListener;
import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;
import app.util4.DensityUtils;

import com.bumptech.glide.h_2;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.view.SeekBar2;
import com.prisario.music.view.viewpager.LoopViewPager;
import com.prisario.video.activity.LanguageActivity;

import e3.LinkedEntry;
import e3.Poolable;

import com.bumptech.glide.load.model.ModelLoaderRegistry;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import androidx.collection.ArrayMap;
import androidx.core.util.Pair;
import androidx.core.util.Pools;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.bumptech.glide.util.MultiClassKey;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;


public final class MultiRoleHolder implements ValueUpdater, EventCallback, SeekBar2Listener, OnApplyWindowInsetsListener, ProgressListener {
    public static volatile MultiRoleHolder instance;
    /**
     * Set by the constructor, and only equals, hashCode and toString switch on it, so every other
     * method relies on the caller having built the right kind.
     */
    public int kind;
    /**
     * For kind 3, secondary is the pair's first element and primary its second; for kind 7,
     * primary maps keys to groups and secondary is the list's head entry.
     */
    public Object primary;
    public Object secondary;

    @Override
    public final boolean equals(Object other) {
        switch (this.kind) {
            case 3: {
                boolean result = false;
                if (!(other instanceof Pair)) {
                    return false;
                }
                Pair pair = (Pair) other;
                // Null-aware match of secondary against pair.first and of primary against
                // pair.second: a holder built as (3, A, B) equals Pair(B, A), not Pair(A, B).
                if (pair.first == this.secondary || (pair.first != null && pair.first.equals(this.secondary))) {
                    if (pair.second == this.primary || (pair.second != null && pair.second.equals(this.primary))) {
                        result = true;
                    }
                    return result;
                }
                return false;
            }
            default:
                return super.equals(other);
        }
    }

    @Override
    public final int hashCode() {
        switch (this.kind) {
            case 3: {
                // Uses the same two slots as equals, so equal values hash alike; a null counts as
                // 0, e.g. hashes 6 and 3 give 6 ^ 3 = 5.
                int firstHash = this.secondary == null ? 0 : this.secondary.hashCode();
                return firstHash ^ (this.primary != null ? this.primary.hashCode() : 0);
            }
            default:
                return super.hashCode();
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 3: {
                return "Pair{" + this.secondary + " " + this.primary + "}";
            }
            case 7: {
                StringBuilder builder = new StringBuilder("GroupedLinkedMap( ");
                boolean appended = false;
                // Starts after the head held in secondary and follows the next links until it is
                // back at the head. A null list prints as size 0.
                LinkedEntry entry = ((LinkedEntry) this.secondary).next;
                while (!entry.equals((LinkedEntry) this.secondary)) {
                    builder.append('{');
                    builder.append(entry.key);
                    builder.append(':');
                    builder.append((entry.values != null ? entry.values.size() : 0));
                    builder.append("}, ");
                    entry = entry.next;
                    appended = true;
                }

                // Drops the comma and space after the last group, giving e.g. GroupedLinkedMap(
                // {a:2}, {b:0} ); with no groups the result is GroupedLinkedMap( followed by two
                // spaces and ).
                if (appended) {
                    builder.delete(builder.length() - 2, builder.length());
                }

                return builder.append(" )").toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Leaves both slots null, and the second argument is ignored.
     */
    public MultiRoleHolder(int role, int unused) {
        this.kind = role;
    }

    /**
     * Used by the listener roles, whose callbacks cast these slots; onProgress, for example,
     * expects a LanguageActivity in first and a TextView in second.
     */
    public MultiRoleHolder(int role, Object first, Object second) {
        this.kind = role;
        this.primary = first;
        this.secondary = second;
    }

    /**
     * Only role 2 puts the database in secondary, where getDependentWorkIds and
     * hasNoUnfinishedPrerequisites cast it; other roles keep it in primary beside a set that
     * compares elements by reference.
     */
    public MultiRoleHolder(RoomDatabase database, int role) {
        this.kind = role;
        if (role != 2) {
            this.secondary = Collections.newSetFromMap(new IdentityHashMap());
            this.primary = database;
            return;
        }

        this.secondary = database;
        this.primary = new g2.WorkInsertionAdapter(this, database, 0);
    }

    /**
     * Kind 8: getDataClasses reads the registry from secondary.
     */
    public MultiRoleHolder(ModelLoaderRegistry loaderFactory) {
        this.kind = 8;
        this.primary = new h_2();
        this.secondary = loaderFactory;
    }

    public MultiRoleHolder(Pools.Pool pool) {
        this(new ModelLoaderRegistry(pool));
        this.kind = 8;
    }

    public MultiRoleHolder(int role) {
        Object factoryInstance = null;
        this.kind = role;
        // Role 7 builds the grouped pool, role 9 an empty class map with an AtomicReference, and
        // every other role an OkHttp client for fetch.
        if (role != 7) {
            if (role == 9) {
                this.secondary = new AtomicReference();
                this.primary = new ArrayMap();
                return;
            }

            this.primary = new RegionGate();
            boolean autoSwitch = false;
            try {
                Context app = ActivityLifecycleTracker.getInstance().getApplication();
                // Flag 128 is PackageManager.GET_META_DATA, without which metaData is not filled;
                // a null bundle leaves autoSwitch false and skips the factory.
                BaseBundle meta = app.getPackageManager().getPackageInfo(app.getPackageName(), 128).applicationInfo.metaData;
                if (meta != null) {
                    autoSwitch = meta.getBoolean("prisario_okhttp_auto_switch_server", false);
                    String clientFactory = meta.getString("prisario_okhttp_client_factory", null);
                    if (LogUtil.inCompany) {
                    }
                    if (clientFactory != null) {
                        try {
                            // Created through its no-argument constructor; on any failure
                            // factoryInstance stays null and is still passed on below.
                            factoryInstance = Class.forName(clientFactory).newInstance();
                        } catch (Exception ex) {
                            if (LogUtil.inCompany) {
                            }
                        }
                    }
                    android.support.v4.media.b_2.t(factoryInstance);
                }
            } catch (Exception e) {
                if (LogUtil.inCompany) {
                }
            }
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TimeUnit unit = TimeUnit.SECONDS;
            DensityUtils.checkNotNullParameter(unit, "unit");
            // Connecting may take up to 15 seconds, and each read or write may wait up to 30
            // seconds.
            builder.connectTimeout(15L, unit);
            builder.readTimeout(30L, unit);
            builder.writeTimeout(30L, unit);
            builder.addNetworkInterceptor(new PassthroughInterceptor());
            if (autoSwitch) {
                // Added as an application interceptor because it may call proceed twice, which
                // OkHttp allows only there; it runs before the network interceptor above.
                builder.addInterceptor(new ServerSwitchInterceptor(((RegionGate) this.primary)));
            }
            OkHttpClient client = builder.build();
            this.secondary = client;

            return;
        }

        // Kind 7 starts with an empty map and a lone head entry, the state that get2, put2 and
        // pollLeastRecent expect.
        this.secondary = new LinkedEntry(null);
        this.primary = new HashMap();
    }

    public MultiRoleHolder(LoopViewPager pager) {
        this.kind = 14;
        this.primary = pager;
        this.secondary = new Rect();
    }

    /**
     * Copies the MediaItem held in secondary into target through copyFrom; newValue is ignored.
     */
    @Override
    public final void update(Object target, Object newValue) {
        ((MediaItem) target).copyFrom(((MediaItem) this.secondary));
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // The pager applies its own insets first, and consumed results are returned untouched.
        WindowInsetsCompat inset = ViewCompat.onApplyWindowInsets(view, windowInsets);
        if (!inset.isConsumed()) {
            // Keep the smallest insets reported by the pager and its children
            Rect bounds = (Rect) this.secondary;
            bounds.left = inset.getSystemWindowInsetLeft();
            bounds.top = inset.getSystemWindowInsetTop();
            bounds.right = inset.getSystemWindowInsetRight();
            bounds.bottom = inset.getSystemWindowInsetBottom();
            int childCount = ((LoopViewPager) this.primary).getChildCount();
            int i;
            for (i = 0; i < childCount; ++i) {
                // Every child receives the same unreduced insets and each side keeps the minimum,
                // e.g. top 60 from the pager with children returning 60 and 0 ends at 0.
                WindowInsetsCompat child = ViewCompat.dispatchApplyWindowInsets(((LoopViewPager) this.primary).getChildAt(i), inset);
                bounds.left = Math.min(child.getSystemWindowInsetLeft(), bounds.left);
                bounds.top = Math.min(child.getSystemWindowInsetTop(), bounds.top);
                bounds.right = Math.min(child.getSystemWindowInsetRight(), bounds.right);
                bounds.bottom = Math.min(child.getSystemWindowInsetBottom(), bounds.bottom);
            }

            // The returned insets carry those minima; the Rect is reused on every call, so it
            // holds only the latest values.
            inset = inset.replaceSystemWindowInsets(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }

        return inset;
    }

    public final ArrayList getDataClasses(Class entryClass) {
        // Locks on this holder, while putClasses locks on its ArrayMap.
        synchronized (this) {
            return (ArrayList) ((ModelLoaderRegistry) this.secondary).getDataClasses(entryClass);
        }
    }

    public final ArrayList getDependentWorkIds(String id) {
        // A null id binds SQL NULL, and prerequisite_id=NULL matches no row, so the result is an
        // empty list.
        RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1);
        if (id == null) {
            stmt.bindNull(1);
        }
        else {
            stmt.bindString(1, id);
        }

        ((RoomDatabase) this.secondary).assertNotSuspendingTransaction();
        Cursor c = ((RoomDatabase) this.secondary).query(stmt);
        try {
            int count = c.getCount();
            // The row count only presizes the list; ids are added in cursor order.
            ArrayList ids = new ArrayList(count);
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }

            return ids;
        }
        finally {
            // Runs even when reading throws, so the cursor is closed and the statement goes back
            // to Room's pool.
            c.close();
            stmt.release();
        }
    }

    @Override
    public final boolean handleEvent(int type, Object value) {
        // Ignores type and reports whether the list in secondary contains value, compared with
        // equals.
        return ((List) this.secondary).contains(value);
    }

    public final void putClasses(Class entryClass, Class dataClass, Class transcodeClass, List list) {
        // Locks on the map itself; the key combines all three classes, so a later put with the
        // same three replaces the list.
        synchronized ((ArrayMap) this.primary) {
            ((ArrayMap) this.primary).put(new MultiClassKey(entryClass, dataClass, transcodeClass), list);
        }
    }

    public final Response fetch(String url) throws IOException {
        Request.Builder builder = new Request.Builder();
        builder.method("GET", null);
        builder.url(url);
        Request request = builder.build();
        OkHttpClient client = (OkHttpClient) this.secondary;
        // Blocks the calling thread until the response headers arrive, after the client's
        // interceptors have run; the caller owns the Response and must close it.
        return client.newCall(request).execute();
    }

    /**
     * Returns and removes the value added last for key, or null when there is none. The group
     * moves to the front even when empty, and a key that already had a group gets offer() called on
     * it.
     */
    public final Object get2(Poolable key) {
        LinkedEntry entry = (LinkedEntry) ((Map) this.primary).get(key);
        if (entry == null) {
            entry = new LinkedEntry(key);
            ((Map) this.primary).put(key, entry);
        }
        else {
            key.offer();
        }

        // Unlink the entry and move it right after the head
        entry.prev.next = entry.next;
        entry.next.prev = entry.prev;
        entry.prev = ((LinkedEntry) this.secondary);
        entry.next = ((LinkedEntry) this.secondary).next;
        // Order matters: entry.next already points at the old front, so this line makes the old
        // front link back to the entry, after which the head does the same.
        entry.next.prev = entry;
        entry.prev.next = entry;
        int size;
        if (entry.values != null) {
            size = entry.values.size();
        }
        else {
            size = 0;
        }

        // Values come off the end: after put2(k, a) and put2(k, b), get2(k) gives b, then a, then
        // null. An unknown key still leaves an empty group in the map.
        return size > 0 ? entry.values.remove(size - 1) : null;
    }

    public final boolean hasNoUnfinishedPrerequisites(String id) {
        // COUNT(*)=0 yields 1 when no prerequisite of id is a workspec row whose state is not 2; a
        // prerequisite absent from workspec is not counted.
        RoomSQLiteQuery select = RoomSQLiteQuery.acquire("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)", 1);
        if (id == null) {
            select.bindNull(1);
        }
        else {
            select.bindString(1, id);
        }

        ((RoomDatabase) this.secondary).assertNotSuspendingTransaction();
        Cursor c = ((RoomDatabase) this.secondary).query(select);
        try {
            boolean allFinished = true;
            // With prerequisites in states 2 and 0 the count is 1, the query gives 0 and the
            // method returns false; a null id matches nothing and returns true, and no row at all
            // returns false.
            if (c.moveToFirst()) {
                if (c.getInt(0) == 0) {
                    allFinished = false;
                }

                return allFinished;
            }
            else {
                return false;
            }
        }
        finally {
            c.close();
            select.release();
        }
    }

    /**
     * Keeps the RecyclerView in secondary from taking over the drag as a scroll;
     * onStopTrackingTouch hands interception back.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar2 seekBar) {
        ((RecyclerView) this.secondary).requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar2 seekBar) {
        ((RecyclerView) this.secondary).requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public final void onProgress(int progress) {
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) ((TextView) this.secondary).getLayoutParams();
        // Any positive progress sets a 24 dp bottom margin and zero or below sets 48 dp, converted
        // using the activity in primary; setting the params back applies the change.
        layout.bottomMargin = DensityUtils.dp2px(((LanguageActivity) this.primary), progress > 0 ? 24.0F : 48.0F);
        ((TextView) this.secondary).setLayoutParams(layout);
    }

    @Override
    public final void onProgressChanged(SeekBar2 seekBar2, int progress, boolean fromUser) {
        // Only drags by the user change the volume, so progress set from code never feeds back
        // into it.
        if (fromUser) {
            AudioFocusController.getInstance().setVolume(progress);
        }
    }

    /**
     * New keys are linked just before the head, the end where pollLeastRecent starts. A known key
     * keeps its place and gets offer() called. Values stack, so get2 returns the last one added.
     */
    public final void put2(Poolable key, Object value) {
        LinkedEntry entry = (LinkedEntry) ((Map) this.primary).get(key);
        if (entry == null) {
            entry = new LinkedEntry(key);
            // Link the new entry right before the head
            entry.prev.next = entry.next;
            entry.next.prev = entry.prev;
            // The group goes between the old tail and the head, so it is the first one
            // pollLeastRecent visits.
            entry.prev = ((LinkedEntry) this.secondary).prev;
            entry.next = ((LinkedEntry) this.secondary);
            entry.next.prev = entry;
            entry.prev.next = entry;
            ((Map) this.primary).put(key, entry);
        }
        else {
            key.offer();
        }

        // Group lists are created lazily, and every reader treats a null list as empty.
        if (entry.values == null) {
            entry.values = new ArrayList();
        }

        entry.values.add(value);
    }

    /**
     * Walks from the entry before the head towards the front and returns the first value found.
     * Emptied groups are removed from the map on the way and their key gets offer() called. Returns
     * null when every group is empty.
     */
    public final Object pollLeastRecent() {
        LinkedEntry entry = ((LinkedEntry) this.secondary).prev;
        while (!entry.equals((LinkedEntry) this.secondary)) {
            Object value = null;
            int size = 0;
            if (entry.values != null) {
                size = entry.values.size();
            }

            if (size > 0) {
                value = entry.values.remove(size - 1);
            }

            if (value != null) {
                return value;
            }

            // Drop the empty entry and continue with the previous one
            entry.prev.next = entry.next;
            entry.next.prev = entry.prev;
            ((Map) this.primary).remove(entry.key);
            ((Poolable) entry.key).offer();
            // Unlinking rewires only the neighbours, so entry.prev still leads to the next group
            // to check: with head, A, B the walk goes from B to A and ends at the head.
            entry = entry.prev;
        }

        return null;
    }
}
