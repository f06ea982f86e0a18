package app.unhide;

import android.app.Activity;
import android.content.Context;

import com.prisario.mediaplayer.entity.MediaItem;

import app.file.operation.FileMover;
import app.media.db.HideDbManager;
import app.media.store.MediaStoreTask;

import callbacks.ImageLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-file callback of HideMediaUtils.unhideItems, which moves files from their place (title) into
 * the hide folder (path). A file that was moved is recorded in hide_media_tbl the way the hidden
 * lists read it back: title holds the hidden location and path the source path. The item goes to
 * movedItems, which HideResultCallback then reports; items that could not be moved go to
 * failedItems.
 */
public final class HideOperationCallback implements ImageLoadListener {
    public final Activity activity;
    public final ArrayList hiddenItems;
    public final ArrayList failedItems;
    public final int mediaType;
    public final List items;
    public final ArrayList movedItems;

    public HideOperationCallback(Activity activity, ArrayList hiddenItems, ArrayList failedItems, int mediaType, List items, ArrayList movedItems) {
        this.activity = activity;
        this.hiddenItems = hiddenItems;
        this.failedItems = failedItems;
        this.mediaType = mediaType;
        this.items = items;
        this.movedItems = movedItems;
    }

    @Override
    public void onLoaded(Context context, FileMover briefFile) {
        // Nothing changes before the move has been tried.
    }

    @Override
    public void onUpdated(Context context, FileMover briefFile, boolean flag) {
        MediaItem mediaItem = (MediaItem) briefFile.source;
        if (!flag) {
            failedItems.add(mediaItem);
            return;
        }
        String hiddenPath = mediaItem.path;
        mediaItem.path = mediaItem.title;
        mediaItem.title = hiddenPath;
        // Type 0 writes the whole item into hide_media_tbl.
        HideDbManager.getInstance().runInTransaction(new MediaStoreTask(0, mediaItem));
        hiddenItems.add(mediaItem);
        movedItems.add(mediaItem);
    }
}
