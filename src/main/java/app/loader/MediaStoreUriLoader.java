/*
 * Builds Glide load data for content Uris, keyed by an ObjectKey of the Uri, and leaves the
 * loading to a UriDataFetcher that gets both stored loaders, the target size, the options and the
 * data class. It claims a Uri only on Android 10 (API 29) and later, and only when AppHelper
 * reports it as a media store Uri.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import app.schedule.AppHelper;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

public final class MediaStoreUriLoader implements ModelLoader {
  public final Context context;
  public final ModelLoader uriLoader;
  public final ModelLoader fileLoader;
  public final Class dataClass;


  public MediaStoreUriLoader(Context context, ModelLoader fileLoader, ModelLoader pathLoader,
      Class dataClass) {
    // Only the application context is kept, so the loader does not hold on to an Activity passed
    // in.
    this.context = context.getApplicationContext();
    // The fileLoader argument is kept as uriLoader and pathLoader as fileLoader; UriDataFetcher
    // receives them in that order.
    this.uriLoader = fileLoader;
    this.fileLoader = pathLoader;
    this.dataClass = dataClass;
  }

  @Override
  public LoadData buildLoadData(Object model, int width, int height, Options options) {
    Uri uri = (Uri) model;
    return new LoadData(new ObjectKey(uri),
        new UriDataFetcher(context, uriLoader, fileLoader, uri, width, height, options, dataClass));
  }

  @Override
  public boolean handles(Object model) {
    Uri uri = (Uri) model;
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && AppHelper.isMediaStoreUri(uri);
  }
}
