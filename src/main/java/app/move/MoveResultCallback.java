package app.move;

import android.content.Context;

import com.prisario.mediaplayer.entity.MediaItem;

import app.file.operation.FileMover;
import app.hidemedia.HideMediaUtils;
import app.media.db.HideDbManager;
import app.media.hide.HideMediaOperation;

import callbacks.ImageLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-file callback of HideMediaUtils.runMediaAction, which moves hidden files back from the hide
 * folder (title) to their source path (path). A file moved back leaves the hidden records: its
 * hide_media_tbl row is deleted, and for entries of the JSON hide file the file is rewritten
 * (readHiddenList drops entries whose hidden file is gone). The item goes to movedItems, which
 * HideResultCallback then reports; items that could not be moved go to failedItems.
 */
public final class MoveResultCallback implements ImageLoadListener {
    public final ArrayList restoredItems;
    public final ArrayList failedItems;
    public final int mediaType;
    public final List items;
    public final ArrayList movedItems;

    public MoveResultCallback(ArrayList restoredItems, ArrayList failedItems, int mediaType, List items, ArrayList movedItems) {
        this.restoredItems = restoredItems;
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
        restoredItems.add(mediaItem);
        movedItems.add(mediaItem);
        if (mediaItem.online) {
            // Set only on items read from the JSON hide file.
            HideMediaUtils.saveHiddenList(mediaType, HideMediaUtils.readHiddenList(mediaType));
        } else {
            HideDbManager.getInstance().runInTransaction(new HideMediaOperation(0, mediaItem));
        }
    }
}
