package app.hidemedia;

import android.content.Context;

import app.file.operation.FileMover;
import app.media.loader.MediaActionHandler;

import callbacks.ImageLoadListener;

import java.util.List;

/**
 * Per-file callback of the delete task built by HideMediaUtils.runTaskForItems: each file that was
 * deleted loses its MediaStore row and its item is collected into deletedPaths, the list that
 * DeleteResultCallback hands to the clean screen (which removes those items from its list).
 */
public final class DeleteProgressCallback implements ImageLoadListener {
    public final List items;
    public final List deletedPaths;
    public final boolean flag;
    public final MediaActionHandler storeCleaner = new MediaActionHandler(25);

    public DeleteProgressCallback(List items, List deletedPaths, boolean flag) {
        this.items = items;
        this.deletedPaths = deletedPaths;
        this.flag = flag;
    }

    @Override
    public void onLoaded(Context context, FileMover briefFile) {
        // Nothing is known before the file has been handled.
    }

    @Override
    public void onUpdated(Context context, FileMover briefFile, boolean flag) {
        // Type 25 drops the MediaStore row of a deleted source path.
        storeCleaner.onUpdated(context, briefFile, flag);
        if (flag) {
            deletedPaths.add(briefFile.source);
        }
    }
}
