/*
 * Shows a detected video link and lets the user download it or play it. The link comes from
 * ObjectStore under "link" and is displayed as is. Both buttons use this class as listener:
 * onClick dismisses first, then strips all whitespace from the link and passes it to the
 * downloader or to the network player. interpretTag gives views tagged "editBackground" a rounded
 * background whose color depends on the theme.
 */
package app.downloads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseDialogFragment;

import app.skin.Theme;
import app.util2.ObjectStore;
import app.util3.AppUtils;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

public class VideoLinkDialog extends BaseDialogFragment implements View.OnClickListener
{
    public static final int code;
    public String link;

    @Override
    public final boolean interpretTag( Theme theme, Object tag, View v )
    {
        if( "editBackground".equals( tag ) ) {
            int color;
            // Light-status-bar themes get one fill color and dark ones another. Both feed the same
            // rounded-rect drawable with an 8dp corner radius converted to pixels.
            if( theme.isLightStatusBar() ) {
                color = 218103808;
            } else {
                color = 234881023;
            }
            v.setBackground( CommonUtils.createRoundRectDrawable( DensityUtils.dipToPixels( this.activity, 8.0f ), color ) );
            return true;
        }
        // Any other tag falls back to the base class's theme handling.
        return super.interpretTag( theme, tag, v );
    }

    @Override
    public final void onClick( View view )
    {
        dismiss();
        int id = view.getId();
        String defaultText = "";
        // A click on any id other than cancel or OK does nothing beyond the dismiss above.
        if( id != R.id.dialog_button_cancel ) {
            if( id == R.id.dialog_button_ok ) {
                BaseActivity activity = this.activity;
                String link = this.link;
                // A null link becomes the empty string. Otherwise every whitespace run is removed,
                // so "a b\nc" becomes "abc".
                AppUtils.downloadFromUrl( activity, link != null ? link.replaceAll( "\\s+", defaultText ) : defaultText );
            }
            return;
        }
        // The cancel button is labelled "play"
        BActivity activity = this.activity;
        String link = this.link;
        // The same whitespace stripping as the download path, so play and download receive the
        // same URL.
        AppUtils.playNetworkUrl( activity, link != null ? link.replaceAll( "\\s+", "" ) : defaultText, true );
    }

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle bundle )
    {
        return inflater.inflate( R.layout.dialog_video_link_detected, null );
    }

    @Override
    public final void onViewCreated( View view, Bundle bundle )
    {
        super.onViewCreated( view, bundle );
        // The caller must store the link under "link" before showing the dialog. A null link shows
        // an empty text view and sends the empty string on click.
        this.link = (String) ObjectStore.get( "link", true );
        ( (TextView) view.findViewById( R.id.dialog_title ) ).setText( R.string.video_link_detected );
        ( (TextView) view.findViewById( R.id.tv_link ) ).setText( this.link );
        TextView okView = (TextView) view.findViewById( R.id.dialog_button_ok );
        okView.setText( R.string.download );
        okView.setOnClickListener( this );
        TextView cancelView = (TextView) view.findViewById( R.id.dialog_button_cancel );
        cancelView.setText( R.string.play );
        cancelView.setOnClickListener( this );
    }

    static {
        code = 0;
    }
}
