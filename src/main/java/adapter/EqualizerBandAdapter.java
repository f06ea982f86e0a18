/*
 * Shows one seek bar row per equalizer band, bandCount rows (5 by default). A bind reads the
 * band's level from the current effect of the EffectController singleton's EffectManager and
 * scales it into the bar's range. It then tags the bar with its band index and applies enabled
 * state and theme. With payloads, "updateAnimation" rebinds fully and "updateState" only toggles
 * enabled state.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.audioeffect.EffectController;
import app.audioeffect.EffectManager;
import app.skin.ThemeManager;
import app.views.SeekBar2Listener;

import com.elift.hdplayer.R;

import java.util.Arrays;
import java.util.List;

public final class EqualizerBandAdapter extends RecyclerView.Adapter {
    /**
     * Holders read this when they are created, so it has to be set before rows are inflated.
     */
    public SeekBar2Listener seekBarListener;
    public final LayoutInflater inflater;
    public boolean enabled;
    /**
     * This must stay within 10, the length of firstBind, which bind indexes by band position.
     */
    public int bandCount = 5;
    /**
     * Each band's flag starts true, is cleared after that band's first bind and is reset by
     * resetAllBandBackground.
     */
    public final boolean[] firstBind = new boolean[10];

    public EqualizerBandAdapter(LayoutInflater layoutInflater) {
        this.inflater = layoutInflater;
        Arrays.fill(firstBind, true);
    }

    /**
     * Rebinds every band bar to the current effect's levels, as after a preset change.
     */
    public void resetAllBandBackground() {
        Arrays.fill(firstBind, true);
        // The "updateAnimation" payload reaches the payload bind, which runs a full bind for each
        // band.
        notifyItemRangeChanged(0, bandCount, "updateAnimation");
    }

    @Override
    public int getItemCount() {
        return bandCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        EqualizerBandHolder equalizerBandHolder = (EqualizerBandHolder) holder;
        // The band index comes from the holder's adapter position, not the i parameter.
        int adapterPosition = equalizerBandHolder.getAdapterPosition();
        // band level in [-1500, 1500] mapped to [0, 1]
        float level = (((EffectManager) EffectController.getInstance().data).currentEffect.getLevel(adapterPosition) + 1500) / 2.0f / 1500.0f;
        // The value is truncated to int. With a max of 100, 0.7 gives 70.
        int level2 = (int) (level * equalizerBandHolder.seekBar.getMax());
        if (firstBind[adapterPosition]) {
            equalizerBandHolder.seekBar.setProgress(level2);
            firstBind[adapterPosition] = false;
        } else {
            equalizerBandHolder.seekBar.setProgress(level2);
        }
        // The index tag tells the shared seek listener which band a bar belongs to.
        equalizerBandHolder.seekBar.setTag(R.id.seek_bar_index, Integer.valueOf(adapterPosition));
        equalizerBandHolder.valueText.setText(com.bumptech.glide.d_2.r(adapterPosition));
        equalizerBandHolder.seekBar.setEnabled(enabled);
        equalizerBandHolder.valueText.setEnabled(enabled);
        ThemeManager.getInstance().applyWithInterpreter(equalizerBandHolder.itemView, equalizerBandHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EqualizerBandHolder(this, inflater.inflate(R.layout.include_equalizer_seekbar, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i, List list) {
        // Only the first payload is checked. An empty list or an unknown payload falls through to
        // a full bind.
        if (!list.isEmpty()) {
            Object obj = list.get(0);
            if ("updateAnimation".equals(obj)) {
                onBindViewHolder(holder, i);
                return;
            }
            // "updateState" changes enabled state only and leaves progress and theme untouched.
            if ("updateState".equals(obj)) {
                EqualizerBandHolder equalizerBandHolder = (EqualizerBandHolder) holder;
                equalizerBandHolder.seekBar.setEnabled(equalizerBandHolder.adapter.enabled);
                equalizerBandHolder.valueText.setEnabled(equalizerBandHolder.adapter.enabled);
                return;
            }
        }
        onBindViewHolder(holder, i);
    }
}
