/*
 * Builds the confirmation dialog for deleting downloads, using the common dialog layout. The tasks
 * come from ObjectStore under "deleteTask", and whether exactly one was handed over picks both the
 * message and the listener mode. OK goes to DeleteClickListener, which reads tasks back from this
 * dialog, and cancel goes to ClickDispatcher code 16.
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
import app.util4.CommonUtils;
import app.video.ui.ClickDispatcher;

public class DeleteDownloadDialog extends BaseDialogFragment
{
    public static final int code;
    public List tasks;

    @Override
    public final View onCreateView( LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle )
    {
        return layoutInflater.inflate( R.layout.layout_dialog_common, null );
    }

    @Override
    public final void onViewCreated( View view, Bundle bundle )
    {
        super.onViewCreated( view, bundle );
        // The caller must put the list under "deleteTask" before showing the dialog. tasks must be
        // assigned here because DeleteClickListener reads it on click.
        List list = (List) ObjectStore.get( "deleteTask", true );
        this.tasks = list;
        boolean single = true;
        // Exactly one task gives the single tip and single delete. Zero, or two or more, gives the
        // plural tip and the batch loop.
        if( CommonUtils.sizeOf( list ) != 1 ) {
            single = false;
        }
        TextView titleView = (TextView) view.findViewById( R.id.dialog_title );
        TextView messageView = (TextView) view.findViewById( R.id.dialog_message );
        titleView.setText( this.activity.getString( R.string.video_delete ) );
        messageView.setText( single ? R.string.video_download_delete_tip1 : R.string.video_download_delete_tip2 );
        ( (TextView) view.findViewById( R.id.dialog_button_ok ) ).setText( R.string.video_delete );
        view.findViewById( R.id.dialog_button_ok ).setOnClickListener( new DeleteClickListener( this, single ) );
        view.findViewById( R.id.dialog_button_cancel ).setOnClickListener( new ClickDispatcher( this, 16 ) );
    }

    static {
        code = 0;
    }
}
