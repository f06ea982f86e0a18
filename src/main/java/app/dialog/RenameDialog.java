/*
 * Renames the file behind a media item from a dialog with one text field. The item comes from the
 * "data" argument, and its title field is used as the full file path. The field is prefilled with
 * the base name, styled, focused and fully selected. On OK the new name is checked and joined with
 * the old folder and extension, and HideMediaUtils.changeItemFolder performs the move.
 */
package app.dialog;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.core.MiscUtils;
import app.hidemedia.HideMediaUtils;
import app.skin.ThemeManager;
import app.thread.CommonUtils;
import app.util2.AppUtils;
import app.util2.FileUtils;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseDialogFragment;

import java.io.File;

public class RenameDialog extends BaseDialogFragment implements View.OnClickListener {
    public EditText nameEdit;
    public MediaItem mediaItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_dialog_video_rename, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The item is read before the base setup runs, and onClick depends on it later; arguments
        // without a "data" parcel leave it null.
        mediaItem = getArguments().getParcelable("data");
        super.onViewCreated(view, savedInstanceState);
        nameEdit = view.findViewById(R.id.video_rename_edit);
        ThemeManager.getInstance().applyStringTag(nameEdit, "TAG_DIALOG_EDIT_TEXT");
        AppUtils.setupSearchInput(nameEdit, activity);
        Drawable background = activity.getResources().getDrawable(R.drawable.dialog_edit_selector);
        // The selector drawable is recolored with a lighting filter that multiplies by
        // MiscUtils.currentId() and adds 1, then becomes the field's background.
        background.setColorFilter(new LightingColorFilter(MiscUtils.currentId(), 1));
        nameEdit.setBackgroundDrawable(background);
        // Prefills only the name part of the path, so the user edits the name while the extension
        // is kept separately.
        nameEdit.setText(FileUtils.getFileName(mediaItem.title, false));
        AppUtils.setupSearchInput(nameEdit, activity);
        // Selecting all on focus lets typing replace the whole old name at once.
        nameEdit.setSelectAllOnFocus(true);
        app.util3.AppUtils.showKeyboard(activity, nameEdit);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.dialog_button_cancel) {
            if (view.getId() == R.id.dialog_button_ok) {
                String oldPath = mediaItem.title;
                String dirPath = new File(oldPath).getParent();
                String oldFileName = FileUtils.getFileName(oldPath, false);
                // The extension is kept from the old path and appended after the new name, so the
                // user cannot change it here.
                String oldExt = FileUtils.getFileExtension(oldPath, true);
                String newName = nameEdit.getText().toString().trim();
                // An empty or blank name shows an error and keeps the dialog open.
                if (TextUtils.isEmpty(newName)) {
                    CommonUtils.showToastResId(R.string.input_error, activity);
                    return;
                }
                // For example, a title "/sdcard/Movies/clip.mp4", a new name "trip" and an
                // extension returned as ".mp4" give "/sdcard/Movies/trip.mp4".
                String newPath = dirPath + File.separator + newName + oldExt;
                // An unchanged name points at the existing file itself, so it is handled before the clash check
                if (oldFileName.equals(newName)) {
                    app.util3.AppUtils.hideKeyboard(activity, nameEdit);
                    CommonUtils.showToastResId(R.string.rename_success, activity);
                    dismiss();
                } else if (new File(newPath).exists()) {
                    // A different file already at the target path blocks the rename, and the
                    // dialog stays open for another name.
                    CommonUtils.showToastResId(R.string.name_exist, activity);
                } else {
                    app.util3.AppUtils.hideKeyboard(activity, nameEdit);
                    HideMediaUtils.changeItemFolder(activity, mediaItem, newPath, false);
                    dismiss();
                }
            }
        } else {
            dismiss();
        }
    }

    @Override
    public int getSoftInputMode() {
        return 37;
    }
}
