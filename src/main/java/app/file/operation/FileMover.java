/*
 * Base for single-item file operations: a subclass supplies file, document-provider and optionally
 * media-store routes, and determineMoveStatus chooses and runs them for the item's source path,
 * which is the ItemInfo's name.
 */
package app.file.operation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.media.scan.MediaHelper;
import app.schedule.AppHelper;
import app.ui2.ItemInfo;

import java.util.ArrayList;

public abstract class FileMover {
    public final ItemInfo source;

    public FileMover(ItemInfo source) {
        this.source = source;
    }

    // Returns 0 when done, 1 on failure and 2 when document-tree access has to be granted
    public final int determineMoveStatus(Context context, boolean retryEnabled, FileOperationTask task) {
        if (!TextUtils.isEmpty(getSourcePath())) {
            // On Android 11 and later without legacy storage or all-files access, only the
            // media-store route is tried.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    && !Environment.isExternalStorageLegacy() && !Environment.isExternalStorageManager()) {
                return !moveViaMediaStore(context, task) ? 1 : 0;
            }
            if (moveViaFile(context, task)) {
                return 0;
            }
            // After a failed file route, a device with at least two storage volumes gets a second
            // try through the document provider, but only for an item under the SD card path and
            // once a tree URI is saved under key_document_uri.
            ArrayList storageVolumes = (ArrayList) AppHelper.getStorageVolumes(context);
            if (!storageVolumes.isEmpty() && storageVolumes.size() >= 2) {
                if (!isInsidePath(AppHelper.getSdCardPath(context))) {
                    return 1;
                }
                if (TextUtils.isEmpty(MediaHelper.getInstance().preferences.getString("key_document_uri", null))) {
                    return 2;
                }
                boolean moved = moveViaDocumentProvider(context, task);
                // Traced: moved gives 0; not moved with retryEnabled gives 2 so access can be
                // asked for again; not moved without it gives 1.
                return (!moved && retryEnabled) ? 2 : (moved ? 0 : 1);
            }
        }
        return 1;
    }

    public abstract boolean moveViaDocumentProvider(Context context, FileOperationTask fileOperationTask);

    public abstract boolean moveViaFile(Context context, FileOperationTask fileOperationTask);

    public boolean moveViaMediaStore(Context context, FileOperationTask fileOperationTask) {
        return false;
    }

    public final String getSourcePath() {
        return source.getName();
    }

    public boolean isInsidePath(String str) {
        return getSourcePath().startsWith(str);
    }
}
