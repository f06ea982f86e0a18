/*
 * Builds a dialog with one text field that suggests the item's file name plus "_cut", with all of
 * it selected. Save reports the trimmed text with ".mp4" appended to the listener set by
 * setListener. Cancel, or Save with blank text, closes the dialog without calling the listener.
 */
package core.media.app.dialog.common;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;

import app.util2.FileUtils;

/**
 * Asks the video cut screen's user for the clip's file name, suggested from the video's name.
 * Save hands the name with the ".mp4" extension to the listener.
 */
public class SaveNameFragment extends DialogFragment {

    /** Told the chosen file name (no folder). */
    public interface SaveNameListener {
        void onSave(String savePath);
    }

    private SaveNameListener listener;

    public static SaveNameFragment newInstance(MediaItem mediaItem) {
        SaveNameFragment fragment = new SaveNameFragment();
        Bundle args = new Bundle();
        args.putParcelable("video", mediaItem);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(SaveNameListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The item comes from the arguments, so the fragment must be made with newInstance; with
        // no item the field starts as just "_cut".
        MediaItem mediaItem = requireArguments().getParcelable("video");
        final EditText editText = new EditText(requireContext());
        editText.setSingleLine();
        String name = mediaItem == null ? "" : FileUtils.getFileName(mediaItem.title, false);
        editText.setText(name + "_cut");
        // Because the whole suggestion is selected, typing replaces it at once.
        editText.selectAll();
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.save)
                .setView(editText)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    // Example: " clip1 " gives "clip1.mp4", while text of only spaces trims to
                    // empty and nothing is reported.
                    String input = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(input) && listener != null) {
                        listener.onSave(input + ".mp4");
                    }
                })
                .create();
    }
}
