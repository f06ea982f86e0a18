/*
 * Row view holder whose click makes its preset the panel's selection, stores the position in
 * preferences, applies the colors and refreshes every row.
 */
package app.rennovio;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;

import app.ui.misc.PreferenceHelper;

public final class PresetColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final PresetColorPanel panel;
    public final ImageView itemImage;
    public final ImageView checkBox;
    public ColorPreset preset;
    public int position;

    public PresetColorHolder(PresetColorPanel panel, View view) {
        super(view);
        this.panel = panel;

        this.itemImage = view.findViewById(R.id.itemImage);
        this.checkBox = view.findViewById(R.id.checkbox);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        this.panel.selectedIndex = this.position;
        // The value comes first, then the preference key.
        PreferenceHelper.getInstance().putInt(this.position, "preference_desk_lrc_preset_color_position");
        this.panel.applyPreset(this.preset);
        // A full refresh rebinds all rows, so the previous check disappears and the new one shows.
        this.panel.adapter.notifyDataSetChanged();
    }
}
