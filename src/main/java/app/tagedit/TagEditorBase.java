/*
 * Common base for the tag editors. It holds the hosting activity and a changed flag that becomes
 * true on any text edit in a watched field. Subclasses build their views, read inputs in save,
 * handle artwork results and confirm. Nothing here resets the flag, so once set it stays true.
 */
package app.tagedit;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;

import com.prisario.music.activity.ActivityEditTags;

public abstract class TagEditorBase implements TextWatcher {
    public final ActivityEditTags activity;
    /**
     * Set by onTextChanged, and returned by the subclasses' save methods when their own check
     * finds no change.
     */
    public boolean changed;

    // ==================== Constructor ====================

    public TagEditorBase(ActivityEditTags activity) {
        this.activity = activity;
    }

    // ==================== Abstract methods ====================

    // Reads the inputs into the edited copy and returns whether anything changed
    public abstract boolean save();

    public abstract void createView(LinearLayout rootView);

    public abstract void onArtworkLoaded(Object result);

    public abstract void confirm();

    // ==================== TextWatcher implementation ====================

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        changed = true;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
