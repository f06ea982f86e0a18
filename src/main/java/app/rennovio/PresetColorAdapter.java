/*
 * Binds the panel's preset list to rows, drawing each preset as a two-color circle and showing a
 * check only on the row whose position equals the panel's selected index.
 */
package app.rennovio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;

import ui.desklyric.TwoColorCircleDrawable;

public final class PresetColorAdapter extends RecyclerView.Adapter {

    public final PresetColorPanel panel;
    public final LayoutInflater inflater;

    public PresetColorAdapter(PresetColorPanel panel, LayoutInflater inflater) {
        this.panel = panel;
        this.inflater = inflater;
    }

    @Override
    public final int getItemCount() {
        return panel.presets.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, which stay stable because the preset list is only filled in the
        // panel's constructor.
        return (long) position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PresetColorHolder presetColorHolder = (PresetColorHolder) holder;
        ColorPreset colorPreset = (ColorPreset) this.panel.presets.get(position);
        presetColorHolder.preset = colorPreset;
        // The holder keeps the preset and its position so the click handler can apply and persist
        // them without a lookup.
        presetColorHolder.position = position;
        presetColorHolder.itemImage.setImageDrawable(new TwoColorCircleDrawable(colorPreset.highlightColor, colorPreset.normalColor));
        // While selectedIndex is still -1, no row shows a check.
        presetColorHolder.checkBox.setVisibility(presetColorHolder.panel.selectedIndex == position ? View.VISIBLE : View.GONE);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PresetColorHolder(this.panel, this.inflater.inflate(R.layout.layout_desk_lrc_preset_color_item, parent, false));
    }

}
