/*
 * Handles the confirm button of a message dialog in the audio editor. It clears the
 * "pref_ignore_60seconds_music" flag, hands the pending edit task to the editor's rename dialog,
 * and then dismisses the message dialog.
 */
package app.ui4;

import android.content.DialogInterface;

import app.ui.misc.PreferenceHelper;
import dialog2.BaseDialog;
import dialog2.MessageDialogConfig;

import com.prisario.music.activity.ActivityAudioEditor;

public final class AudioEditorConfirmListener implements DialogInterface.OnClickListener {
    public final ActivityAudioEditor editor;
    public final boolean resetIgnorePreference;
    public final AudioEditTask task;
    public final MessageDialogConfig dialogConfig;

    public AudioEditorConfirmListener(ActivityAudioEditor activityAudioEditor, AudioEditTask audioEditTask, MessageDialogConfig messageDialogConfig) {
        this.editor = activityAudioEditor;
        // The only constructor sets this to true, so every click clears the preference.
        this.resetIgnorePreference = true;
        this.task = audioEditTask;
        this.dialogConfig = messageDialogConfig;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (this.resetIgnorePreference) {
            PreferenceHelper.getInstance().putBoolean("pref_ignore_60seconds_music", false);
        }
        int DEFAULT_VALUE = ActivityAudioEditor.DEFAULT_VALUE;
        this.editor.showRenameDialog(this.task);
        BaseDialog.dismissByConfig(this.editor, this.dialogConfig);
    }
}
