/*
 * Builds the view for one equalizer band. It finds the seek bar and label, attaches the adapter's
 * shared change listener and sets the bar's value range to -15..15. It colors the thumb overlay
 * and the progress fill with the color from MiscUtils.currentId() when enabled and a fixed color
 * when disabled. The progress drawable is a two-layer LayerDrawable: a fixed-color rounded track,
 * with a state-switching fill on top.
 */
package adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.BaseSingleDbQuery;
import app.core.MiscUtils;
import app.util4.CommonUtils;

import com.elift.hdplayer.R;
import com.prisario.music.view.SeekBar2;

public final class EqualizerSeekHolder extends RecyclerView.ViewHolder {
    public final EqualizerAdapter adapter;
    public final SeekBar2 seekBar;
    public final TextView label;
    public EqualizerSeekHolder(EqualizerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        seekBar = view.findViewById(R.id.equalizer_item_seek);
        seekBar.setClickDirectly(false);
        label = view.findViewById(R.id.equalizer_item_text);
        // Reads the adapter's listener once, at construction.
        seekBar.setOnSeekBarChangeListener(adapter.listener);
        SeekBar2 seekBar2 = this.seekBar;
        seekBar2.minValue = -15;
        seekBar2.maxValue = 15;
        int color = MiscUtils.currentId();
        seekBar2.setThumbOverlayColor(BaseSingleDbQuery.buildColorStateList(color, -9474193));
        StateListDrawable progressDrawable = new StateListDrawable();
        progressDrawable.addState(BaseSingleDbQuery.stateDisabled, CommonUtils.createRoundRectDrawable(50, -9474193));
        progressDrawable.addState(BaseSingleDbQuery.stateEnabled, CommonUtils.createRoundRectDrawable(50, color));
        Drawable[] layers = new Drawable[]{CommonUtils.createRoundRectDrawable(50, 1308622847), progressDrawable};
        LayerDrawable progress = new LayerDrawable(layers);
        // The android.R.id.background and android.R.id.progress ids let the progress bar find
        // which layer to clip as progress changes.
        progress.setId(0, android.R.id.background);
        progress.setId(1, android.R.id.progress);
        seekBar2.setProgressDrawable(progress);
    }
}
