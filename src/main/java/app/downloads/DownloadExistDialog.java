/*
 * Tells the user that a download task already exists, using the common dialog layout. The OK
 * button is relabelled to a see-all action and routed to ClickDispatcher code 17, and the cancel
 * button is hidden, so OK is the only button shown.
 */
package app.downloads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;

import app.video.ui.ClickDispatcher;

public class DownloadExistDialog extends BaseDialogFragment
{
    public static final int code;

    @Override
    public final View onCreateView( LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle )
    {
        return layoutInflater.inflate( R.layout.layout_dialog_common, null );
    }

    @Override
    public final void onViewCreated( View view, Bundle bundle )
    {
        super.onViewCreated( view, bundle );
        TextView titleView = (TextView) view.findViewById( R.id.dialog_title );
        TextView messageView = (TextView) view.findViewById( R.id.dialog_message );
        titleView.setText( this.activity.getString( R.string.download ) );
        messageView.setText( R.string.video_download_task_exist );
        ( (TextView) view.findViewById( R.id.dialog_button_ok ) ).setText( R.string.video_download_task_see_all );
        view.findViewById( R.id.dialog_button_ok ).setOnClickListener( new ClickDispatcher( this, 17 ) );
        // GONE, unlike INVISIBLE, also frees the cancel button's space in the layout.
        view.findViewById( R.id.dialog_button_cancel ).setVisibility( View.GONE );
    }

    static {
        code = 0;
    }
}
