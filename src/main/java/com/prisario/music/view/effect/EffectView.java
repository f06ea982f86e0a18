package com.prisario.music.view.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import app.effect.AbstractEffect;
import app.effect.GradientBarEffect;
import app.effect.RingBarEffect;
import app.effect.RingPulseEffect;
import app.effect.RoundedBarEffect;
import app.effect.ShardEffect;

/**
 * Draws the spectrum effect chosen in the settings ("preference_effect_type") around the album art
 * of the music player and of the effect chooser pages. The effect reads its fft levels, which the
 * spectrum listeners fill, on every draw.
 */
public class EffectView extends View {
    /** The drawn effect; null when the spectrum is off (type -1). */
    public AbstractEffect effect;
    /** True while the effect keeps redrawing itself (spawning pulses and shards). */
    public boolean animating = true;
    /** Leaves the middle circle free for the album art. */
    public boolean clipCenter = true;
    /** False for effect chooser pages that are not on screen; their levels are not updated. */
    public boolean playing = true;
    public boolean enabledDefaultColor = true;
    public int color = Color.WHITE;

    public EffectView(Context context) {
        super(context);
    }

    public EffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Picks the effect by type, in the order of the effect chooser's pages: 0 rounded bars,
     * 1 gradient bars, 2 ring bars, 3 ring pulses, 4 shards; any other value draws nothing.
     */
    public void setEffectDrawable(int type) {
        Context context = getContext();
        switch (type) {
            case 0:
                effect = new RoundedBarEffect(context, this);
                break;
            case 1:
                effect = new GradientBarEffect(context, this);
                break;
            case 2:
                effect = new RingBarEffect(context, this);
                break;
            case 3:
                effect = new RingPulseEffect(context, this);
                break;
            case 4:
                effect = new ShardEffect(context, this);
                break;
            default:
                effect = null;
        }
        if (effect != null) {
            effect.setColor(enabledDefaultColor ? Color.WHITE : color);
        }
        postInvalidate();
    }

    public void setColor(int color) {
        this.color = color;
        if (effect != null && !enabledDefaultColor) {
            effect.setColor(color);
        }
        postInvalidate();
    }

    /** With the default colour on, the effect is drawn white instead of the album's colour. */
    public void setEnabledDefaultColor(boolean enabled) {
        enabledDefaultColor = enabled;
        if (effect != null) {
            effect.setColor(enabled ? Color.WHITE : color);
        }
        postInvalidate();
    }

    public void setPlayState(boolean playing) {
        this.playing = playing;
        animating = playing;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (effect != null) {
            effect.draw(canvas, getWidth(), getHeight());
            if (animating) {
                postInvalidateOnAnimation();
            }
        }
    }
}
