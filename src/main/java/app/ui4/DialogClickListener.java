/*
 * Handles dialog button clicks for two screens, picking the action from the type given at
 * construction. Types 0 and 1 treat the activity as ActivityEditTags, dismiss the dialog, and then
 * either save the tag editor or close the screen. Any other type treats it as
 * ActivityStatusBarLyrics, closes all dialogs, clears the stored status-bar lyric keys, reloads
 * the overlay style, applies it to the lyric window and refreshes the screen. The activity passed
 * in must match the type, or the cast throws ClassCastException.
 */
package app.ui4;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.prisario.base.activity.BActivity;
import com.prisario.music.activity.ActivityEditTags;
import com.prisario.music.activity.ActivityStatusBarLyrics;
import com.prisario.music.activity.base.BaseActivity;

import app.lyric.LyricOverlay;
import app.lyric.LyricStyle;
import app.lyric.LyricWindow;
import app.core.MiscUtils;
import app.ui.misc.PreferenceHelper;
import dialog2.BaseDialog;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Fixed at construction; 0 and 1 are the tag-editor actions, and every other value runs the
     * lyric reset branch.
     */
    public final int type;
    public final BaseActivity activity;

    public DialogClickListener(BaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int type = this.type;
        BaseActivity activity = this.activity;
        switch (type) {
            case 0:
                ActivityEditTags tags = (ActivityEditTags) activity;
                int defaultValue = ActivityEditTags.NONE;
                dialog.dismiss();
                tags.editor.save();
                return;
            case 1:
                BActivity tagsActivity = (ActivityEditTags) activity;
                int defaultValue1 = ActivityEditTags.NONE;
                dialog.dismiss();
                tagsActivity.finish();
                return;
            default:
                ActivityStatusBarLyrics lyrics = (ActivityStatusBarLyrics) activity;
                int[] values = ActivityStatusBarLyrics.VALUES;
                BaseDialog.dismissAll();
                LyricOverlay overlay = LyricOverlay.getInstance();
                LyricStyle style = overlay.settings;
                // reset the stored status bar lyric settings to their defaults
                PreferenceHelper.getInstance().removeKeys(null, "sbar_lyric_x", "sbar_lyric_y", "sbar_lyric_width", "sbar_lyric_font_size", "sbar_lyric_alpha", "sbar_lyric_text_color");
                // The keys were just removed, so each read returns the default given here: x 0.5,
                // y -1.0, width 0.35, font size 0.5, alpha 0.0.
                style.x = PreferenceHelper.getInstance().getFloat("sbar_lyric_x", 0.5f);
                style.y = PreferenceHelper.getInstance().getFloat("sbar_lyric_y", -1.0f);
                style.width = PreferenceHelper.getInstance().getFloat("sbar_lyric_width", 0.35f);
                style.fontSize = PreferenceHelper.getInstance().getFloat("sbar_lyric_font_size", 0.5f);
                style.alpha = PreferenceHelper.getInstance().getFloat("sbar_lyric_alpha", 0.0f);
                // The text color does not come from a stored key; it is taken from
                // MiscUtils.currentId().
                style.textColor = MiscUtils.currentId();
                LyricWindow window = overlay.lyricWindow;
                window.applyStyle();
                View view = window.textView;
                LyricStyle settings1 = window.settings;
                if (view != null) {
                    Drawable background = view.getBackground();
                    if (background != null) {
                        // Alpha is scaled by 51, so the default alpha of 0.0 gives 0, a fully
                        // transparent background.
                        background.setAlpha((int) (settings1.alpha * 51.0f));
                    }
                }
                if (window.textView != null) {
                    // The default font size of 0.5 gives 10 + 0.5 × 6 = 13 sp.
                    window.textView.setTextSize(10.0f + settings1.fontSize * 6.0f);
                    window.updateLayout();
                }
                window.updateLayout();
                lyrics.refreshViews();
        }
    }
}
