/*
 * Shows a one-button dialog saying a video is already downloaded, with the OK button relabelled to
 * play and routed to ClickDispatcher code 18. When the view is created it reads the url argument,
 * hides cancel and starts a background load. loadInBackground then fetches the default media list
 * and keeps the item whose title equals that url in mediaItem.
 */
package app.downloads;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util2.AppUtils;
import app.video.ui.ClickDispatcher;

public class AlreadyDownloadedDialog extends BaseDialogFragment
{
    public MediaItem mediaItem;
    public List      results = new ArrayList();
    public String    url;

    @Override
    public final Object loadInBackground( Object obj )
    {
        List list = AppUtils.queryListDefault();
        this.results = list;
        Iterator it = list.iterator();
        while( it.hasNext() ) {
            MediaItem mediaItem = (MediaItem) it.next();
            // Items are matched on title against the url. The loop does not stop at a match, so if
            // several items match the last one wins, and mediaItem stays null when none match.
            if( TextUtils.equals( mediaItem.title, this.url ) ) {
                this.mediaItem = mediaItem;
            }
        }
        return this.results;
    }

    @Override
    public final View onCreateView( LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle )
    {
        return layoutInflater.inflate( R.layout.layout_dialog_common, null );
    }

    @Override
    public final void onViewCreated( View view, Bundle bundle )
    {
        super.onViewCreated( view, bundle );
        if( getArguments() != null ) {
            // url is read before startLoad is called at the end, so the title comparison in
            // loadInBackground has it to compare against.
            this.url = getArguments().getString( "url" );
        }
        TextView titleView = (TextView) view.findViewById( R.id.dialog_title );
        TextView messageView = (TextView) view.findViewById( R.id.dialog_message );
        titleView.setText( this.activity.getString( R.string.download ) );
        messageView.setText( R.string.video_is_download );
        ( (TextView) view.findViewById( R.id.dialog_button_ok ) ).setText( R.string.play );
        view.findViewById( R.id.dialog_button_ok ).setOnClickListener( new ClickDispatcher( this, 18 ) );
        view.findViewById( R.id.dialog_button_cancel ).setVisibility( View.GONE );
        startLoad( null );
    }
}
