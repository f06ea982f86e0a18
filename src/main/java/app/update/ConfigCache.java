/*
 * Lazily created, process-wide HashMap holder; double-checked locking on the volatile field builds
 * one instance even when threads race on the first call.
 */
package app.update;

import java.util.HashMap;

public final class ConfigCache {
    public final HashMap cache = new HashMap();
    public static volatile ConfigCache instance;

    public static ConfigCache getInstance() {
        if (instance == null) {
            synchronized (ConfigCache.class) {
                if (instance == null) {
                    instance = new ConfigCache();
                }
            }
        }
        return instance;
    }
}
