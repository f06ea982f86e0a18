/*
 * Click listener that toggles the selected state of one image and clears a second image when the
 * first becomes selected. Both mode values run identical code.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;

public final class ToggleClickListener implements View.OnClickListener {

    public final ImageView first;
    public final ImageView second;
    public final int mode;

    public ToggleClickListener(ImageView first, ImageView second, int phase) {
        this.mode = phase;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Selecting first deselects second, which makes the two act like exclusive
                // options. Deselecting first leaves second as it is.
                boolean select = !first.isSelected();
                first.setSelected(select);
                if (second.isSelected() && select) {
                    second.setSelected(false);
                }
                break;
            default:
                boolean select2 = !first.isSelected();
                first.setSelected(select2);
                if (second.isSelected() && select2) {
                    second.setSelected(false);
                }
                break;
        }
    }
}
