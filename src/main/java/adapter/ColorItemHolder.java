/*
 * Binds one preset accent swatch. A click stores this row's position as adapter.selectedIndex and
 * rebinds the whole list to move the mark. If a listener is set, it is treated as an
 * AccentColorDialog, and the clicked color is pushed into the dialog's selectedColor,
 * default-selection views and color picker.
 */
package adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;

import app.dialog.AccentColorDialog;

public final class ColorItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView image;
    public final ImageView select;
    public final AccentColorAdapter adapter;
    /**
     * Set by AccentColorAdapter.onBindViewHolder; onClick reports this value rather than looking
     * it up by position.
     */
    public int color;

    public ColorItemHolder(AccentColorAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        image = (ImageView) view.findViewById(R.id.accent_color_image);
        select = (ImageView) view.findViewById(R.id.accent_color_select);
        // Only the image reacts to clicks, not the whole item view.
        image.setOnClickListener(this);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(1);
        gradientDrawable.setColor(218103808);
        select.setBackground(gradientDrawable);
    }

    @Override
    public final void onClick(View view) {
        // getAdapterPosition returns -1 when the holder has no bound position, which the adapter
        // reads as no preset chosen.
        adapter.selectedIndex = getAdapterPosition();
        adapter.notifyDataSetChanged();

        AccentColorListener listener = adapter.listener;
        if (listener != null) {
            int color = this.color;

            // The listener must be an AccentColorDialog; any other implementation throws
            // ClassCastException here.
            AccentColorDialog dialog = (AccentColorDialog) listener;
            dialog.selectedColor = color;
            // The default views are marked selected only when the clicked color equals the theme's
            // current accent color.
            boolean isSelected = color == dialog.theme.getAccentColor();
            dialog.defaultSelectView.setSelected(isSelected);
            dialog.defaultTextView.setSelected(isSelected);
            dialog.colorPicker.setColor(color);
        }
    }
}
