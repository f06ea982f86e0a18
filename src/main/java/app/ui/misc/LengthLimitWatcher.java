/*
 * Warns with a toast once the edited text reaches 60 characters; it only warns and never trims or
 * blocks the input.
 */
package app.ui.misc;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;

public final class LengthLimitWatcher implements TextWatcher {
    public final int maxLength = 60;

    public final Context context;


    public LengthLimitWatcher(BActivity context) {

        this.context = context;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int nChars, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int nChars, int before) {
        // Runs on every change while the length is 60 or more, so each further edit past the limit
        // shows the toast again.
        if (text.length() >= maxLength)
            app.thread.CommonUtils.showToastSafe(context, 0, context.getResources().getString(R.string.video_input_so_long_tips, maxLength));
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
