/*
 * Click handler that flips the selected state of one ImageView each time it is clicked.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;

public final class ToggleSelectedListener implements View.OnClickListener {

    public final int mode;
    public final ImageView target;

    public ToggleSelectedListener(ImageView imageView, int mode) {
        this.mode = mode;
        this.target = imageView;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        ImageView imageView = this.target;
        // Every case, default included, inverts the current state, so any mode gives the same
        // toggle and two clicks restore the start.
        switch (mode) {
            case 0:
                imageView.setSelected(!imageView.isSelected());
                return;
            case 1:
                imageView.setSelected(!imageView.isSelected());
                return;
            default:
                imageView.setSelected(!imageView.isSelected());
                return;
        }
    }
}
