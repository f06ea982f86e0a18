/*
 * Handles confirmation of the clip name dialog in the audio editor. It trims the typed name and
 * rejects a blank one with a toast. It builds a target path in the Clips folder under the public
 * Music directory and rejects the name if that file already exists. Otherwise it starts the edit
 * task on the editor's executor with that path and closes the dialog.
 */
package app.ui4;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.EditText;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityAudioEditor;

import java.util.HashSet;

import app.thread.CommonUtils;
import app.ui.misc.MusicLoader;
import dialog2.BaseDialog;
import dialog2.MessageDialogConfig;
import app.util2.FileUtils;

public final class ClipNameConfirmListener implements DialogInterface.OnClickListener {
    public final ActivityAudioEditor editor;
    public final EditText nameInput;
    public final String suffix;
    public final AudioEditTask task;
    public final MessageDialogConfig item;

    public ClipNameConfirmListener(final ActivityAudioEditor activityAudioEditor, final EditText nameInput, final String s, final AudioEditTask task, final MessageDialogConfig item) {
        this.editor = activityAudioEditor;
        this.nameInput = nameInput;
        this.suffix = s;
        this.task = task;
        this.item = item;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final String trimmedText = CommonUtils.getTrimmedText(this.nameInput, false);
        final boolean blank = app.util4.CommonUtils.isBlank(trimmedText);
        final ActivityAudioEditor editor = this.editor;
        if (blank) {
            CommonUtils.showToastResId(R.string.input_error, editor.getApplicationContext());
        } else {
            final HashSet set = MusicLoader.pathSet;
            final String clipDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/Clips/";
            // Example: the name "intro" with suffix ".mp3" gives <Music dir>/Clips/intro.mp3,
            // since the suffix is appended exactly as given.
            final String clipPath = clipDirectory + trimmedText + this.suffix;
            if (FileUtils.fileExists(clipPath)) {
                CommonUtils.showToastResId(R.string.name_exist, editor.getApplicationContext());
            } else {
                // The dialog is dismissed only after the task starts; on either error it stays
                // open so the name can be corrected.
                this.task.executeOnExecutor(editor.executor, new String[] { clipPath });
                BaseDialog.dismissByConfig(editor, this.item);
            }
        }
    }
}
