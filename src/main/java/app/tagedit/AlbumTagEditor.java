/*
 * Edits the album-level tags of a media set through four text fields and builds on the shared
 * cover handling of MediaSetTagEditor. initViews fills the fields from the edited copy and
 * registers this editor as their text watcher, so any typing sets the inherited changed flag. save
 * copies the trimmed inputs back into the copy, and confirm starts a task only when the album name
 * is not blank.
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

public final class AlbumTagEditor extends MediaSetTagEditor {
    public EditText albumEdit;
    public EditText artistEdit;
    public EditText genreEdit;
    public EditText yearEdit;

    // ==================== Constructor ====================

    public AlbumTagEditor(ActivityEditTags activity, MediaSet media) {
        super(activity, media);
    }

    // ==================== MediaSetTagEditor abstract overrides ====================

    @Override // app.tagedit.MediaSetTagEditor
    public final void initViews(LinearLayout rootView) {
        albumEdit = rootView.findViewById(R.id.music_edit_album);
        artistEdit = rootView.findViewById(R.id.music_edit_artist);
        genreEdit = rootView.findViewById(R.id.music_edit_genre);
        yearEdit = rootView.findViewById(R.id.music_edit_year);
        // Album, artist and genre accept at most 120 characters, and the year field is capped at
        // 4.
        CommonUtils.setMaxLength(albumEdit, 120);
        CommonUtils.setMaxLength(artistEdit, 120);
        CommonUtils.setMaxLength(genreEdit, 120);
        CommonUtils.setMaxLength(yearEdit, 4);
        albumEdit.setText(edited.name);
        artistEdit.setText(edited.cover);
        genreEdit.setText(edited.thumbnail);
        // A year of zero or less is shown as an empty field rather than "0". save parses the field
        // back with 0 as the default, so the empty field keeps that value.
        int eYear = edited.year;
        if (eYear > 0) {
            yearEdit.setText(String.valueOf(eYear));
        } else {
            yearEdit.setText("");
        }
        // The watchers are added after the setText calls, so filling the fields with their current
        // values does not mark the editor as changed.
        albumEdit.addTextChangedListener(this);
        artistEdit.addTextChangedListener(this);
        genreEdit.addTextChangedListener(this);
        yearEdit.addTextChangedListener(this);
        AppUtils.chainTextWatchers(albumEdit, artistEdit, genreEdit, yearEdit);
    }

    @Override // app.tagedit.MediaSetTagEditor
    public final int getLayoutId() {
        return R.layout.layout_tag_edit_album;
    }

    // ==================== TagEditorBase abstract ====================

    @Override // app.tagedit.TagEditorBase
    public final boolean save() {
        // The trimmed texts overwrite the edited copy on every call, whether or not the user typed
        // anything.
        edited.name = CommonUtils.getTrimmedText(albumEdit, true);
        edited.cover = CommonUtils.getTrimmedText(artistEdit, true);
        edited.thumbnail = CommonUtils.getTrimmedText(genreEdit, true);
        edited.year = app.util4.CommonUtils.parseIntOrDefault(0, CommonUtils.getTrimmedText(yearEdit, true));
        // A true result from the check on the original and edited albumNetPath makes save report a
        // change even when no field was typed in. albumNetPath is the field that onArtworkLoaded
        // replaces.
        if (com.bumptech.glide.c_2.Z(original.albumNetPath, edited.albumNetPath)) return true;
        return changed;
    }

    @Override // app.tagedit.TagEditorBase
    public final void confirm() {
        // Only the album name is required, so artist, genre and year may be empty. A blank name
        // starts no task and shows an error toast instead.
        if (!app.util4.CommonUtils.isBlank(edited.name)) {
            TaskExecutor.execute(new androidx.activity.TaskRunnable(this, 19));
        } else {
            CommonUtils.showToastResId(R.string.equalizer_edit_input_error, activity);
        }
    }
}
