/*
 * Binds one seek bar per equalizer band, with count rows (5 by default), reading each band's level
 * from the current effect in the EffectManager held by EffectController. A level in the range
 * -1500..1500 is mapped to 0..1 and then scaled to the bar's max. For each band, animatedFlags
 * (ten slots, all true at start) makes the first bind animate progress over 800 ms, and later
 * binds set progress directly until a flag is set true again. The payload "updateAnimation" and
 * any unknown payload trigger a full rebind; "updateState" only reapplies enabled.
 */
package adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.audioeffect.EffectController;
import app.audioeffect.EffectManager;
import app.views.SeekBar2Listener;

import com.elift.hdplayer.R;
import com.prisario.music.view.SeekBar2;

import java.util.Arrays;
import java.util.List;

/**
 * 均衡器适配器
 */
public final class EqualizerAdapter extends RecyclerView.Adapter {
    /**
     * Indexed by band position, so count must stay at or below 10.
     */
    public final boolean[] animatedFlags = new boolean[10];
    public final LayoutInflater inflater;
    public int count = 5;
    /**
     * Applied to both the seek bar and the label on every full bind and on "updateState" binds.
     */
    public boolean enabled;

    /**
     * Must be set before holders are created: EqualizerSeekHolder reads it in its constructor, so
     * later changes do not reach existing bars.
     */
    public SeekBar2Listener listener;

    public EqualizerAdapter(LayoutInflater layoutInflater) {
        this.inflater = layoutInflater;
        Arrays.fill(animatedFlags, true);
    }

    @Override
    public final int getItemCount() {
        return this.count;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        EqualizerSeekHolder eqHolder = (EqualizerSeekHolder) holder;
        // The band index is the holder's adapter position, not the i argument.
        int index = eqHolder.getAdapterPosition();
        int level = ((EffectManager) EffectController.getInstance().data).currentEffect.getLevel(index);
        // Level 0 gives (1500/2)/1500 = 0.5, level -1500 gives 0 and level 1500 gives 1; the 2f
        // divisor keeps the math in floating point.
        float progress = ((level + 1500) / 2f) / 1500f;
        SeekBar2 seekBar = eqHolder.seekBar;
        int max = seekBar.getMax();
        // With max 100 and level 600: (2100/2)/1500 = 0.7, which truncates to 70.
        int targetProgress = (int) (progress * max);
        final boolean shouldAnimate = eqHolder.adapter.animatedFlags[index];
        if (shouldAnimate) {
            Animator animator = seekBar.progressAnimator;
            // Cancels an animation still in progress so two animators never drive the same bar.
            if (animator != null && (animator.isRunning() || seekBar.progressAnimator.isStarted()))
                seekBar.progressAnimator.cancel();
            // Animates from the bar's current progress field to the target.
            seekBar.progressAnimator = ObjectAnimator.ofInt(seekBar, "progress", new int[]{seekBar.progress, targetProgress});
            seekBar.progressAnimator.setDuration(800L);
            seekBar.progressAnimator.start();
            // Clearing the flag makes the next bind of this band, such as one during a scroll,
            // jump directly.
            eqHolder.adapter.animatedFlags[index] = false;
        } else {
            // A pending animation would otherwise overwrite the progress set on the next line.
            if (seekBar.progressAnimator != null)
                seekBar.progressAnimator.cancel();
            seekBar.setProgress(targetProgress);
        }
        // Tags the bar with its band index; the same listener instance is attached to every bar.
        seekBar.setTag(R.id.seek_bar_index, index);
        eqHolder.label.setText(com.bumptech.glide.d_2.r(index));
        eqHolder.seekBar.setEnabled(eqHolder.adapter.enabled);
        eqHolder.label.setEnabled(eqHolder.adapter.enabled);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new EqualizerSeekHolder(this, this.inflater.inflate(R.layout.include_equalizer_seekbar_outside_video, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List payloads) {
        // Only the first payload decides; an empty list falls through to a full bind.
        boolean checkState = !payloads.isEmpty();
        if (checkState) {
            Object payload = payloads.get(0);
            if ("updateAnimation".equals(payload)) {
                onBindViewHolder(holder, position);
                return;
            }
            if ("updateState".equals(payload)) {
                EqualizerSeekHolder eqHolder = (EqualizerSeekHolder) holder;
                eqHolder.seekBar.setEnabled(eqHolder.adapter.enabled);
                eqHolder.label.setEnabled(eqHolder.adapter.enabled);
                return;
            }
        }
        onBindViewHolder(holder, position);
    }
}
