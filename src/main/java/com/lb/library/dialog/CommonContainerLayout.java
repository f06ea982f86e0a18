/*
 * Container that rounds the corners of its content in one of three ways, chosen by setRadiusArray.
 * Zero radii leave drawing untouched. Equal radii clip through a rounded outline on a hardware
 * layer. Differing radii use a software layer and clip each draw to a rounded-rectangle path,
 * which is rebuilt on size changes because it depends on width and height.
 */
package com.lb.library.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.common.AppHelper;

import outline.RoundRectOutlineProvider;

import com.lb.library.configuration.ConfigurationFrameLayout;

/**
 * ## Description
 * dialog 内容父容器, 用于设置圆角幅度
 */
public class CommonContainerLayout extends ConfigurationFrameLayout {
    public final Path clipPath;
    /**
     * Holds the result of AppHelper.expandRadii. Path.addRoundRect reads eight values from it, an
     * x and y radius for each corner.
     */
    public float[] radii;
    public int clipMode = 0;

    public CommonContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.clipPath = new Path();
    }

    @Override
    public final void draw(Canvas canvas) {
        // -1 marks that nothing was saved, since Canvas.save never returns a negative count. An
        // empty path, meaning the size is not yet known, leaves drawing unclipped.
        int saveCount = -1;
        if (clipMode == 2) {
            Path temp = this.clipPath;
            if (!temp.isEmpty()) {
                saveCount = canvas.save();
                canvas.clipPath(temp);
            }
        }
        super.draw(canvas);
        if (saveCount != -1) {
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.clipMode == 2) {
            float[] radii = this.radii;
            if (radii != null) {
                Path path = this.clipPath;
                // Reset first so the rectangle from the old size is not kept. A zero width or
                // height leaves the path empty.
                path.reset();
                if (w > 0 && h > 0) {
                    path.addRoundRect(new RectF(0.0f, 0.0f, w, h), radii, Path.Direction.CW);
                }
            }
        }
    }

    public void setRadiusArray(float[] radii) {
        int mode;
        boolean allEqual = true;
        boolean allZero = true;
        this.radii = AppHelper.expandRadii(radii);
        // The mode is judged from the caller's array, not the expanded one, and it must hold at
        // least one value. For example, {8,8,8,8} gives 1, {8,0,8,0} gives 2 and {0,0,0,0} gives
        // 0; negative values never clear allZero.
        float firstRadius = radii[0];

        for (float radius : radii) {
            if (allZero && radius > 0.0F) {
                allZero = false;
            }
            if (allEqual && !AppHelper.floatEquals(radius, firstRadius)) {
                allEqual = false;
            }
        }
        // 0: 无圆角, 1: 统一圆角, 2: 各角不同
        if (allZero) {
            mode = 0;
        } else if (allEqual) {
            mode = 1;
        } else {
            mode = 2;
        }

        this.clipMode = mode;
        if (mode == 1) {
            this.setClipToOutline(true);
            this.setOutlineProvider(new RoundRectOutlineProvider(this.radii[0]));
            this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            this.setClipToOutline(false);
            this.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            if (this.clipMode == 2) {
                this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                float[] radii2 = this.radii;
                // The path is also built here because the view may already be laid out. Before
                // layout the size is 0, and the path stays empty until onSizeChanged.
                int width = this.getWidth();
                int height = this.getHeight();
                Path path = this.clipPath;
                path.reset();
                if (width > 0 && height > 0) {
                    path.addRoundRect(new RectF(0.0f, 0.0f, width, height), radii2, Path.Direction.CW);
                }
            } else {
                this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }

        this.postInvalidate();

    }
}
