/*
 * Shows an animated circle in an image view. The constructor styles the paint of a CircleRenderer
 * as an anti-aliased, round-capped stroke. It sets the renderer's radius from its width, height
 * and inset. It then wraps the renderer in a LoadingAnimator, which becomes the view's drawable.
 * Passing another renderer to setLoadingRenderer replaces only the drawable, while setColor keeps
 * writing to the circle renderer.
 */
package com.prisario.music.view.loadingview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import loading.CircleRenderer;
import loading.LoadingAnimator;
import loading.LoadingRenderer;

public class LoadingView extends AppCompatImageView {
    public final CircleRenderer renderer;
    public LoadingAnimator animator;


    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CircleRenderer circleRenderer = new CircleRenderer(context);
        Paint paint = circleRenderer.paint;
        paint.setAntiAlias(true);
        paint.setStrokeWidth(circleRenderer.strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The radius never gets smaller than half the stroke width
        float radius = Math.min(circleRenderer.width, circleRenderer.height) / 2.0F - circleRenderer.inset;
        float minRadius = (float) Math.ceil(circleRenderer.strokeWidth / 2.0F);
        // For example, with width 48, height 40, inset 20 and stroke width 5, the radius is 0 and
        // the minimum is ceil(2.5) = 3, so the radius becomes 3.
        circleRenderer.radius = radius < minRadius ? minRadius : radius;
        renderer = circleRenderer;
        setLoadingRenderer(renderer);
    }

    public void setLoadingRenderer(LoadingRenderer loadingRenderer) {
        this.animator = new LoadingAnimator(loadingRenderer);
        // The animator is passed to setImageDrawable, so it must be a Drawable.
        setImageDrawable(animator);
    }
    public void setColor(int color) {
            renderer.color = color;

    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
