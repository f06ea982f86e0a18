/*
 * Shows a volume tip with an icon, a text readout and a thumbless bar, and applies each step
 * through adjustVolume. A level runs from 0 to twice the system maximum. The part up to maxVolume
 * goes to AudioFocusController, and anything above it is sent to EffectController as a
 * loudness-enhancer fraction with volume boost enabled. That fraction is read back at the start of
 * the next call, so repeated presses continue from the combined level. Each call reposts hideTask
 * on the seek bar 700 ms later.
 */
package app.video.overlay;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.v_2;

import app.audioeffect.EffectController;
import app.hidemedia.DispatchRunnable;
import app.playback2.AudioFocusController;
import app.playback2.PlayerController;
import app.skin.ThemeManager;
import app.util3.AppUtils;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

import com.bumptech.glide.d_2;
import com.elift.hdplayer.R;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.view.SeekBarNoThumb;

public final class VolumeTip extends v_2 {
    /**
     * Read once when the class loads; both the step size and the 0..2*max level range derive from
     * it.
     */
    public static final int maxVolume = AudioFocusController.getInstance().getMaxVolume();
    public ImageView icon;
    public LinearLayout seekParent;
    public SeekBarNoThumb seekBar;
    public TextView text;
    /**
     * Fifteen steps span the system range, e.g. max 15 gives 1 and max 150 gives 10. A max below
     * 15 gives 0, which adjustVolume raises to 1.
     */
    public int step = maxVolume / 15;
    public final DispatchRunnable hideTask = new DispatchRunnable(this, 13);

    public VolumeTip(VideoPlayActivity videoPlayActivity) {
        super((LayoutInflater.Factory2) videoPlayActivity);
    }

