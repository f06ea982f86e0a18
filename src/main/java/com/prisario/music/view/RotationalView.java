package com.prisario.music.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Round album art of the music player (AlbumPlayFragment) that turns while the song plays and the
 * view is attached, resuming where it stopped. With a visual effect shown behind it (effect mode)
 * the disc is drawn smaller so the effect shows around it; a shadow is drawn under real artwork.
 */
public class RotationalView extends AppCompatImageView {
    /** Share of the view the disc takes while an effect is shown around it. */
    private static final float EFFECT_SCALE = 0.8f;

    public final ObjectAnimator animator;
    /** Play time of the turn when it was stopped, in ms. */
    public long playTime;
    /** The song whose art is shown; the turn restarts when it changes. */
    public MediaItem mediaItem;
    public float degrees;
    public boolean attached;
    public boolean rotateEnabled;
    public boolean effectMode;
    public boolean showShadow;
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();

    public RotationalView(Context context) {
        this(context, null);
    }

    public RotationalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        // One turn in 30 s, driven through setDegrees.
        animator = ObjectAnimator.ofFloat(this, "degrees", 0.0f, 359.0f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(30000);
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setShadowLayer(24f, 0f, 0f, 0x66000000);
        // The shadow layer is drawn in software only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    private void updateAnimator() {
        if (rotateEnabled && attached) {
            if (!animator.isRunning()) {
                animator.start();
                animator.setCurrentPlayTime(playTime);
            }
        } else if (animator.isRunning()) {
            playTime = animator.getCurrentPlayTime();
            animator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateAnimator();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        updateAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        float radius = Math.min(cx, cy) * (effectMode ? EFFECT_SCALE : 1.0f);
        if (showShadow) {
            canvas.drawCircle(cx, cy, radius - 2f, shadowPaint);
        }
        canvas.save();
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        canvas.rotate(degrees, cx, cy);
        if (effectMode) {
            canvas.scale(EFFECT_SCALE, EFFECT_SCALE, cx, cy);
        }
        super.onDraw(canvas);
        canvas.restore();
    }

    @Keep
    public void setDegrees(float degrees) {
        if (this.degrees == degrees) {
            return;
        }
        this.degrees = degrees;
        invalidate();
    }

    public void setRotateEnabled(boolean enabled) {
        if (rotateEnabled != enabled) {
            rotateEnabled = enabled;
            updateAnimator();
        }
    }

    public void setEffectMode(boolean effectMode) {
        if (this.effectMode != effectMode) {
            this.effectMode = effectMode;
            invalidate();
        }
    }

    public void setShowShadow(boolean showShadow) {
        if (this.showShadow != showShadow) {
            this.showShadow = showShadow;
            invalidate();
        }
    }

    /** Shows a drawable resource, such as the default album art. */
    public void setImageDrawable(int resId) {
        setImageResource(resId);
    }

    public Drawable getImageDrawable() {
        return getDrawable();
    }
}
