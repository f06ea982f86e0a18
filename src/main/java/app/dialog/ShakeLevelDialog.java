/*
 * Edits shake sensitivity with a seek bar plus minus and plus buttons, showing the level as
 * progress plus one. The value is stored as a fraction of the bar's maximum under
 * "preference_shake_level", default 0.5, and turned back into progress when the view is built. OK
 * saves the fraction, sets ShakeDetector's threshold from it and notifies the activity with
 * ShakeChangedEvent before dismissing. The cancel button is relabeled Reset and only moves the bar
 * back to the middle, without saving.
 */
package app.dialog;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.view.SeekBar2;

import app.core.MiscUtils;
import app.playback2.ShakeDetector;
import app.skin.AbstractTheme;
import app.skin.Theme;
import app.ui.misc.PreferenceHelper;
import app.util4.CommonUtils;
import app.views.SeekBar2Listener;

public class ShakeLevelDialog extends BaseDialogFragment implements View.OnClickListener, SeekBar2Listener {

    public TextView levelText;
    public SeekBar2 seekBar;

    @Override
    public void onStartTrackingTouch(SeekBar2 seekBar2) {
    }

    @Override
    public void onProgressChanged(SeekBar2 seekBar2, int progress, boolean fromUser) {
        // The label is one-based: progress 0 shows 1, so with a maximum of 10 the label runs from
        // 1 to 11.
        levelText.setText(String.valueOf(progress + 1));
    }

    @Override
    public void onStopTrackingTouch(SeekBar2 seekBar2) {
    }

    @Override
    public boolean interpretTag(Theme theme, Object obj, View view) {
        // Round theme buttons get an accent tint and a circular ripple on the secondary button
        // color. The seek bar tag gets an accent thumb and a two-color progress drawable with 4 as
        // its last argument. Both tags report handled even when the view type does not match.
        if ("dialogImageThemeButton".equals(obj)) {
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(theme.getAccentColor()));
                view.setBackground(CommonUtils.createCircleRipple(0, ((AbstractTheme) theme).getSecondaryButtonColor()));
            }
            return true;
        } else if (!"dialogSeekBar".equals(obj)) {
            return super.interpretTag(theme, obj, view);
        } else {
            if (view instanceof SeekBar2) {
                AbstractTheme abstractTheme = (AbstractTheme) theme;
                SeekBar2 seekBar2 = (SeekBar2) view;
                seekBar2.setThumbOverlayColor(ColorStateList.valueOf(theme.getAccentColor()));
                seekBar2.setProgressDrawable(CommonUtils.createProgressDrawable(abstractTheme.getSecondaryButtonColor(), theme.getAccentColor(), 4));
            }
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_button_cancel) {
            // Reset only moves the bar: with a maximum of 9 it lands on (int) 4.5 = 4, and nothing
            // is saved until OK.
            seekBar.setProgress((int) (((float) seekBar.getMax()) * 0.5f));
        } else if (id == R.id.dialog_button_ok) {
            int progress = seekBar.getProgress();
            // This holds the fraction progress/max, not a maximum; progress 3 of 10 gives 0.3.
            float max = ((float) progress) / ((float) seekBar.getMax());
            PreferenceHelper.getInstance().putFloat("preference_shake_level", max);
            // The live detector is updated right away from the same fraction, passed to
            // MiscUtils.lerp together with 1.0, 1400 and 800.
            ShakeDetector.getInstance().threshold = MiscUtils.lerp(1.0f, max, 1400.0f, 800.0f);
            activity.onCustomEvent(new ShakeChangedEvent());
            dismiss();
        } else if (id == R.id.shake_level_minus) {
            // Minus and plus step by one and clamp the progress to the range 0 to the bar's
            // maximum.
            seekBar.setProgress(Math.max(0, seekBar.getProgress() - 1));
        } else if (id == R.id.shake_level_plus) {
            seekBar.setProgress(Math.min(seekBar.getMax(), seekBar.getProgress() + 1));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_shake_level, null);
        levelText = (TextView) inflate.findViewById(R.id.shake_level_number);
        seekBar = (SeekBar2) inflate.findViewById(R.id.shake_level_seek);
        seekBar.setOnSeekBarChangeListener(this);
        float float1 = PreferenceHelper.getInstance().getFloat("preference_shake_level", 0.5f);
        SeekBar2 seekBar2 = this.seekBar;
        // A stored fraction of 0.5 on a bar with maximum 10 becomes progress (int) 5.0 = 5.
        seekBar2.setProgress((int) (((float) seekBar2.getMax()) * float1));
        inflate.findViewById(R.id.shake_level_minus).setOnClickListener(this);
        inflate.findViewById(R.id.shake_level_plus).setOnClickListener(this);
        inflate.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        inflate.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        // The cancel button is repurposed: its text becomes Reset and onClick treats its click as
        // a reset.
        TextView textView = (TextView) inflate.findViewById(R.id.dialog_button_cancel);
        textView.setText(R.string.reset);
        textView.setOnClickListener(this);
        return inflate;
    }
}
