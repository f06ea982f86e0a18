/*
 * Flips the selected state of one ImageView on every click; the three branches run the same
 * toggle, so the result is the same for every mode value.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;

public final class ToggleSelectListener implements View.OnClickListener {
    public ToggleSelectListener(ImageView imageView, int mode) {
        this.mode = mode;
        this.target = imageView;
    }

    public final int mode;
    public final ImageView target;

    public void onClick(View view) {
        int mode = this.mode;
        ImageView image = this.target;
        switch (mode) {
            case 0:
                image.setSelected(!image.isSelected());
                return;
            case 1:
                image.setSelected(!image.isSelected());
                return;
            default:
                image.setSelected(!image.isSelected());
                return;
        }
    }
}
