package app.task;

import android.database.Cursor;
import android.net.Uri;

/**
 * Queries a content provider through a held client, and releases that client on close.
 */
public interface ProviderQuery {
    Cursor queryProvider(Uri uri, String[] projection, String[] selectionArgs);

    void close();
}
