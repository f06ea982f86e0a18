/*
 * Bottom-sheet menu for one watch-history entry, offering rename, download, copy link and delete.
 * readArguments loads the WatchItem from the "watchItem" parcelable, and getTitle shows its name,
 * so the arguments must be read before the title is asked for. Each click dismisses the sheet and
 * branches on the item's text resource. Rename and delete hand data to their dialogs through
 * ObjectStore under "data", download passes the url on, and copy link writes the url to the system
 * clipboard through ClipboardHelper.
 */
package app.downloads;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BaseDialog;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.video.entity.WatchItem;

import java.util.ArrayList;

import app.dialog2.DialogItem;
import app.dialog2.VideoBottomDialog;
import app.ui.misc.ClipboardHelper;
import app.util2.ObjectStore;
import app.util3.AppUtils;
import app.util4.CommonUtils;
import video2.RenameVideoDialog;

public class WatchItemMenu extends VideoBottomDialog
{
    public WatchItem watchItem;

    @Override
    public final ArrayList createMenuItems()
    {
        ArrayList list = new ArrayList();
        list.add( DialogItem.of( R.string.rename, R.drawable.vector_dialog_rename ) );
        list.add( DialogItem.of( R.string.download, R.drawable.vector_dialog_menu_download ) );
        list.add( DialogItem.of( R.string.video_download_copy_link, R.drawable.vector_copy_link ) );
        list.add( DialogItem.of( R.string.video_delete, R.drawable.vector_dialog_delete ) );
        return list;
    }

    @Override
    public final void onMenuItemClick( final DialogItem itemx )
    {
        dismiss();
        // Items are matched by textRes, so the resources used in createMenuItems and these cases
        // must stay in step. An unmatched id only dismisses.
        switch( itemx.textRes ) {
            case R.string.download:
                AppUtils.downloadFromUrl( this.activity, this.watchItem.url );
                return;
            case R.string.rename:
                WatchItem watchItem = this.watchItem;
                BaseDialog<BaseActivity> dialog = new RenameVideoDialog();
                // The store is filled before show(), the same order the delete branch relies on
                // for DeleteWatchHistoryDialog, which reads "data" in onViewCreated.
                ObjectStore.put( watchItem, "data" );
                dialog.show( this.activity.getSupportFragmentManager(), null );
                return;
            case R.string.video_delete:
                // Wrapped in a one-element list because DeleteWatchHistoryDialog casts "data" to a
                // List of items.
                ArrayList newSingletonList = CommonUtils.newSingletonList( this.watchItem );
                ObjectStore.put( newSingletonList, "data" );
                DeleteWatchHistoryDialog dialog2 = new DeleteWatchHistoryDialog();
                dialog2.show( this.activity.getSupportFragmentManager(), null );
                return;
            case R.string.video_download_copy_link:
                ClipboardHelper clipboardHelper = ClipboardHelper.getInstance();
                Context context = this.activity;
                String url = this.watchItem.url;
                clipboardHelper.getClass();
                try {
                    // The clipboard manager is fetched from the context only when the shared
                    // helper has none yet, and it is then cached on the helper for later copies.
                    if( (ClipboardManager) clipboardHelper.clipboardManager == null ) {
                        clipboardHelper.clipboardManager = (ClipboardManager) context.getSystemService( "clipboard" );
                    }
                    ClipData copyText = ClipData.newPlainText( "copied_text", url );
                    ( (ClipboardManager) clipboardHelper.clipboardManager ).setPrimaryClip( copyText );
                    return;
                } catch ( Exception exception ) {
                    exception.printStackTrace();
                    return;
                }
        }
    }

    @Override
    public final void readArguments( Bundle bundle )
    {
        this.watchItem = (WatchItem) bundle.getParcelable( "watchItem" );
    }

    @Override
    public final String getTitle()
    {
        return this.watchItem.name;
    }

}
