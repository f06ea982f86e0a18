/*
 * Handles the delete confirmation from DeleteDownloadDialog by dismissing it and then deleting
 * either its one task or every task in dialog.tasks. Each deleted file has its transfer cancelled
 * by url when a downloader exists, is removed from the manager's active set, and gets follow-up
 * work queued on the IO executor. Finally a DownloadsSelectedEvent is dispatched with the same
 * list.
 */
package app.downloads;

import android.view.View;

import com.prisario.video.entity.DownloadFile;

import java.util.List;

import app.event.DownloadsSelectedEvent;
import app.playback2.PlayerManager;
import app.playback3.PlaybackTask;
import app.schedule.AppHelper;
import app.tasks.ColorMath;
import app.util4.CommonUtils;
import download.DownloadManager;
import download.DownloadNotifyTask;

public final class DeleteClickListener implements View.OnClickListener
{
    public final DeleteDownloadDialog dialog;
    public final boolean      single;

    public DeleteClickListener( DeleteDownloadDialog dialog, boolean single )
    {
        this.dialog = dialog;
        this.single = single;
    }

    @Override
    public final void onClick( View view )
    {
        DeleteDownloadDialog dialog = this.dialog;
        dialog.dismiss();
        if( single ) {
            DownloadManager downloadManager = DownloadManager.getInstance();
            // single is true only when the list held exactly one task, so index 0 is its only
            // entry.
            DownloadFile file = (DownloadFile) dialog.tasks.get( 0 );
            downloadManager.getClass();
            String url = file.url;
            // Cancelling happens only when ColorMath.downloader already exists.
            if( ColorMath.downloader != null ) {
                ColorMath.getDownloader().cancel( url );
            }
            // The single path cancels whatever the downloadState is. It passes true as the second
            // argument, which the batch loop below passes only for its last item.
            downloadManager.removeFromActive( file, true );
            AppHelper.getIoExecutor().execute( new DownloadNotifyTask( downloadManager, file, 3 ) );
        } else {
            DownloadManager downloadManager = DownloadManager.getInstance();
            List tasks = dialog.tasks;
            downloadManager.getClass();
            for( int i = 0; i < tasks.size(); i++ ) {
                DownloadFile file = (DownloadFile) tasks.get( i );
                // Only running downloads need to be cancelled
                if( file.downloadState == 2 ) {
                    String url = file.url;
                    if( ColorMath.downloader != null ) {
                        ColorMath.getDownloader().cancel( url );
                    }
                }
                // The flag is true only at the final index. With three tasks, i = 0 and 1 pass
                // false and i = 2 passes true.
                downloadManager.removeFromActive( file, i == CommonUtils.sizeOf( tasks ) - 1 );
            }
            // One PlaybackTask with code 17 covers the whole list, where the single path queues
            // one DownloadNotifyTask for its file.
            AppHelper.getIoExecutor().execute( new PlaybackTask( 17, downloadManager, tasks ) );
        }
        PlayerManager.getInstance().dispatchCustomEvent( new DownloadsSelectedEvent( dialog.tasks ) );
    }
}
