package app.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import app.request.LoadRequest;
import app.request.Resource;
import app.schedule.AppHelper;
import app.signature.ObjectKey;

import image.core.Options;

/**
 * Loads media-store Uris through UriDataFetcher, keyed by the Uri itself.
 */
public final class MediaStoreUriLoader implements Resource {
  public final Context context;
  public final Resource uriLoader;
  public final Resource fileLoader;
  public final Class dataClass;


  public MediaStoreUriLoader(Context context, Resource fileLoader, Resource pathLoader,
      Class dataClass) {
    // The application context is kept so the loader holds no activity.
    this.context = context.getApplicationContext();
    // The stored names differ from the parameters: fileLoader becomes uriLoader, and pathLoader
    // becomes fileLoader.
    this.uriLoader = fileLoader;
    this.fileLoader = pathLoader;
    this.dataClass = dataClass;
  }

  @Override
  public LoadRequest buildLoadData(Object model, int width, int height, Options options) {
    Uri uri = (Uri) model;
    return new LoadRequest(new ObjectKey(uri),
        new UriDataFetcher(context, uriLoader, fileLoader, uri, width, height, options, dataClass));
  }

  @Override
  public boolean handles(Object model) {
    Uri uri = (Uri) model;
    // Applies only on API 29 and above, and only to media-store Uris.
    return Build.VERSION.SDK_INT >= 29 && AppHelper.isMediaStoreUri(uri);
  }
}
