package app.loader;

import app.cache.LruCache2;
import app.request.LoadRequest;
import app.request.Resource;
import app.request.UrlModel;
import app.request.UrlPoolEntry;
import app.util2.MultiTargetHandler;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import image.core.Option;
import image.core.Options;

import java.util.ArrayDeque;

/**
 * Loads UrlModel data over HTTP. Equal models are collapsed to one cached instance, so later
 * requests share that instance.
 */
public final class GlideUrlLoader implements Resource {
  public static final Option TIMEOUT = Option.of(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");
  public final MultiTargetHandler cache;

  public GlideUrlLoader(MultiTargetHandler cache) {
    this.cache = cache;
  }

  @Override
  public LoadRequest buildLoadData(Object model, int width, int height, Options options) {
    UrlModel url = (UrlModel) model;
    if (cache != null) {
      // Reuse an equal cached model; the lookup key goes back to the pool.
      UrlPoolEntry entry = UrlPoolEntry.obtain(url);
      LruCache2 lruCache = (LruCache2) cache.lruCache;
      UrlModel cached = (UrlModel) lruCache.get(entry);
      ArrayDeque queue = UrlPoolEntry.POOL;
      // POOL is shared between threads, so the lookup key is returned to it under its lock.
      synchronized (queue) {
        queue.offer(entry);
      }
      if (cached == null) {
        // A fresh key is obtained here because the lookup key went back to the pool and may be
        // reused at any time.
        lruCache.put(UrlPoolEntry.obtain(url), url);
      } else {
        url = cached;
      }
    }
    int timeout = (Integer) options.getOptionValue(TIMEOUT);
    return new LoadRequest(url, new HttpUrlFetcher(url, timeout));
  }

  @Override
  public boolean handles(Object model) {
    // A model that is not a UrlModel throws ClassCastException here rather than returning false.
    UrlModel url = (UrlModel) model;
    return true;
  }
}
