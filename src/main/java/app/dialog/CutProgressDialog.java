/*
 * Shows a cutting progress percentage in a dialog whose views are created in onCreateView; callers
 * push values through updateProgress, which also closes the dialog once the value reaches 100.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elift.hdplayer.R;
import app.dialog2.BaseDialogFragment;

public class CutProgressDialog extends BaseDialogFragment {
    public ProgressBar progressBar;
    public TextView progressText;

    /**
     * Needs onCreateView to have run first, because both view fields are null until then. Only
     * exactly 100 dismisses: 99 shows "99%" and stays open, and 101 is displayed without closing
     * the dialog.
     */
    public final void updateProgress(int percent) {
        progressText.setText(percent + "%");
        progressBar.setProgress(percent);
        if (percent == 100) {
            dismiss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_dialog_cut_progress, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        progressText = view.findViewById(R.id.text);
        return view;
    }
}
