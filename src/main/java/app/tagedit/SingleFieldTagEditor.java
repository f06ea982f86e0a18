/*
 * Edits the single name field of a media set, either an artist or a genre, chosen by kind. A kind
 * of 0 picks the artist layout and field, and any other value picks the genre ones. Both variants
 * bind the field to the copy's name, so they differ only in layout, view id and the task number
 * used on confirm. The original and edited sets and the cover handling come from
 * MediaSetTagEditor.
 */
package app.tagedit;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityEditTags;

import app.task.TaskExecutor;

import app.util2.AppUtils;
import app.thread.CommonUtils;

public final class SingleFieldTagEditor extends MediaSetTagEditor {
    public EditText editText;
    /**
     * Fixed at construction. 0 selects the artist variant and every other value selects the genre
     * variant, alike in initViews, getLayoutId and confirm.
     */
    public final int kind;

    public SingleFieldTagEditor(ActivityEditTags activity, MediaSet media, int kind) {
        super(activity, media);
        this.kind = kind;
    }

    @Override // app.tagedit.MediaSetTagEditor
    public final void initViews(LinearLayout rootView) {
        switch (kind) {
            case 0: // Artist
                editText = rootView.findViewById(R.id.music_edit_artist);
                CommonUtils.setMaxLength(editText, 120);
                editText.setText(edited.name);
                // The watcher is added after setText, so loading the current name does not mark a
                // change.
                editText.addTextChangedListener(this);
                AppUtils.chainTextWatchers(editText);
                break;
            default: // Genre
                editText = rootView.findViewById(R.id.music_edit_genre);
                CommonUtils.setMaxLength(editText, 120);
                editText.setText(edited.name);
                editText.addTextChangedListener(this);
                AppUtils.chainTextWatchers(editText);
                break;
        }
    }

    @Override // app.tagedit.MediaSetTagEditor
    public final int getLayoutId() {
        switch (kind) {
            case 0: return R.layout.layout_tag_edit_artist;
            default: return R.layout.layout_tag_edit_genre;
        }
    }

    // ==================== TagEditorBase abstract ====================

    @Override // app.tagedit.TagEditorBase
    public final boolean save() {
        // The trimmed text is copied into edited.name before the artwork check, so a later confirm
        // sees the typed name.
        readInput();
        // A true result of the albumNetPath check reports a change even when no text was typed.
        if (com.bumptech.glide.c_2.Z(original.albumNetPath, edited.albumNetPath)) return true;
        return changed;
    }

    @Override // app.tagedit.TagEditorBase
    public final void confirm() {
        // In both variants a blank name shows an error toast and starts no task. A non-blank name
        // starts a task numbered 20 for artists and 21 for genres.
        switch (kind) {
            case 0: // Artist
                if (!app.util4.CommonUtils.isBlank(edited.name)) {
                    TaskExecutor.execute(new androidx.activity.TaskRunnable(this, 20));
                } else {
                    CommonUtils.showToastResId(R.string.equalizer_edit_input_error, activity);
                }
                break;
            default: // Genre
                if (!app.util4.CommonUtils.isBlank(edited.name)) {
                    TaskExecutor.execute(new androidx.activity.TaskRunnable(this, 21));
                } else {
                    CommonUtils.showToastResId(R.string.equalizer_edit_input_error, activity);
                }
                break;
        }
    }

    /**
     * Both branches store the same trimmed text in edited.name; only the view it comes from
     * differs by layout.
     */
    public final void readInput() {
        switch (kind) {
            case 0: // Artist
                edited.name = CommonUtils.getTrimmedText(editText, true);
                break;
            default: // Genre
                edited.name = CommonUtils.getTrimmedText(editText, true);
                break;
        }
    }
}
