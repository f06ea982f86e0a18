/*
 * Handles both buttons of DeleteWatchHistoryDialog, chosen by mode. Mode 0 dismisses, deletes the
 * dialog's items through a PlaylistCleanupTask run in a database transaction, and dispatches
 * DownloadsUpdatedEvent so listeners can refresh. Any other mode only dismisses.
 */
package app.downloads;

import android.view.View;

import java.util.List;

import app.event.DownloadsUpdatedEvent;
import app.media.db.MediaDbManager;
import app.media.tasks.PlaylistCleanupTask;
import app.playback2.PlayerManager;

public final class WatchHistoryClickListener implements View.OnClickListener
{
    public final int                    mode;
    public final DeleteWatchHistoryDialog dialog;

    public WatchHistoryClickListener( DeleteWatchHistoryDialog dialog, int view )
    {
        this.mode = view;
        this.dialog = dialog;
    }

    @Override
    public final void onClick( View view )
    {
        switch( mode ) {
            case 0:
                DeleteWatchHistoryDialog dialog = this.dialog;
                dialog.dismiss();
                List items = dialog.items;
                // The items are read from the dialog's field, which stays set after dismiss. The
                // Boolean result is unboxed when present, but the event below is dispatched
                // whatever it holds.
                Object result = MediaDbManager.getInstance().runInTransaction( new PlaylistCleanupTask( items, 2 ) ).target;
                if( result != null ) {
                    ( (Boolean) result ).booleanValue();
                }
                PlayerManager.getInstance().dispatchCustomEvent( new DownloadsUpdatedEvent() );
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
