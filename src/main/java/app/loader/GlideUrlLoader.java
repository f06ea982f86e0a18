package app.loader;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * Loads GlideUrl data over HTTP. Equal models are collapsed to one cached instance, so later
 * requests share that instance.
 */
public final class GlideUrlLoader implements ModelLoader {
  public static final Option TIMEOUT = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
  public final ModelCache cache;

  public GlideUrlLoader(ModelCache cache) {
    this.cache = cache;
  }

  @Override
  public LoadData buildLoadData(Object model, int width, int height, Options options) {
    GlideUrl url = (GlideUrl) model;
    if (cache != null) {
      // Reuse an equal cached model; ModelCache pools its lookup keys itself.
      GlideUrl cached = (GlideUrl) cache.get(url, 0, 0);
      if (cached == null) {
        cache.put(url, 0, 0, url);
      } else {
        url = cached;
      }
    }
    int timeout = (Integer) options.get(TIMEOUT);
    return new LoadData(url, new HttpUrlFetcher(url, timeout));
  }

  @Override
  public boolean handles(Object model) {
    // A model that is not a GlideUrl throws ClassCastException here rather than returning false.
    GlideUrl url = (GlideUrl) model;
    return true;
  }
}
