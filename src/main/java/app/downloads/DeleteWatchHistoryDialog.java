/*
 * Asks the user to confirm deleting watch-history entries. The entries are taken from ObjectStore
 * under "data" when the view is created and kept in items, where WatchHistoryClickListener reads
 * them. Both buttons use that listener: mode 0 on OK deletes, and mode 1 on cancel only dismisses.
 */
package app.downloads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;

import java.util.List;

import app.util2.ObjectStore;

public class DeleteWatchHistoryDialog extends BaseDialogFragment
{
    public static final int code;
    public List items;

    @Override
    public final View onCreateView( LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle )
    {
        return layoutInflater.inflate( R.layout.layout_dialog_common, null );
    }

    @Override
    public final void onViewCreated( View view, Bundle bundle )
    {
        super.onViewCreated( view, bundle );
        // WatchItemMenu puts a one-element list under "data" before calling show(), so the list is
        // in the store by the time the view is created.
        this.items = (List) ObjectStore.get( "data", true );
        TextView titleView = (TextView) view.findViewById( R.id.dialog_title );
        TextView messageView = (TextView) view.findViewById( R.id.dialog_message );
        titleView.setText( this.activity.getString( R.string.video_watch_history_delete ) );
        messageView.setText( R.string.video_watch_history_delete_tip );
        ( (TextView) view.findViewById( R.id.dialog_button_ok ) ).setText( R.string.video_delete );
        view.findViewById( R.id.dialog_button_ok ).setOnClickListener( new WatchHistoryClickListener( this, 0 ) );
        view.findViewById( R.id.dialog_button_cancel ).setOnClickListener( new WatchHistoryClickListener( this, 1 ) );
    }

    static {
        code = 0;
    }
}
