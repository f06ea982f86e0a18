/*
 * Asks the user to confirm hiding a list of videos, using the shared common dialog layout with its
 * own title and message. The videos come from ObjectStore under "data". OK runs UiActionTask with
 * this dialog on the io executor, and cancel dismisses.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.ffmpegtrimlib.util.ExecutorFactory;
import com.prisario.music.activity.base.BaseDialogFragment;

import app.util2.ObjectStore;
import app.video.ui.UiActionTask;

import java.util.List;

public class HideVideoListDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final int defaultValue = 0;
    public List items;

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.layout_dialog_common, null);
    }

    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The list is read before the buttons get listeners, so items is already set when OK can
        // run the task.
        this.items = (List) ObjectStore.get("data", true);
        TextView textView = (TextView) view.findViewById(R.id.dialog_title);
        TextView textView2 = (TextView) view.findViewById(R.id.dialog_message);
        textView.setText(this.activity.getString(R.string.hide_video_list_title));
        textView2.setText(this.activity.getString(R.string.hide_video_list_msg));
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
    }

    public final void onClick(View view) {
        int id = view.getId();
        if (id != R.id.dialog_button_cancel) {
            if (id == R.id.dialog_button_ok) {
                // The work runs off the main thread. OK does not dismiss the dialog at this point.
                ExecutorFactory.io().execute(new UiActionTask(this, 21));
            }
        } else {
            dismiss();
        }
    }
}
