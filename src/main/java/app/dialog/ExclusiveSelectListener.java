/*
 * Click handler that makes two ImageViews act as a pair with one selected after each click: mode 0
 * selects the target and clears the other, and any other mode does the reverse, whichever view was
 * clicked.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;

public final class ExclusiveSelectListener implements View.OnClickListener {

    public final int mode;
    public final ImageView target;
    public final ImageView other;

    public ExclusiveSelectListener(ImageView imageView, ImageView imageView2, int mode) {
        this.mode = mode;
        this.target = imageView;
        this.other = imageView2;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        ImageView imageView = this.other;
        ImageView imageView2 = this.target;
        // The mode is fixed at construction, so a given listener always pushes the same choice.
        switch (mode) {
            case 0:
                imageView2.setSelected(true);
                imageView.setSelected(false);
                return;
            default:
                imageView2.setSelected(false);
                imageView.setSelected(true);
                return;
        }
    }
}
