/*
 * Click handler for the lyric editing screen. Action 0 behaves like pressing back, and any other
 * action restores the saved original text into the editor.
 */
package app.ui4;

import android.view.View;

import com.prisario.music.activity.ActivityLyricEdit;

public final class LyricEditClickListener implements View.OnClickListener {
    public final int action;
    public final ActivityLyricEdit activity;

    public LyricEditClickListener(final ActivityLyricEdit activityLyricEdit, final int action) {
        this.action = action;
        this.activity = activityLyricEdit;
    }

    @Override
    public final void onClick(final View view) {
        int action = this.action;
        final ActivityLyricEdit activityLyricEdit = this.activity;
        switch (action) {
            case 0: {
                final int defaultFlag = ActivityLyricEdit.defaultFlag;
                activityLyricEdit.onBackPressed();
                return;
            }
            default: {
                final String originalText = activityLyricEdit.originalText;
                // originalText works as a one-shot undo: once restored it is set to null, so later
                // clicks do nothing until it is set again.
                if (originalText != null) {
                    activityLyricEdit.editText.setText(originalText);
                    // Puts the cursor at the end of the restored text, reading the length before
                    // the field is cleared.
                    activityLyricEdit.editText.setSelection(activityLyricEdit.originalText.length());
                    activityLyricEdit.originalText = null;
                }
                return;
            }
        }
    }
}
