/*
 * Runnable carrying one of several follow-up actions, chosen by mode, with three untyped slots
 * whose meaning depends on that mode. Mode 0 plays a media item from a list. Mode 1 queues a list
 * and opens the player. Mode 2 looks up a download record by key and then posts a background task,
 * posts playback, or registers a new download. Every other mode tells the download manager's
 * fragments to refresh one row. The two constructors put their arguments in different slots, so
 * callers must use the one whose layout matches the mode.
 */
package app.menu;

import android.content.Context;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.video.activity.ActivityDownload;
import com.prisario.video.entity.DownloadFile;

import app.common.AppHelper;
import app.event.DownloadRefreshPayload;
import app.media.db.MediaDbManager;
import app.media.query.TypedQuery;
import app.media2.DatabaseWriter;
import app.playback.PlaybackController;
import app.playback3.PlaybackTask;
import popup.BasePopupWindow;
import app.util2.AppUtils;
import app.util2.FileUtils;
import app.util2.MultiTargetHandler;
import app.util4.CommonUtils;
import app.video3.DownloadFragment;
import download.BackgroundTask2;
import download.DownloadItemHolder;
import download.DownloadManager;
import video.MediaSetMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ActionTask implements Runnable
{
    /**
     * owner, extra and item are cast to different types in each mode branch of run().
     */
    public final int mode;
    public final Object owner;
    public final Object extra;
    public final Object item;

    public ActionTask( Object owner, int type, Object list, Object mediaItem )
    {
        this.mode = type;
        this.owner = owner;
        this.extra = list;
        this.item = mediaItem;
    }

    @Override
    public final void run()
    {
        int mode = this.mode;
        Object item = this.item;
        Object extra = this.extra;
        Object owner = this.owner;
        int i = 0;
        switch( mode ) {
            case 0: {
                // Mode 0 expects owner to be a LastPlayTask, extra the folder list and item the
                // MediaItem to start, which is how LastPlayTask posts it.
                BasePopupWindow popup = ((LastPlayTask) owner).host;
                int defaultType = MediaSetMenu.DEFAULT_TYPE;
                AppUtils.playMediaItem( popup.activity, (List) extra, (MediaItem) item );
                return;
            }
            case 1: {
                PlaybackController controller = PlaybackController.getInstance();
                List list = (List) extra;
                // The queue position is the item's index in the list. If the item is absent,
                // indexOf returns -1 and that value is passed on as is.
                controller.insertQueue( list.indexOf( (MediaItem) item ), 1, list );
                Context context = (Context) owner;
                VideoPlayActivity.launch( context );
                if( context instanceof MainActivity ) {
                    // The flag is set only when the context is a MainActivity.
                    AppHelper.isInitialized = true;
                }
                return;
            }
            case 2: {
                String key = (String) extra;
                TypedQuery typedQuery = new TypedQuery( key, 2 );
                // The record is looked up by key and cast only when a result exists. A missing
                // record leaves file null and goes straight to the new-download path.
                Object result = MediaDbManager.getInstance().runInTransaction( typedQuery ).target;
                DownloadFile file;
                if( result != null ) {
                    file = (DownloadFile) result;
                } else {
                    file = null;
                }
                int i2 = 1;
                if( file != null ) {
                    // A record whose state is anything but 3 sets i to 1, which posts
                    // BackgroundTask2 and clears i2 so no new download is registered.
                    if( file.downloadState != 3 ) {
                        i = 1;
                    }
                    if( i != 0 ) {
                        MultiTargetHandler.getInstance().post2( new BackgroundTask2( this, 1 ) );
                        i2 = 0;
                    } else {
                        // For state 3 with the file still on disk, a media item with playCount 1
                        // and mode 0 or 1 posts playback and returns. Every other case falls
                        // through to the new-download path.
                        if( FileUtils.fileExists( file.path ) ) {
                            String filePath = file.path;
                            TypedQuery query = new TypedQuery( filePath, 0 );
                            Object object2 = MediaDbManager.getInstance().runInTransaction( query ).target;
                            MediaItem mediaItem = (MediaItem) object2;
                            if( mediaItem != null && mediaItem.playCount == 1 ) {
                                boolean bl2 = mediaItem.mode == 1;
                                if( bl2 || mediaItem.mode == 0 ) {
                                    MultiTargetHandler.getInstance().post2( new PlaybackTask( 16, this, file ) );
                                    return;
                                }
                            }
                        }
                        i2 = 1;
                    }
                }
                if( i2 != 0 ) {
                    // On this path owner is the DownloadFile to register, not the record looked up
                    // above, and item is the activity that opens the download screen.
                    DownloadFile file1 = (DownloadFile) owner;
                    AppUtils.processList( CommonUtils.newSingletonList( file1 ) );
                    String resolvedPath = FileUtils.getAvailablePath( file1.path, null );
                    String tempPath = android.support.v4.media.b_2.i( resolvedPath, ".tmp" );
                    File file2 = new File( tempPath );
                    boolean needsInfluence = false;
                    // Renaming happens only when the temp file exists but cannot be written.
                    if( file2.exists() && !file2.canWrite() ) {
                        needsInfluence = true;
                    }
                    // Temp file is locked: append a counter until the name is free
                    if( needsInfluence && !resolvedPath.endsWith( File.separator ) ) {
                        String extension = FileUtils.getFileExtension( resolvedPath, true );
                        // For example, if "/d/clip.mp4" yields extension ".mp4", the base is
                        // "/d/clip" and the loop tries "/d/clip1.mp4", "/d/clip2.mp4" and so on
                        // until a name does not exist.
                        String baseName = resolvedPath.substring( 0, resolvedPath.length() - extension.length() );
                        int paramIndex = 1;
                        while( true ) {
                            resolvedPath = baseName + paramIndex + extension;
                            if( !new File( resolvedPath ).exists() ) {
                                break;
                            }
                            paramIndex++;
                        }
                    }
                    file1.path = resolvedPath;
                    ArrayList list = CommonUtils.newSingletonList( file1 );
                    DatabaseWriter databaseWriter = new DatabaseWriter( list, 4 );
                    Object writeResult = MediaDbManager.getInstance().runInTransaction( databaseWriter ).target;
                    // On this path i is always 0, so a null write result counts as false, and the
                    // download screen opens only when the writer returns true.
                    if( writeResult != null ? ((Boolean) writeResult).booleanValue() : i != 0 ) {
                        ActivityDownload.start( (BaseActivity) item, true );
                    }
                }
                return;
            }
            default: {
                DownloadManager manager = (DownloadManager) owner;
                // Default mode: owner is the DownloadManager, extra the changed DownloadFile, and
                // item a String payload. Each listener is cast to DownloadFragment.
                while( i < manager.listeners.size() ) {
                    DownloadItemHolder holder = (DownloadItemHolder) manager.listeners.get( i );
                    DownloadFile file = (DownloadFile) extra;
                    String payload = (String) item;
                    DownloadFragment fragment = (DownloadFragment) holder;
                    if( file != null ) {
                        int indexOf = fragment.tasks.indexOf( file );
                        // Only a file that is in this fragment's task list and in state 2 triggers
                        // notifyItemChanged with the payload. That partial update refreshes the
                        // row without a full rebind.
                        if( indexOf != -1 && file.downloadState == 2 ) {
                            fragment.adapter.notifyItemChanged( indexOf, new DownloadRefreshPayload( payload ) );
                        }
                    } else {
                        fragment.getClass();
                    }
                    i++;
                }
                return;
            }
        }
    }

    /**
     * Compared with the first constructor, the first argument goes to extra and the third to
     * owner, so the two slots are swapped.
     */
    public ActionTask( Object owner, Object item, Object extra, int mode )
    {
        this.mode = mode;
        this.extra = owner;
        this.item = item;
        this.owner = extra;
    }

}
