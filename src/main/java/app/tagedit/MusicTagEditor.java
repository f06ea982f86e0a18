/*
 * Edits the tags of a single media item: display name, album, artist, genre, track number and
 * cover. The constructor makes a working copy of the item. createView inflates the layout, fills
 * the fields from the copy, registers this editor as their text watcher and themes the views
 * through interpretTag. save reads the fields back into the copy and reports whether anything
 * changed. confirm requires the four text fields to be non-blank and then runs TagSaveTask.
 * Tapping the cover opens an artwork picker, and a matching result updates the copy's folderName
 * and reloads the cover.
 */
package app.tagedit;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.ActivityEditTags;
import com.prisario.music.model.image.artwork.ArtworkRequest;
import com.prisario.music.model.image.artwork.MusicArtworkRequest;

import app.model.ArtworkRequestKey;
import app.dialog.ArtworkDialog;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.skin.TagInterpreter;

import app.task.TaskExecutor;

import app.util2.AppUtils;
import app.thread.CommonUtils;

import drawable.DrawableTint;

import app.tasks.ColorMath;

public final class MusicTagEditor extends TagEditorBase implements View.OnClickListener, TagInterpreter {
    public final MediaItem original;
    public final MediaItem edited;

    public EditText nameEdit;
    public EditText albumEdit;
    public EditText artistEdit;
    public EditText genreEdit;
    public EditText trackEdit;
    public ImageView coverView;

    // ==================== Constructor ====================

    public MusicTagEditor(ActivityEditTags activity, MediaItem original) {
        super(activity);
        this.original = original;
        // The original is kept to match artwork results and for the check in save; only the copy
        // is edited.
        MediaItem copy = new MediaItem(original);
        // The copy gets a fresh local id from the shared counter. With a counter of 5, the copy
        // gets 6 and the counter becomes 6.
        copy.quality = ++MediaItem.nextId;
        this.edited = copy;
    }

    // ==================== TagEditorBase ====================

    @Override
    public final boolean save() {
        edited.album = CommonUtils.getTrimmedText(albumEdit, true);
        edited.displayName = CommonUtils.getTrimmedText(nameEdit, true);
        edited.artist = CommonUtils.getTrimmedText(artistEdit, true);
        edited.genre = CommonUtils.getTrimmedText(genreEdit, true);
        // The track field is parsed with 0 as the default value.
        edited.orderIndex = app.util4.CommonUtils.parseIntOrDefault(0, CommonUtils.getTrimmedText(trackEdit, true));
        // A true result of the check on the original and edited folderName makes save report a
        // change even when no field was typed in. folderName is the field that onArtworkLoaded
        // sets.
        if (com.bumptech.glide.c_2.Z(original.folderName, edited.folderName)) return true;
        return changed;
    }

    @Override
    public final void createView(LinearLayout rootView) {
        activity.getLayoutInflater().inflate(R.layout.layout_tag_edit_music, rootView, true);
        nameEdit = rootView.findViewById(R.id.music_edit_name);
        albumEdit = rootView.findViewById(R.id.music_edit_album);
        artistEdit = rootView.findViewById(R.id.music_edit_artist);
        genreEdit = rootView.findViewById(R.id.music_edit_genre);
        trackEdit = rootView.findViewById(R.id.music_edit_track_number);
        CommonUtils.setMaxLength(nameEdit, 120);
        CommonUtils.setMaxLength(albumEdit, 120);
        CommonUtils.setMaxLength(artistEdit, 120);
        CommonUtils.setMaxLength(genreEdit, 120);
        // The four text fields are capped at 120 characters and the track number at 8.
        CommonUtils.setMaxLength(trackEdit, 8);
        nameEdit.setText(edited.displayName);
        albumEdit.setText(edited.album);
        artistEdit.setText(edited.artist);
        genreEdit.setText(edited.genre);
        // A track number of 0 is shown as "0" rather than as an empty field.
        trackEdit.setText(String.valueOf(edited.orderIndex));
        // The watchers are attached after the fields are filled, so the initial setText calls do
        // not set changed.
        nameEdit.addTextChangedListener(this);
        albumEdit.addTextChangedListener(this);
        artistEdit.addTextChangedListener(this);
        genreEdit.addTextChangedListener(this);
        trackEdit.addTextChangedListener(this);
        coverView = rootView.findViewById(R.id.music_edit_cover);
        coverView.setOnClickListener(this);
        ImageView imageView = coverView;
        // The same -1 argument is used here and in onArtworkLoaded, so both cover loads get the
        // same color.
        int color = com.bumptech.glide.d_2.t(-1);
        AppUtils.loadGifOrImage(imageView, app.util4.CommonUtils.getAlbumArtUri(edited), color);
        AppUtils.chainTextWatchers(nameEdit, albumEdit, artistEdit, genreEdit, trackEdit);
        // Theming runs with this editor as the interpreter, so views tagged "editText2" get the
        // styling in interpretTag.
        ThemeManager.getInstance().applyWithInterpreter(rootView, this);
    }

