/*
 * The constructor ties a linear, endlessly restarting 0-to-1 ValueAnimator to the renderer. On
 * each tick the fraction goes to computeRender and the drawable invalidates itself, so draw then
 * paints that frame inside the drawable's bounds. start, stop and isRunning drive the animator,
 * and stop also resets the renderer so the next draw shows its first frame.
 */
package loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Drawable that runs a LoadingRenderer in an endless loop while started.
 */
public final class LoadingAnimator extends Drawable implements Animatable {
    public final LoadingRenderer renderer;
    public final ValueAnimator animator;

    public LoadingAnimator(LoadingRenderer renderer) {
        this.renderer = renderer;
        this.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        // One loop lasts renderer.duration, which is read once here, so changing it later does not
        // change the loop length.
        this.animator.setDuration(renderer.duration);
        this.animator.setRepeatCount(ValueAnimator.INFINITE);
        this.animator.setRepeatMode(ValueAnimator.RESTART);
        this.animator.setInterpolator(new LinearInterpolator());
        // computeRender runs before invalidateSelf so that the redraw it triggers shows the new
        // frame.
        this.animator.addUpdateListener(animation -> {
            renderer.computeRender((Float) animation.getAnimatedValue());
            invalidateSelf();
        });
    }

    @Override
    public void draw(Canvas canvas) {
        // Empty bounds mean the drawable has no size yet, so the renderer is not asked to draw.
        if (!getBounds().isEmpty()) {
            // Saving and restoring around the renderer keeps any canvas changes it makes out of
            // the rest of the drawing.
            int count = canvas.save();
            renderer.draw(canvas, getBounds());
            canvas.restoreToCount(count);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        renderer.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        renderer.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // The float size is truncated, so 24.7 px gives 24.
        return (int) renderer.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) renderer.height;
    }

    @Override
    public void start() {
        // This guard keeps a second start call from restarting the loop at progress 0.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        // The animator is cancelled before the reset so that no later update overwrites the first
        // frame.
        animator.cancel();
        renderer.reset();
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
