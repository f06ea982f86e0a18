/*
 * Binds the trailing custom-color cell of AccentColorAdapter. The constructor draws an oval sweep
 * gradient on the image and a filled oval behind the selection mark. A click switches the listener
 * dialog's flipper to its second child, shows previousButton and hides pickerTitleView. The
 * adapter drives the mark's visibility.
 */
package adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;

import app.dialog.AccentColorDialog;

public final class CustomColorHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    public final ImageView select;
    public final AccentColorAdapter adapter;

    public CustomColorHolder(AccentColorAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        ImageView imageView = (ImageView) view.findViewById(R.id.accent_color_image);
        select = (ImageView) view.findViewById(R.id.accent_color_select);
        imageView.setOnClickListener(this);

        //Build a sweep gradient of 7 colors
        GradientDrawable d = new GradientDrawable();
        // A sweep gradient runs the colors around the center; the list starts and ends with the
        // same value, so the wheel has no hard seam.
        d.setGradientType(GradientDrawable.SWEEP_GRADIENT);
        d.setShape(GradientDrawable.OVAL);
        d.setColors(new int[]{
                -324369,
                -76262,
                -14090732,
                -16319503,
                -10972674,
                -257560,
                -324369
        });
        imageView.setImageDrawable(d);
        imageView.setOnClickListener(this);

        // This oval backdrop stays fixed; only the select view's visibility changes when the
        // adapter binds.
        GradientDrawable selectialog = new GradientDrawable();
        selectialog.setShape(GradientDrawable.OVAL);
        selectialog.setColor(0x0d000000);
        select.setBackground(selectialog);
    }

    @Override
    public final void onClick(View view) {
        AccentColorListener listener = adapter.listener;
        if (listener != null) {
            // The listener must be an AccentColorDialog, or this cast throws.
            AccentColorDialog dialog = (AccentColorDialog) listener;
            // Child index 1 is the flipper's second page; the dialog's other views switch state
            // with it.
            dialog.flipper.setDisplayedChild(1);
            dialog.previousButton.setVisibility(View.VISIBLE);
            dialog.pickerTitleView.setVisibility(View.GONE);
        }
    }
}
