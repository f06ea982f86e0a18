/*
 * A general holder whose meaning depends on which constructor built it: a list of selected media
 * items with a duplicate-filter screen to notify, gift data with a network loader and a store, a
 * disk cache editor, or an activity's content root with an inflated toast view. The fields data,
 * extra and handler are typed Object, and each method casts them to the type its constructor put
 * there. Calling a method on an instance built by a different constructor fails with a
 * ClassCastException. getInstance lazily creates a shared instance with the no-argument
 * constructor, which is the list form.
 */
package app.video.overlay;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.elift.hdplayer.R;
import com.prisario.appwall.GiftEntity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.video.ActivityFilterDuplicate;

import com.bumptech.glide.disklrucache.DiskLruCache;
import app.util2.LogUtil;
import app.dialog.DeferredTask;
import app.gift.model.GiftListData;
import app.gift4.GiftLoadHelper;
import app.playback2.BillingTransportHelper;
import app.query.MediaQuery;
import app.gift.GiftDataStore;
import app.util2.AppUtils;
import app.util4.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MediaDataSource2 {

    /**
     * Shared list-form instance, created on the first getInstance call. reset empties it in place
     * and does not replace it.
     */
    public static MediaDataSource2 instance;

    /**
     * Holds the item list, the gift list data or the inflated toast view, depending on the
     * constructor. It is null in the cache-editor form.
     */
    public final Object data;
    public final Object extra;
    public boolean active;
    /**
     * Holds a deferred task, a gift loader, a cache editor or a duplicate-filter screen, and each
     * method casts it to the one it expects. The no-argument constructor leaves it null.
     */
    public Object handler;

    /**
     * Captures the activity's content root and inflates the center toast layout without attaching
     * it to a parent.
     */
    public MediaDataSource2(final Activity activity) {
        active = false;
        handler = new DeferredTask(this, 26);
        extra = (ViewGroup) activity.findViewById(android.R.id.content);
        data = activity.getLayoutInflater().inflate(R.layout.layout_center_toast, null);
    }

    /**
     * Creates the shared instance on first use under the class lock. The second null check inside
     * the lock stops two threads that both passed the first check from creating two instances.
     */
    public static MediaDataSource2 getInstance() {
        if (MediaDataSource2.instance == null) {
            synchronized (MediaDataSource2.class) {
                if (MediaDataSource2.instance == null)
                    MediaDataSource2.instance = new MediaDataSource2();
            }
        }
        return MediaDataSource2.instance;
    }

    /**
     * Cache-editor form only: abandons the edit through the library's editor.
     */
    public final void abort() throws IOException {
        ((DiskLruCache.Editor) handler).abort();
    }

    /**
     * List form: appends the item, so an equal item already in the list is added again. When a
     * duplicate-filter screen is set as handler, it is marked as having a selection and refreshes
     * its selection state.
     */
    public final void addItem(final MediaItem mediaItem) {
        ((List) data).add(mediaItem);
        final ActivityFilterDuplicate filterDuplicateCallback = (ActivityFilterDuplicate) this.handler;
        if (filterDuplicateCallback != null) {
            final ActivityFilterDuplicate activityFilterDuplicate = filterDuplicateCallback;
            activityFilterDuplicate.hasSelection = true;
            activityFilterDuplicate.updateSelectionState();
        }
    }

    /**
     * Gift form: does nothing while active is false. Asks the loader to fetch from the network
     * when the gift data reports it needs an update, or when more than the stored interval
     * (default 518400000 ms) has passed since the stored lastTime. A missing lastTime reads as 0,
     * so with no stored time the default interval is already exceeded.
     */
    public final void checkUpdate() {
        if (!this.active) {
            return;
        }
        boolean requestUpdate = ((GiftListData) data).needsUpdate();
        if (!requestUpdate) {
            // Otherwise update once the stored interval has passed since the last update.
            requestUpdate = System.currentTimeMillis() - com.bumptech.glide.d_2.x().getLong("lastTime", 0L)
                    > com.bumptech.glide.d_2.x().getLong("interval", 518400000L);
        }
        if (LogUtil.inCompany) {
            Log.e("DataSource", "checkUpdate requestUpdate:" + requestUpdate);
        }
        if (requestUpdate) {
            ((GiftLoadHelper) handler).loadFromNet();
        }
    }

    public final void clearItems() {
        ((List) data).clear();
    }

    public final Object query(MediaQuery mediaQuery) {
        // Passes the gifts only while active, and otherwise an empty list, so the query's result
        // for an inactive source is whatever it returns for no gifts.
        return mediaQuery.m(this.active ? ((GiftListData) data).gifts : new ArrayList<>(0));
    }

    public final File getFile() {
        // The library's editor checks that this edit still owns the entry and creates the cache
        // directory before handing out the file of value 0.
        try {
            return ((DiskLruCache.Editor) handler).getFile(0);
        } catch (IOException e) {
            // Turns the checked exception into an unchecked one, so callers need not declare
            // IOException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Prefetches the poster URL of each gift that the BillingTransportHelper query returns for
     * this entity and flag. An inactive source passes the query an empty list.
     */
    public final void preloadNextGiftPoster(final GiftEntity entity, final boolean containsSelf) {
        if (LogUtil.inCompany) {
            Log.v("DataSource", "preloadNextGiftPoster containsSelf:" + containsSelf);
        }
        for (final GiftEntity giftEntity : (List<GiftEntity>) this.query(new BillingTransportHelper(entity, containsSelf))) {
            AppUtils.prefetchUrl(giftEntity.poster);
        }
    }

    /**
     * Removes the first equal item. The selection flag is cleared only when the shared instance's
     * list is empty, and that list is this one only when this is the shared instance.
     */
    public final void removeItem(final MediaItem mediaItem) {
        ((List) data).remove(mediaItem);
        final ActivityFilterDuplicate filterDuplicateCallback = (ActivityFilterDuplicate) this.handler;
        if (filterDuplicateCallback != null) {
            final ActivityFilterDuplicate activityFilterDuplicate = filterDuplicateCallback;
            if (CommonUtils.isEmptyCollection((List) getInstance().data)) {
                activityFilterDuplicate.hasSelection = false;
            }
            activityFilterDuplicate.updateSelectionState();
        }
    }

    /**
     * List form: deactivates, empties both lists and drops the handler, so later add and remove
     * calls notify no screen.
     */
    public final void reset() {
        active = false;
        ((List) data).clear();
        ((List) extra).clear();
        handler = null;
    }

    public MediaDataSource2() {
        data = new ArrayList<>();
        extra = new ArrayList<>();
        active = false;
    }

    /**
     * Gift form: starts with empty gift data, keeps the store in extra and creates a loader bound
     * to this source. active stays false until a caller sets it, so checkUpdate and query ignore
     * the gifts until then.
     */
    public MediaDataSource2(final GiftDataStore themeManager) {
        data = new GiftListData();
        extra = themeManager;
        handler = new GiftLoadHelper(this);
    }

    /**
     * Cache-editor form: only abort and getFile apply to it.
     */
    public MediaDataSource2(final DiskLruCache.Editor editor) {
        handler = editor;
        data = null;
        extra = null;
    }
}
