/*
 * Tells the user the videos were hidden, using the common dialog layout with only the OK button
 * shown. OK is handled by ClickDispatcher with this dialog.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;

import app.video.ui.ClickDispatcher;

public class HideVideoSuccessDialog extends BaseDialogFragment {
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.layout_dialog_common, null);
    }

    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        TextView textView = (TextView) view.findViewById(R.id.dialog_title);
        TextView textView2 = (TextView) view.findViewById(R.id.dialog_message);

        textView.setText(this.activity.getString(R.string.hide_video_list_success));
        textView2.setText(this.activity.getString(R.string.hide_video_list_success_msg2));
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(new ClickDispatcher(this, 11));
        // Cancel is removed from layout entirely with GONE, so OK is the only action.
        view.findViewById(R.id.dialog_button_cancel).setVisibility(View.GONE);
    }
}
