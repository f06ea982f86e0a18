/*
 * Runnable posted for a MediaSetMenu that checks for playable videos before acting. Mode 0 queries
 * videos in the menu's media set and either shows a toast that none exist or posts a DeferredTask
 * with code 19. Any other mode takes the first entry of the MediaSet(-2) query, collects that
 * item's folder items and posts an ActionTask to play it, or shows a toast when the list is empty.
 */
package app.menu;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

import app.dialog.DeferredTask;
import app.thread.CommonUtils;
import app.util2.AppUtils;
import app.util2.MultiTargetHandler;
import video.MediaSetMenu;

import java.util.List;

public final class LastPlayTask implements Runnable
{
    public final int      mode;
    public final MediaSetMenu host;

    public LastPlayTask( MediaSetMenu popup, int mode )
    {
        this.mode = mode;
        this.host = popup;
    }

    @Override
    public final void run()
    {
        int i = 0;
        MediaSetMenu host = this.host;
        switch( this.mode ) {
            case 0:
                if( com.bumptech.glide.e_2.d0( 1, host.mediaSet, false ).isEmpty() ) {
                    CommonUtils.showToastResId( R.string.no_video_file_tips_main, host.activity );
                } else {
                    MultiTargetHandler.getInstance().post2( new DeferredTask( this, 19 ) );
                }
                return;
            default:
                int defaultType;
                // Most recently played video
                List list = com.bumptech.glide.e_2.d0( 1, new MediaSet( -2 ), true );
                if( list.isEmpty() ) {
                    defaultType = MediaSetMenu.DEFAULT_TYPE;
                    CommonUtils.showToastResId( R.string.none_last_play_video, host.activity );
                } else {
                    MediaItem item = (MediaItem) list.get( 0 );
                    List folderItems = AppUtils.getFolderItems( item );
                    // i is still 0 here, so ActionTask runs its mode 0 branch with this task as
                    // owner, the folder list as extra and the item to play.
                    MultiTargetHandler.getInstance().post2( new ActionTask( this, i, folderItems, item ) );
                }
                return;
        }
    }
}
