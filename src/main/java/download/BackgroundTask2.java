/*
 * Runs one of two jobs chosen by kind. Kind 0 treats the payload as a MediaItem, writes one watch
 * entry stamped with the current time inside a database transaction, then dispatches a
 * DownloadsUpdatedEvent through the player manager. Any other kind treats the payload as an
 * ActionTask whose item is a BaseActivity and shows a DownloadExistDialog on that activity's
 * fragment manager.
 */
package download;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.video.entity.WatchItem;

import java.util.ArrayList;

import app.event.DownloadsUpdatedEvent;
import app.downloads.DownloadExistDialog;
import app.menu.ActionTask;
import app.media.db.MediaDbManager;
import app.playback2.PlayerManager;
import app.util4.CommonUtils;
import video2.WatchItemsWriter;

/**
 * Runnable that either records a watch entry for a media item and posts a
 * DownloadsUpdatedEvent, or shows a dialog on the activity held by an action task.
 */
public final class BackgroundTask2 implements Runnable {
    public final int kind;
    public final Object payload;

    public BackgroundTask2(Object payload, int kind) {
        // The payload must have the type that the chosen branch casts it to, or run throws
        // ClassCastException.
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: runWatchItem(); break;
            default: runActionTask(); break;
        }
    }

    private void runWatchItem() {
        MediaItem item = (MediaItem) payload;
        WatchItem watchItem = new WatchItem();
        // The watch entry's url is taken from the item's title, and its name from displayName.
        watchItem.url = item.title;
        watchItem.name = item.displayName;
        watchItem.watchDate = System.currentTimeMillis();
        ArrayList items = CommonUtils.newSingletonList(watchItem);
        Object value = MediaDbManager.getInstance().runInTransaction(new WatchItemsWriter(items)).target;
        if (value != null) {
            ((Boolean) value).booleanValue();
        }
        // The event is dispatched whether or not the transaction returned a value.
        PlayerManager.getInstance().dispatchCustomEvent(new DownloadsUpdatedEvent());
    }

    private void runActionTask() {
        new DownloadExistDialog().show(((BaseActivity) ((ActionTask) payload).item).getSupportFragmentManager(), null);
    }
}
