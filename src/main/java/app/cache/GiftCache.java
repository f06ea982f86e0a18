package app.cache;

import app.task.GiftCallback;

import java.util.ArrayList;

/**
 * The gifts waiting to be shown; an update pass drops the items it reported once it is finished.
 * Code that touches items locks that list. callback hears about the cache's changes.
 */
public final class GiftCache {
    public final ArrayList items = new ArrayList();
    public GiftCallback callback;
}
