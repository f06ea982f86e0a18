package app.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps at most a given number of entries; when full, the one used longest ago goes.
 */
public final class BoundedCache {
    public final int maxSize;
    public final LinkedHashMap<Object, Object> map;

    public BoundedCache(int maxSize) {
        this.maxSize = maxSize;
        this.map = new LinkedHashMap<Object, Object>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
                return size() > BoundedCache.this.maxSize;
            }
        };
    }

    public synchronized Object get(Object key) {
        return map.get(key);
    }

    public synchronized void put(Object key, Object value) {
        map.put(key, value);
    }
}
