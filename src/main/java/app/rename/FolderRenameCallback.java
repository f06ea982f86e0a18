package app.rename;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.file.operation.FileMover;
import app.media.MediaStoreHelper;
import app.ui2.LabeledItem;
import callbacks.ImageLoadListener;

/**
 * Per-file callback of a folder rename (RenameFolderDialog): the items of the folder are moved one
 * by one into the renamed folder (newFolderPath); each file moved is pointed at its new path in
 * the media store, and its new path is collected in renamedPaths.
 */
public final class FolderRenameCallback implements ImageLoadListener {
    public final String newFolderPath;
    public final List items;
    public final ArrayList renamedPaths;

    public FolderRenameCallback(String newFolderPath, List items, ArrayList renamedPaths) {
        this.newFolderPath = newFolderPath;
        this.items = items;
        this.renamedPaths = renamedPaths;
    }

    @Override
    public void onLoaded(Context context, FileMover briefFile) {
        // Nothing changes before the move has been tried.
    }

    @Override
    public void onUpdated(Context context, FileMover briefFile, boolean flag) {
        if (!flag) {
            return;
        }
        LabeledItem item = (LabeledItem) briefFile.source;
        MediaStoreHelper.getInstance().updateMediaStoreForPath(item.getName(), item.getLabel());
        renamedPaths.add(item.getLabel());
    }
}
