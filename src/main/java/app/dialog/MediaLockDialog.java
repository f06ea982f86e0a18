/*
 * Informational dialog showing one tip, one OK button and a hidden cancel button.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.video.ui.ClickDispatcher;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;

public class MediaLockDialog extends BaseDialogFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_media_lock, null);
        return view;
    }

    @Override
    public final void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.dialog_title);
        TextView message = view.findViewById(R.id.dialog_message);
        title.setText(activity.getString(R.string.mixed_playlist_tip));
        message.setText(activity.getString(R.string.fixed_playlist_tips));
        // The OK click is handled by a ClickDispatcher built with this dialog and code 13, and it
        // is the only action left, since cancel is hidden.
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(new ClickDispatcher(this, 13));
        view.findViewById(R.id.dialog_button_cancel).setVisibility(View.GONE);
    }

}
