package cache;

import android.content.Context;

/**
 * The network cache bound to a context, built by app.factory.ContextFactory for every kind but 0
 * and 1.
 */
public class NetworkCache {

    public final Context context;

    public NetworkCache(Context context) {
        this.context = context;
    }
}
