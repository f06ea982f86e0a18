/*
 * Dialog for typing a playlist name, used both to create a playlist and to rename an existing
 * MediaSet. The factories put a target mode (0 create, 1 rename), the list type and, for a rename,
 * the set into the arguments. onCreateView reads them back, then either prefills and selects the
 * old name or starts a background task. OK checks the trimmed name and hands it to an IO-executor
 * task. The playlists list is put into ObjectStore on save and read back under the same key on
 * create.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseDialogFragment;

import app.schedule.AppHelper;
import app.thread.CommonUtils;
import app.util2.AppUtils;
import app.util2.ObjectStore;
import app.video.ui.UiActionTask;

import java.util.List;

public class NewPlaylistDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final int DEFAULT_TYPE = 0;
    public EditText editText;
    /**
     * Any value other than 1 takes the create branch in onCreateView.
     */
    public int target;
    public int listType;
    /**
     * Set only from the arguments; it must be present when target is 1, because the rename branch
     * reads mediaSet.name without a null check.
     */
    public MediaSet mediaSet;
    public boolean openActivity = true;
    public List playlists;

    @Override
    public final int getSoftInputMode() {
        // adjust pan, keyboard always visible
        return 37;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id != R.id.dialog_button_cancel) {
            if (id == R.id.dialog_button_ok) {
                String trim = this.editText.getText().toString().trim();
                // A name made only of spaces trims to empty, shows the input-error toast and
                // leaves the dialog open.
                if (trim.isEmpty()) {
                    CommonUtils.showToastResId(R.string.equalizer_edit_input_error, this.activity);
                    return;
                }
                // The name and the clicked view go to a task on the IO executor; this method does
                // not dismiss the dialog itself.
                AppHelper.getIoExecutor().execute(new android.support.v4.media.g_2(this, 23, trim, view));
            }
            return;
        }
        dismiss();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewInflate;
        // Without arguments the field defaults stay: target 0, listType 0, no set and openActivity
        // true.
        if (getArguments() != null) {
            this.target = getArguments().getInt("target", 0);
            this.listType = getArguments().getInt("listType", DEFAULT_TYPE);
            this.mediaSet = (MediaSet) getArguments().getParcelable("set");
            this.openActivity = getArguments().getBoolean("needOpenActivity", true);
        }
        this.playlists = (List) ObjectStore.get("DialogNewPlayList", true);
        viewInflate = layoutInflater.inflate(R.layout.dialog_new_playlist, null);
        viewInflate.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        viewInflate.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        this.editText = (EditText) viewInflate.findViewById(R.id.new_playlist_edittext);
        AppUtils.setupSearchInput(this.editText, this.activity);
        app.util3.AppUtils.showKeyboard(this.activity, this.editText);
        if (1 == this.target) {
            ((TextView) viewInflate.findViewById(R.id.new_playlist_title)).setText(R.string.list_rename);
            this.editText.setText(this.mediaSet.name);
            Selection.selectAll(this.editText.getText());
        } else {
            AppHelper.getIoExecutor().execute(new UiActionTask(this, 26));
        }
        return viewInflate;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Hides the soft keyboard opened in onCreateView before the base dismissal runs.
        app.util3.AppUtils.hideKeyboard(this.activity, this.editText);
        super.onDismiss(dialogInterface);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        ObjectStore.put(this.playlists, "DialogNewPlayList");
    }

    public static NewPlaylistDialog newInstance(int i) {
        NewPlaylistDialog dialogFragment = new NewPlaylistDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("listType", i);
        // Create mode sets target 0 and no set, so onCreateView never reads mediaSet for these
        // dialogs.
        bundle.putInt("target", DEFAULT_TYPE);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    public static NewPlaylistDialog newRenameInstance(MediaSet mediaSet, int i) {
        NewPlaylistDialog dialogFragment = new NewPlaylistDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("target", 1);
        bundle.putInt("listType", i);
        bundle.putParcelable("set", mediaSet);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }
}
