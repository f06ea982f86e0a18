/*
 * Glide view target that shows loaded cover art on a RotationalView and tints an EffectView to
 * match. A loaded BitmapWrapper supplies the bitmap and an optional Palette, the chosen swatch
 * sets the effect colour, and the shadow is shown. On failure, or while loading with no image yet,
 * a default cover chosen by the fragment's effectType is shown. On failure the effect view also
 * goes back to its default colour and drawable, and the shadow is hidden.
 */
package artwork;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.play.AlbumPlayFragment;
import app.util2.LogUtil;
import app.util4.BitmapWrapper;

import com.elift.hdplayer.R;
import com.prisario.music.view.RotationalView;
import com.prisario.music.view.effect.EffectView;

import java.util.Collections;
import java.util.List;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

import target.ViewTarget;

public final class RotationalViewBinder extends ViewTarget {
    public final EffectView effectView;
    public final AlbumPlayFragment playState;

    public RotationalViewBinder(RotationalView rotationalView, EffectView effectView, AlbumPlayFragment fragment) {
        super(rotationalView);
        this.effectView = effectView;
        this.playState = fragment;
    }

    @Override
    public final void onResourceReady(Object o) {
        BitmapWrapper bitmapWrapper = (BitmapWrapper) o;
        boolean b = LogUtil.inCompany;
        ((RotationalView) this.view).setImageDrawable(new BitmapDrawable(this.effectView.getResources(), bitmapWrapper.bitmap));
        this.effectView.setEnabledDefaultColor(false);
        // Stays -1 (0xFFFFFFFF as an ARGB int) when there is no palette or no swatch, and that
        // value goes to setColor.
        int i = -1;
        Palette palette = bitmapWrapper.key;
        if (palette != null) {
            // The vibrant swatch is preferred. Without one, the first swatch in the palette is
            // used.
            Palette.Swatch swatch2 = palette.getSwatchForTarget(Target.VIBRANT);
            if (swatch2 == null) {
                List list = Collections.unmodifiableList(palette.getSwatches());
                if (!list.isEmpty()) {
                    swatch2 = (Palette.Swatch) list.get(0);
                }
            }
            if (swatch2 != null) {
                int color = swatch2.getRgb();
                // Each channel is scaled by 0.8, then the HSV value is forced to 1, which keeps
                // hue and saturation at full brightness. For example, rgb(200, 100, 50) becomes
                // rgb(160, 80, 40) and ends at about rgb(255, 128, 64).
                int rgb = Color.rgb((int) (Color.red(color) * 0.8f), (int) (Color.green(color) * 0.8f), (int) (Color.blue(color) * 0.8f));
                float[] exc = new float[3];
                Color.colorToHSV(rgb, exc);
                exc[2] = 1.0f;
                int HSVToColor = Color.HSVToColor(exc);
                i = HSVToColor;
            }
        }
        this.effectView.setColor(i);
        ((RotationalView) this.view).setShowShadow(true);
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        boolean b = LogUtil.inCompany;
        RotationalView rotationalView = (RotationalView) this.view;
        AlbumPlayFragment fragment = this.playState;
        rotationalView.setImageDrawable(fragment.effectType == -1 ? R.drawable.default_music_play_album : R.drawable.default_music_play_album_2);
        this.effectView.setEnabledDefaultColor(true);
        this.effectView.setEffectDrawable(this.playState.effectType);
        ((RotationalView) this.view).setShowShadow(false);
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
        // The placeholder is set only when the view is empty, so a previous cover stays visible
        // while the next one loads.
        if (((RotationalView) this.view).getImageDrawable() == null) {
            RotationalView rotationalView = (RotationalView) this.view;
            AlbumPlayFragment fragment = this.playState;
            rotationalView.setImageDrawable(fragment.effectType == -1 ? R.drawable.default_music_play_album : R.drawable.default_music_play_album_2);
        }
    }
}
