package model;

import android.net.Uri;

/**
 * Opens the fetcher that reads the data behind a content Uri.
 */
public interface UriFetcherFactory {
    com.bumptech.glide.load.data.DataFetcher openStream(Uri uri);
}
