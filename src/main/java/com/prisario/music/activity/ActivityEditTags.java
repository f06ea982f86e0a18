/*
 * Edits the tags of one track or of a media set. It picks a tag editor from the launch intent
 * before the layout is set, then hands that editor the screen's container, custom events and the
 * back press. A MediaItem under KEY_MUSIC yields a MusicTagEditor; otherwise a MediaSet under
 * KEY_MUSIC_SET selects an album editor or a single-field editor by its mediaSetId. bindView
 * builds the toolbar with a tinted save icon and lets the editor inflate its fields. Leaving while
 * editor.save() reports true brings up a save-or-exit dialog.
 */
package com.prisario.music.activity;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import app.video.overlay.ActivityClickListener;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;

import app.core.MiscUtils;

import app.util2.AppUtils;

import dialog2.TypedDialog;

import dialog2.MessageDialogConfig;

import app.tagedit.AlbumTagEditor;
import app.tagedit.SingleFieldTagEditor;
import app.tagedit.TagEditorBase;
import app.tagedit.MusicTagEditor;

import app.thread.CommonUtils;

import app.ui4.DialogClickListener;

import app.tasks.ColorMath;

import app.skin.Theme;

public class ActivityEditTags extends BaseActivity {
    public static final int NONE = 0;
    public Toolbar toolbar;
    /**
     * Chosen once from the intent extras in interceptBeforeSetContentView; bindView, onCustomEvent
     * and onHandleBackPressed all delegate to it.
     */
    public TagEditorBase editor;

    @Override
    public final boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // A track extra takes precedence: if KEY_MUSIC is present, any KEY_MUSIC_SET extra is
        // ignored.
        MediaItem item = getIntent().getParcelableExtra("KEY_MUSIC");
        if (item != null) {
            editor = new MusicTagEditor(this, item);
        } else {
            MediaSet set = getIntent().getParcelableExtra("KEY_MUSIC_SET");
            if (set != null) {
                int id = set.mediaSetId;
                // Only ids -5, -4 and -8 map to an editor; -4 and -8 share SingleFieldTagEditor
                // and differ only in the field argument (0 or 1), and any other id leaves editor
                // null.
                if (id == -5) {
                    editor = new AlbumTagEditor(this, set);
                } else if (id == -4) {
                    editor = new SingleFieldTagEditor(this, set, 0);
                } else if (id == -8) {
                    editor = new SingleFieldTagEditor(this, set, 1);
                }
            }
        }
        // With no matching extra, the method returns true without running the superclass
        // implementation.
        if (editor == null) return true;
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_edit_tags;
    }

    @Override
    public final boolean isImmersiveNavigationBar() {
        return false;
    }

    @Override
    public final void bindView(View contentView, Bundle savedInstanceState) {
        AppUtils.setStatusBarPadding(contentView.findViewById(R.id.status_bar_space));
        toolbar = contentView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        toolbar.inflateMenu(R.menu.menu_activity_edit_tags);
        // The save item may have no action view, in which case the icon tint and click handler are
        // skipped.
        View saveView = toolbar.getMenu().findItem(R.id.menu_save).getActionView();
        if (saveView != null) {
            AppCompatImageView saveIcon = saveView.findViewById(R.id.menu_save_iv);
            Drawable drawable = getResources().getDrawable(R.drawable.vector_save);
            // LightingColorFilter multiplies each channel by the matching channel of
            // MiscUtils.currentId() and then adds 1 to blue, so a white vector pixel comes out as
            // that color with blue raised by one and capped at 255.
            drawable.setColorFilter(new LightingColorFilter(MiscUtils.currentId(), 1));
            saveIcon.setImageDrawable(drawable);
            saveIcon.setOnClickListener(new ActivityClickListener(this, 5));
        }
        LinearLayout container = findViewById(R.id.edit_tags_container);
        editor.createView(container);
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        if ("editText".equals(tag)) {
            CommonUtils.applyEditTextColors((EditText) view, theme.getTextColorPrimary(), theme.getAccentColor());
            return true;
        }
        return super.interpretTag(theme, tag, view);
    }

    @Override
    public final void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        ColorMath.applyTheme(toolbar, theme);
    }

    @Override
    public final void onCustomEvent(Object event) {
        super.onCustomEvent(event);
        if (editor != null) {
            // Every custom event reaches the editor unfiltered, so the editor has to ignore events
            // it does not handle.
            editor.onArtworkLoaded(event);
        }
    }

    @Override
    public final boolean onHandleBackPressed() {
        // Unsaved edits: ask whether to save or leave
        if (editor != null && editor.save()) {
            MessageDialogConfig builder = com.bumptech.glide.c_2.p(this);
            builder.title = getString(R.string.edit_tags);
            builder.message = getString(R.string.edit_tags_interrupt_msg);
            builder.positiveText = getString(R.string.save);
            builder.negativeText = getString(R.string.exit);
            builder.positiveListener = new DialogClickListener(this, 0);
            builder.negativeListener = new DialogClickListener(this, 1);
            TypedDialog.showMessage(this, builder);
            // Returning true consumes the back press while the dialog decides; returning false
            // leaves the press to normal handling.
            return true;
        }
        return false;
    }
}
