package app.unhide;

import android.app.Activity;
import android.content.Context;

import com.prisario.mediaplayer.entity.MediaItem;

import app.file.operation.FileMover;
import app.hidemedia.HideMediaUtils;
import app.ui.misc.MusicLoader;

import callbacks.ImageLoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Per-file callback of HideMediaUtils.unhideItems, which moves files from their place (title) into
 * the hide folder (path). A file that was moved is recorded in the hidden list file of its type
 * (HideMediaUtils.saveHiddenList): title holds the hidden location and path the source path. The item goes to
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
        // The move goes from title to path: path becomes the file's place in the hide folder, under
        // a name no hidden file has yet.
        MediaItem mediaItem = (MediaItem) briefFile.source;
        mediaItem.path = MusicLoader.uniquePath(HideMediaUtils.hideDir, new File(mediaItem.title).getName());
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
        // Added to the hidden list of its type, whose items the private tabs list with the
        // "unlock" entry and MoveResultCallback moves back.
        ArrayList list = HideMediaUtils.readHiddenList(mediaType);
        list.add(mediaItem);
        HideMediaUtils.saveHiddenList(mediaType, list);
        hiddenItems.add(mediaItem);
        movedItems.add(mediaItem);
    }
}
