package core.media.app.dialog.common;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.elift.hdplayer.R;

/**
 * Progress dialog of the video cut screen while a clip is written: a bar from 0 to 100 that the
 * screen moves with setProgress. It cannot be cancelled; the screen dismisses it when done.
 */
public class VideoPickerFragment extends DialogFragment {
    private ProgressBar progressBar;
    private int progress;

    public static VideoPickerFragment newInstance() {
        return new VideoPickerFragment();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        progressBar = new ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgress(progress);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        progressBar.setPadding(padding, padding, padding, padding);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.cut_video)
                .setView(progressBar)
                .create();
    }
}
