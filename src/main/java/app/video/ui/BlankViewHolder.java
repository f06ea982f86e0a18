/*
 * A view holder that only wraps the given view and has no fields or binding of its own.
 */
package app.video.ui;

import android.view.View;

import app.views.BaseViewHolder;

public final class BlankViewHolder extends BaseViewHolder {

    public BlankViewHolder(View view) {
        super(view);
    }
}
