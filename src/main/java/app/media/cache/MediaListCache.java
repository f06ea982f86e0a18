package app.media.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The last loaded media list of one set, kept per media type and set id, so it can be refreshed
 * in place whenever the set's list is read again from the database.
 */
public final class MediaListCache {
    private static final HashMap<String, MediaListCache> caches = new HashMap<>();

    public final int type;
    public final int setId;
    public final ArrayList items = new ArrayList();

    public MediaListCache(int type, int setId) {
        this.type = type;
        this.setId = setId;
    }

    /** The cache of the set, or null when none was made yet. */
    public static synchronized MediaListCache find(int type, int setId) {
        return caches.get(type + ":" + setId);
    }

    /** The cache of the set, made empty on first use. */
    public static synchronized MediaListCache get(int type, int setId) {
        MediaListCache cache = find(type, setId);
        if (cache == null) {
            cache = new MediaListCache(type, setId);
            caches.put(type + ":" + setId, cache);
        }
        return cache;
    }

    /** Replaces the cached list with the freshly loaded one. */
    public synchronized void update(List list) {
        items.clear();
        items.addAll(list);
    }
}
