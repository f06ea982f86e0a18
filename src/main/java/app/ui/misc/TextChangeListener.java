/*
 * Serves several editors, chosen by kind: kind 0 warns past 120 characters, kind 1 enables a
 * feedback submit view once enough non-space characters are typed, and any other kind updates a
 * lyric editor's menu items after each change. The context is cast to ActivityFeedback or
 * ActivityLyricEdit in those branches, so it must be that activity. beforeTextChanged does
 * nothing.
 */
package app.ui.misc;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityFeedback;
import com.prisario.music.activity.ActivityLyricEdit;

import app.util4.CommonUtils;

public final class TextChangeListener implements TextWatcher {
    public final int kind;
    public final Context context;

    public TextChangeListener(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }


    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int msgByMode) {
        switch (kind) {
            case 0: {
                if (s.length() >= 120)
                    app.thread.CommonUtils.showToastSafe(context, 0, context.getResources().getString(R.string.video_input_so_long_tips, 120));
                break;
            }
            case 1: {
                // Counts only non-whitespace characters: "ab c" counts 3, so the submit view stays
                // disabled until at least 5 such characters exist.
                int count = 0;
                if (s != null) {
                    for (int i = 0; i < s.length(); i++) {
                        char currentChar = s.charAt(i);
                        if (!Character.isWhitespace(currentChar))
                            count++;
                    }
                }
                ((ActivityFeedback) context).submitView.setEnabled(count >= 5);
                break;
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

        switch (kind) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            default: {
                boolean empty = TextUtils.isEmpty(s);
                ActivityLyricEdit activityLyricEdit = (ActivityLyricEdit) context;
                // The action view is hidden only when the text is empty and an original lyric
                // exists; the clear item shows whenever there is any text.
                CommonUtils.setVisibleOrGone(activityLyricEdit.actionView, !(empty && (activityLyricEdit.originalLyric != null)));
                activityLyricEdit.clearItem.setVisible(!empty);
                // Mode 0 leaves the save item untouched; in mode 2 it stays visible even for empty
                // text, and in other modes it hides when the text is empty.
                if ((activityLyricEdit.mode != 0)) {
                    activityLyricEdit.saveItem.setVisible(!(empty && (activityLyricEdit.mode != 2)));
                }
            }
        }


    }
}
