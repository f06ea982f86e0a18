/*
 * A process-wide, string-keyed map for handing objects from one component to another.
 */
package app.util2;

import java.util.HashMap;

public abstract class ObjectStore {
    public static final HashMap store = new HashMap();

    public static void put(Object value, String key) {
        store.put(key, value);
    }

    /**
     * With remove true the entry is taken out, so a later get for that key returns null.
     */
    public static Object get(String key, boolean remove) {
        return remove ? store.remove(key) : store.get(key);
    }
}
