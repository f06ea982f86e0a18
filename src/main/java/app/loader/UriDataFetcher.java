/*
 * Adapts a media-store Uri for Glide by building a second fetcher and forwarding to it. loadData
 * builds that delegate on the calling thread, publishes it in the volatile delegate field and then
 * either starts it or cancels it; cleanup and cancel forward to whatever delegate has been
 * published by then. The volatile cancelled flag and delegate field let cancel, called from
 * another thread, and loadData see each other's writes.
 */
package app.loader;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Fetcher behind MediaStoreUriLoader (API 29+). With legacy external storage the media-store Uri
 * is resolved to its file path and loaded by the file loader; otherwise the Uri loader reads it,
 * asking for the original (location data kept) when ACCESS_MEDIA_LOCATION is granted.
 */
public final class UriDataFetcher implements DataFetcher {
    public final Context context;
    public final ModelLoader fileLoader;
    public final ModelLoader uriLoader;
    public final Uri uri;
    public final int width;
    public final int height;
    public final Options options;
    public final Class dataClass;
    public volatile boolean cancelled;
    public volatile DataFetcher delegate;

    public UriDataFetcher(Context context, ModelLoader fileLoader, ModelLoader uriLoader, Uri uri,
            int width, int height, Options options, Class dataClass) {
        // Only the application context is kept, so a pending load does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
        this.fileLoader = fileLoader;
        this.uriLoader = uriLoader;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.options = options;
        this.dataClass = dataClass;
    }

    @Override
    public void loadData(Priority priority, DataCallback callback) {
        try {
            DataFetcher fetcher = buildDelegateFetcher();
            if (fetcher == null) {
                // Reached when the chosen loader returns no LoadData for the file or Uri it was
                // given.
                callback.onLoadFailed(new IllegalArgumentException("Failed to build fetcher for: " + uri));
                return;
            }
            // Publishing the delegate before reading cancelled closes a race: a cancel that ran
            // while the fetcher was being built found no delegate, so it is applied here instead
            // of starting the load.
            delegate = fetcher;
            if (cancelled) {
                cancel();
            } else {
                fetcher.loadData(priority, callback);
            }
        } catch (FileNotFoundException e) {
            callback.onLoadFailed(e);
        }
    }

    private DataFetcher buildDelegateFetcher() throws FileNotFoundException {
        ModelLoader.LoadData loadData;
        if (Environment.isExternalStorageLegacy()) {
            loadData = fileLoader.buildLoadData(queryFile(uri), width, height, options);
        } else {
            boolean canReadLocation = context.checkSelfPermission(Manifest.permission.ACCESS_MEDIA_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
            // Without the permission the plain Uri is loaded as it is.
            Uri target = canReadLocation ? MediaStore.setRequireOriginal(uri) : uri;
            loadData = uriLoader.buildLoadData(target, width, height, options);
        }
        return loadData != null ? loadData.fetcher : null;
    }

    private File queryFile(Uri uri) throws FileNotFoundException {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
            // A null cursor or one with no row both mean the Uri has no media-store entry.
            if (cursor == null || !cursor.moveToFirst()) {
                throw new FileNotFoundException("Failed to media store entry for: " + uri);
            }
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            if (TextUtils.isEmpty(path)) {
                throw new FileNotFoundException("File path was empty in media store for: " + uri);
            }
            return new File(path);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void cleanup() {
        // The volatile field is read once so the null check and the call use the same fetcher.
        DataFetcher fetcher = delegate;
        if (fetcher != null) {
            fetcher.cleanup();
        }
    }

    @Override
    public void cancel() {
        // Set first so a loadData still building its delegate sees it and cancels that delegate.
        cancelled = true;
        DataFetcher fetcher = delegate;
        if (fetcher != null) {
            fetcher.cancel();
        }
    }

    @Override
    public Class getDataClass() {
        return dataClass;
    }

    @Override
    public DataSource getDataSource() {
        // Reported as LOCAL whichever branch built the delegate.
        return DataSource.LOCAL;
    }
}
