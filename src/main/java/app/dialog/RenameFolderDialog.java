/*
 * Lets the user rename a video folder given as the "data" MediaSet argument. The edit box is
 * filled with the set's description, and its background is always tinted. The keyboard opens with
 * the text selected. OK rejects an empty name and otherwise passes the set's name and the new text
 * to background work. Cancel dismisses.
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

import com.elift.hdplayer.R;
import app.schedule.AppHelper;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseDialogFragment;

import android.support.v4.media.g_2;
import app.core.MiscUtils;
import app.skin.ThemeManager;
import app.thread.CommonUtils;
import app.util2.AppUtils;

public class RenameFolderDialog extends BaseDialogFragment implements View.OnClickListener {
    /** The only kind of this dialog; callers name it before they use the dialog. */
    public static final int DEFAULT_TYPE = 0;
    public MediaSet mediaSet;
    public EditText nameEdit;

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.video_layout_rename_folder, null);
    }

    public final void onViewCreated(View view, Bundle bundle) {
        // The argument is read before the base onViewCreated, so mediaSet is already set when the
        // base runs.
        this.mediaSet = (MediaSet) getArguments().getParcelable("data");
        super.onViewCreated(view, bundle);
        this.nameEdit = (EditText) view.findViewById(R.id.video_rename_edit);
        ThemeManager.getInstance().applyStringTag(this.nameEdit, "TAG_DIALOG_EDIT_TEXT");
        AppUtils.setupSearchInput(this.nameEdit, this.activity);
        // Unlike the cut dialog, the tint is applied once and kept whatever the focus.
        Drawable drawable = this.activity.getResources().getDrawable(R.drawable.dialog_edit_selector);
        drawable.setColorFilter(new LightingColorFilter(MiscUtils.currentId(), 1));
        this.nameEdit.setBackgroundDrawable(drawable);
        // The box shows description, while the old name passed on OK is mediaSet.name.
        this.nameEdit.setText(this.mediaSet.description);
        AppUtils.setupSearchInput(this.nameEdit, this.activity);
        this.nameEdit.setSelectAllOnFocus(true);
        app.util3.AppUtils.showKeyboard(this.activity, this.nameEdit);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
    }

    @Override
    public final int getSoftInputMode() {
        return 37;
    }

    public final void onClick(View view) {
        int id = view.getId();
        if (id != R.id.dialog_button_cancel) {
            if (id == R.id.dialog_button_ok) {
                String newName = this.nameEdit.getText().toString();
                // Only a completely empty string is rejected. The text is not trimmed, so a name
                // made of spaces passes this check.
                if (TextUtils.isEmpty(newName)) {
                    CommonUtils.showToastResId(R.string.video_folder_name_null, this.activity);
                    return;
                }
                String oldName = this.mediaSet.name;
                // The rename runs on the io executor through g_2 with 24. OK does not
                // dismiss the dialog here.
                AppHelper.getIoExecutor().execute(new g_2(this, 24, oldName, newName));
            }
        } else {
            dismiss();
        }
    }
}
