package app.ads.cache;

import java.util.HashMap;

/**
 * The ad player's video source holders (AdHolder) by cache key; guarded by the class lock.
 */
public final class AdRegistry {
    public static final HashMap instances = new HashMap();
}
