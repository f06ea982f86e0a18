package core.media.app.dialog.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.elift.hdplayer.R;

/**
 * Shown when the video cut screen saved a clip: names the new file. OK closes (onClosed); Lock
 * (onSaved with the file) moves the clip into the private folder.
 */
public class ResultFragment extends DialogFragment {

    /** Told how the result dialog was left. */
    public interface ResultListener {
        void onClosed();

        void onSaved(String path);
    }

    private ResultListener listener;

    public static ResultFragment newInstance(String file) {
        ResultFragment fragment = new ResultFragment();
        Bundle args = new Bundle();
        args.putString("file", file);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        final String file = requireArguments().getString("file");
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.save_success)
                .setMessage(file)
                .setPositiveButton(R.string.ok, (DialogInterface dialog, int which) -> {
                    if (listener != null) {
                        listener.onClosed();
                    }
                })
                .setNeutralButton(R.string.video_lock, (DialogInterface dialog, int which) -> {
                    if (listener != null) {
                        listener.onSaved(file);
                    }
                })
                .create();
    }
}
