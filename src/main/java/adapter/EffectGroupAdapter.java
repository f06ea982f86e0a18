/*
 * Lists six preset sound-effect groups in a RecyclerView below a fixed header view. Position 0
 * gets view type 2 and wraps the supplied header in a SpacerHolder. Every later position maps to
 * effects at index position minus one and is bound into an EffectGroupHolder. A bind that carries
 * the "updateState" payload only refreshes the holder's use button and does not rebind the icon
 * and name; EffectGroupHolder relies on this to redraw every row after a click.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 音效设置效果适配器
 */
public final class EffectGroupAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public final View header;
    /**
     * Holds EffectItem entries in display order; the third constructor argument of each is the id
     * that EffectGroupHolder compares against the active equalizer effect.
     */
    public final ArrayList effects;

    public EffectGroupAdapter(LayoutInflater inflater, View header) {
        this.inflater = inflater;
        this.header = header;
        final ArrayList list = new ArrayList();
        list.add(new EffectItem(R.drawable.vector_sound_electronic_tube, R.string.equalizer_effect_electronic_tube, 0));
        list.add(new EffectItem(R.drawable.vector_sound_3d_rotate, R.string.equalizer_effect_3d_rotate, 1));
        list.add(new EffectItem(R.drawable.vector_sound_tone_low, R.string.equalizer_effect_tone_low, 2));
        list.add(new EffectItem(R.drawable.vector_sound_surround_sound, R.string.equalizer_effect_surround_sound, 3));
        list.add(new EffectItem(R.drawable.vector_sound_magic_sound, R.string.equalizer_effect_magic_sound, 4));
        list.add(new EffectItem(R.drawable.vector_sound_live_treble, R.string.equalizer_effect_Live_treble, 5));
        this.effects = list;
    }

    @Override
    public final int getItemCount() {
        // One extra row for the header, so the six effects give seven items.
        return effects.size() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        if (position == 0) {
            // Type 2 marks the header; other positions get the default type from
            // RecyclerView.Adapter.
            return 2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List payloads) {
        // The header never takes the partial path because it is not an EffectGroupHolder; only the
        // first payload is checked.
        if (holder.getItemViewType() != 2 && !payloads.isEmpty() && "updateState".equals(payloads.get(0))) {
            ((EffectGroupHolder) holder).updateUseState();
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The parameter is the view type despite its name; type 2 wraps the same header view
        // object each time it is called.
        if (position == 2) {
            return new SpacerHolder(header);
        }
        View view = inflater.inflate(R.layout.activity_effect_group_grid_item, viewGroup, false);
        return new EffectGroupHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header holder has nothing to bind.
        if (holder.getItemViewType() == 2) return;
        EffectGroupHolder groupHolder = (EffectGroupHolder) holder;
        // Shifted by one for the header: position 1 binds effects index 0, and position 6 binds
        // index 5.
        EffectItem item = (EffectItem) effects.get(position - 1);
        groupHolder.effectItem = item;
        int icon = item.iconRes;
        groupHolder.iconView.setImageResource(icon);
        groupHolder.nameView.setText(item.nameRes);
        groupHolder.updateUseState();
    }
}