    @Override
    public final void onArtworkLoaded(Object result) {
        if (result instanceof ArtworkRequestKey) {
            ArtworkRequestKey keyResult = (ArtworkRequestKey) result;
            ArtworkRequest req = keyResult.request;
            // Only type 0 results are cast to MusicArtworkRequest; any other type returns without
            // change.
            boolean isMusicRequest = req.getType() == 0;
            if (!isMusicRequest) {
                return;
            }
            MusicArtworkRequest musicReq = (MusicArtworkRequest) req;
            // Matching on the original item stops results from other pickers from changing this
            // cover.
            if (app.util4.CommonUtils.equalsSafe(musicReq.target, this.original)) {
                MediaItem current = this.edited;
                current.folderName = keyResult.key;
                ImageView imageView = this.coverView;
                int color = com.bumptech.glide.d_2.t(-1);
                AppUtils.loadGifOrImage(imageView, app.util4.CommonUtils.getAlbumArtUri(current), color);
            }
        }
    }

    @Override
    public final void confirm() {
        MediaItem item = this.edited;
        // All four text fields must be non-blank, but the track number is not checked. The check
        // reads the copy, which holds the typed text only after save has run.
        if (app.util4.CommonUtils.isBlank(item.album) || app.util4.CommonUtils.isBlank(item.displayName) ||
            app.util4.CommonUtils.isBlank(item.artist) || app.util4.CommonUtils.isBlank(item.genre)) {
            CommonUtils.showToastResId(R.string.equalizer_edit_input_error, activity);
        } else {
            // Step 0 of TagSaveTask does the first part of the save and then posts its UI step.
            TaskExecutor.execute(new TagSaveTask(this, 0));
        }
    }

    // ==================== TagInterpreter ====================

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        // Any other tag returns false. A matching tag returns true even when the view is not an
        // EditText, in which case nothing is styled.
        if (!"editText2".equals(tag)) {
            return false;
        }
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            CommonUtils.applyEditTextColors(edit, theme.getTextColorPrimary(), theme.getAccentColor());
            Drawable icon = ColorMath.getDrawable(activity, R.drawable.dialog_edit_normal);
            // The background tint depends on whether the theme is in light mode.
            DrawableTint.setTint(icon, theme.isLightMode() ? 436207616 : 452984831);
            edit.setBackground(icon);
        }
        return true;
    }

    // ==================== View.OnClickListener ====================

    @Override
    public final void onClick(View v) {
        if (v.getId() != R.id.music_edit_cover) {
            return;
        }
        // The request targets the original item, which onArtworkLoaded matches against.
        ArtworkRequest request = new MusicArtworkRequest(this.original);
        request.cancelable = false;
        ArtworkDialog dialog = ArtworkDialog.newInstance(request);
        dialog.show(activity.getSupportFragmentManager(), null);
    }
}
