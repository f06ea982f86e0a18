/*
 * Keeps the three cleanup categories (type 0 big videos, 1 duplicates, 2 watched) in a lazily
 * created singleton that listens to DuplicateFinder. When duplicates arrive, it refreshes the
 * duplicate group and rebuilds the list of non-empty groups with their combined byte total. It
 * then clears the scanning flag and posts an UpdateTask in mode 1 so that registered listeners
 * redraw. Adapters and UpdateTask read visibleGroups and totalSize directly.
 */
package app.caldetor;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.media4.DuplicateFinder;
import app.media4.DuplicateListener;
import app.util2.MultiTargetHandler;
import model.group.NamedGroup;

public final class CleanManager implements DuplicateListener {
    public static volatile CleanManager instance;

    public final AtomicBoolean scanning = new AtomicBoolean(false);
    public final CleanGroup bigVideoGroup;
    public final ArrayList visibleGroups = new ArrayList();
    public long totalSize;
    public final ArrayList listeners = new ArrayList();
    public final CleanGroup watchedGroup;
    public final CleanGroup duplicateGroup;

    /**
     * Sums fileSize over MediaItem entries and returns 0 for an empty collection; for example,
     * items of 100 and 250 bytes give 350.
     */
    public static long computeTotalSize(List items) {
        if (app.util4.CommonUtils.isEmptyCollection(items)) return 0L;
        long sum = 0L;
        for (Object o : items) {
            sum += ((MediaItem) o).fileSize;
        }
        return sum;
    }

    public CleanManager() {
        DuplicateFinder.getInstance().listeners.add(this);
        this.bigVideoGroup = new CleanGroup(0);
        this.watchedGroup = new CleanGroup(2);
        this.duplicateGroup = new CleanGroup(1);
    }

    /**
     * Double-checked locking on the volatile field creates a single instance even when several
     * threads make the first call at once.
     */
    public static CleanManager getInstance() {
        if (instance == null) {
            synchronized (CleanManager.class) {
                if (instance == null) {
                    instance = new CleanManager();
                }
            }
        }
        return instance;
    }

    /**
     * Searches only visibleGroups, so a type whose group was left out as empty returns null.
     */
    public CleanGroup getGroupByType(int type) {
        ArrayList list = this.visibleGroups;
        if (list != null) {
            for (Object g : list) {
                CleanGroup item = (CleanGroup) g;
                if (item.type == type) return item;
            }
        }
        return null;
    }

    @Override
    public void onDuplicatesFound(List groups) {
        CleanGroup group = this.duplicateGroup;
        if (!app.util4.CommonUtils.isEmptyCollection(group.items)) {
            group.items.clear();
        }
        long sum = 0L;
        // Each entry is a NamedGroup of duplicate items, and the group total is the sum of every
        // set's file sizes.
        for (Object o : groups) {
            NamedGroup ng = (NamedGroup) o;
            sum += computeTotalSize(ng.items);
        }
        group.totalSize = sum;
        group.items = groups;

        // The visible list is rebuilt from scratch in the fixed order big, duplicate, watched. Any
        // group with zero size or no items is skipped, and totalSize is the sum of the groups that
        // are kept.
        this.visibleGroups.clear();
        this.totalSize = 0L;
        if (this.bigVideoGroup != null && this.bigVideoGroup.totalSize > 0L) {
            List bigItems = this.bigVideoGroup.items;
            if (bigItems != null && !bigItems.isEmpty()) {
                this.visibleGroups.add(this.bigVideoGroup);
                this.totalSize += this.bigVideoGroup.totalSize;
            }
        }
        if (group.totalSize > 0L && group.items != null && !group.items.isEmpty()) {
            this.visibleGroups.add(group);
            this.totalSize += group.totalSize;
        }
        if (this.watchedGroup != null && this.watchedGroup.totalSize > 0L) {
            List wItems = this.watchedGroup.items;
            if (wItems != null && !wItems.isEmpty()) {
                this.visibleGroups.add(this.watchedGroup);
                this.totalSize += this.watchedGroup.totalSize;
            }
        }
        this.scanning.set(false);
        MultiTargetHandler.getInstance().post2(new UpdateTask(this, 1));
    }
}