    public final void adjustVolume(boolean increase) {
        boolean muted;
        super.b();
        PlayerController instance = PlayerController.getInstance();
        // Lowering calls restoreVolume only when the system volume is not already 0; raising
        // always calls it.
        if (!increase) {
            instance.getClass();
            if (AudioFocusController.getInstance().getVolume() == 0) {
                muted = true;
            } else {
                muted = false;
            }
            if (!muted) {
                instance.restoreVolume();
            }
        } else {
            instance.restoreVolume();
        }
        if (this.step < 1) {
            this.step = 1;
        }
        DispatchRunnable dispatchRunnable = this.hideTask;
        // Removing any pending hideTask here and reposting it at the end makes the 700 ms delay
        // count from the latest call.
        if (dispatchRunnable != null) {
            this.seekBar.removeCallbacks(dispatchRunnable);
        }
        int volume = AudioFocusController.getInstance().getVolume();
        EffectController.getInstance().getClass();
        float loudnessEnhancerProgress = EffectController.getLoudnessEnhancerProgress();
        int max = maxVolume;
        // At full system volume the loudness boost counts on top of it
        if (volume == max) {
            // For example, max 15 with enhancer progress 0.4 gives 15 + 6 = 21, the same level the
            // previous boosted call produced.
            volume = (int) ((((float) max) * loudnessEnhancerProgress) + ((float) volume));
        }
        int stepSize = this.step;
        if (increase) {
            volume += stepSize;
        } else {
            volume -= stepSize;
        }
        // Bounds the level to 0..2*max, e.g. 0..30 for max 15, so stepping past either end stays
        // at the limit.
        int level = d_2.clamp(volume, 0, max * 2);
        if (level > max) {
            String string = ((VideoPlayActivity) this.b).getString(R.string.cl_volume_boost);
            // The readout shows the full step count plus the boost in steps. With max 15, step 1
            // and level 21 it ends ": 15  +6", whose last four characters "  +6" get the -42183
            // span; a two-digit boost such as +15 colors only " +15".
            int maxLevel = max / stepSize;
            int boostLevel = level - max;
            String str = string + ": " + maxLevel + "  +" + (boostLevel / stepSize);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(-42183), str.length() - 4, str.length(), 33);
            this.text.setText(spannableStringBuilder);
            // The bar's max is maxVolume from a(), so in boost mode it shows only the amount above
            // max, from 0 to max.
            this.seekBar.setProgress(boostLevel);
            updateProgressStyle(true);
        } else {
            String string2 = ((VideoPlayActivity) this.b).getString(R.string.cl_volume);
            String str2 = string2 + ": " + (level / stepSize);
            this.text.setText(str2);
            this.seekBar.setProgress(level);
            updateProgressStyle(false);
            AudioFocusController.getInstance().setVolume(level);
        }
        float levelValue = (float) level;
        boolean boosted;
        if (level > max) {
            boosted = true;
        } else {
            boosted = false;
        }
        int iconRes;
        // Icon 3 marks boost, 2 any audible level, and 1 silence.
        if (boosted) {
            iconRes = R.drawable.video_ic_player_volume_dialog_3;
        } else if (levelValue > 0.0f) {
            iconRes = R.drawable.video_ic_player_volume_dialog_2;
        } else {
            iconRes = R.drawable.video_ic_player_volume_dialog_1;
        }
        if (iconRes != 0) {
            this.icon.setImageResource(iconRes);
        } else {
            this.icon.setVisibility(View.GONE);
        }
        if (level > max) {
            AudioFocusController.getInstance().setVolume(max);
            EffectController.getInstance().getClass();
            // Boost maps back to a 0..1 fraction: level 21 with max 15 gives 6 / 15 = 0.4, the
            // value read back at the next call.
            EffectController.setLoudnessEnhancer(((float) (level - max)) / ((float) max), true);
            EffectController.getInstance().getClass();
            EffectController.setVolumeBoost(true, true);
        } else {
            AudioFocusController.getInstance().setVolume(level);
            EffectController.getInstance().getClass();
            // At or below max the enhancer is cleared, so no boost lingers once the level leaves
            // boost range.
            EffectController.setLoudnessEnhancer(0.0f, true);
            EffectController.getInstance().getClass();
            EffectController.setVolumeBoost(false, true);
        }
        this.seekBar.postDelayed(this.hideTask, 700);
    }

    public final void updateProgressStyle(boolean boosted) {
        // Both color pairs are built on every call. Boost picks the pair of accent and -42183
        // instead of -2130706433 and accent.
        int radius = DensityUtils.dpToPx((VideoPlayActivity) this.b, 5.0f);
        LayerDrawable createProgressDrawable = AppUtils.createProgressDrawable(-2130706433, ThemeManager.getInstance().getCurrentTheme().getAccentColor(), radius);
        LayerDrawable createProgressDrawable2 = AppUtils.createProgressDrawable(ThemeManager.getInstance().getCurrentTheme().getAccentColor(), -42183, radius);
        SeekBarNoThumb seekBarNoThumb = this.seekBar;
        if (boosted) {
            createProgressDrawable = createProgressDrawable2;
        }
        seekBarNoThumb.setProgressDrawable(createProgressDrawable);
    }

    @Override
    public final void a() {
        super.a();
        // Puts the bar on the plain system scale; adjustVolume reuses the same max for the boost
        // portion.
        this.seekBar.setMax(maxVolume);
        this.seekBar.setProgress(AudioFocusController.getInstance().getVolume());
    }

    @Override
    public final int p() {
        return -2;
    }

    @Override
    public final Drawable i() {
        return null;
    }

    @Override
    public final int t() {
        return -2;
    }

    @Override
    public final View f() {
        View inflate = ((VideoPlayActivity) this.b).getLayoutInflater().inflate(R.layout.layout_video_player_volume_tip, null);
        this.icon = (ImageView) inflate.findViewById(R.id.video_play_tip_image);
        this.text = (TextView) inflate.findViewById(R.id.video_play_tip_text);
        SeekBarNoThumb seekBarNoThumb = (SeekBarNoThumb) inflate.findViewById(R.id.video_play_tip_progress);
        this.seekBar = seekBarNoThumb;
        int radius = DensityUtils.dpToPx((VideoPlayActivity) this.b, 5.0f);
        seekBarNoThumb.setProgressDrawable(AppUtils.createProgressDrawable(-2130706433, ThemeManager.getInstance().getCurrentTheme().getAccentColor(), radius));
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.layout_seek_parent);
        this.seekParent = linearLayout;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
        // A screen wider than tall gets a 36 dp left margin, otherwise 12 dp; the params object is
        // changed in place.
        if (CommonUtils.getScreenWidth((VideoPlayActivity) this.b) > CommonUtils.getScreenHeight((VideoPlayActivity) this.b, false)) {
            layoutParams.leftMargin = DensityUtils.dpToPx((VideoPlayActivity) this.b, 36.0f);
        } else {
            layoutParams.leftMargin = DensityUtils.dpToPx((VideoPlayActivity) this.b, 12.0f);
        }
        return inflate;
    }

    @Override
    public final void g() {
        super.g();
    }

    @Override
    public final void b() {
        throw null;
    }
}
