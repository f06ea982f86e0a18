/*
 * Holds one equalizer band row: a SeekBar2 limited to -15..15 plus a value text. The constructor
 * wires the adapter's shared seek listener and builds the bar's thumb colours and layered progress
 * drawable from the current theme. interpretTag colours the text for the "equalizer_itemTextColor"
 * tag.
 */
package adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.BaseSingleDbQuery;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util4.CommonUtils;

import com.elift.hdplayer.R;
import com.prisario.music.view.SeekBar2;
import android.graphics.Color;

public final class EqualizerBandHolder extends RecyclerView.ViewHolder implements TagInterpreter {
    public final EqualizerBandAdapter adapter;

    public final SeekBar2 seekBar;
    public final TextView valueText;

    public EqualizerBandHolder(EqualizerBandAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        seekBar = view.findViewById(R.id.equalizer_item_seek);
        valueText = view.findViewById(R.id.equalizer_item_text);
        // The listener is read once, here. A listener set on the adapter later does not reach
        // holders that already exist.
        seekBar.setOnSeekBarChangeListener(adapter.seekBarListener);
        seekBar.minValue = -15;
        seekBar.maxValue = 15;
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        seekBar.setThumbOverlayColor(BaseSingleDbQuery.buildColorStateList(theme.getAccentColor(), theme.isLightMode() ? -9474193 : -4013374));
        int bg2 = theme.isLightMode() ? 855638016 : 872415231;
        int color = theme.getAccentColor();
        int bg = theme.isLightMode() ? -9474193 : -4013374;
        // The fill drawable switches by enabled state: the theme accent when enabled, a fixed
        // light or dark mode colour when disabled.
        StateListDrawable colorDrawable = new StateListDrawable();
        colorDrawable.addState(BaseSingleDbQuery.stateDisabled, CommonUtils.createRoundRectDrawable(50, bg));
        colorDrawable.addState(BaseSingleDbQuery.stateEnabled, CommonUtils.createRoundRectDrawable(50, color));
        // Layer 0 is the track and layer 1 the fill. The ids below let the progress bar find each
        // layer, as it looks them up by android.R.id.background and android.R.id.progress.
        LayerDrawable progress = new LayerDrawable(new Drawable[]{CommonUtils.createRoundRectDrawable(50, bg2), colorDrawable});
        progress.setId(0, android.R.id.background);
        progress.setId(1, android.R.id.progress);
        seekBar.setProgressDrawable(progress);
        // Bar text uses the accent colour in light mode and a fixed colour in dark mode.
        seekBar.setTextColor(theme.isLightMode() ? theme.getAccentColor() : -1);
    }

    @Override
    public boolean interpretTag(Theme theme, Object obj, View view) {
        if ("equalizer_itemTextColor".equals(obj)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(BaseSingleDbQuery.buildColorStateList(theme.isLightMode() ? Color.BLACK : Color.WHITE, theme.isLightMode() ? -2135048771 : -2130706433));
            }
            return true;
        }
        // Other tags are left unhandled.
        return false;
    }
}
