/*
 * Draws an animated two-layer wave that fills a circle up to the level set by updateProgress.
 * onSizeChanged precomputes one sine period for each layer across the width, with amplitudes of 30
 * and 15 pixels. Each onDraw rotates those samples by two scrolling offsets through
 * resetPositionY, clips to a circle, and draws one vertical line per x column from the wave
 * surface to the bottom. It then advances the offsets and calls postInvalidate, so the view keeps
 * redrawing itself. The arrays are sized from mTotalWidth, which onMeasure sets, rather than from
 * the w passed to onSizeChanged; this relies on measure running before layout calls onSizeChanged.
 */
package com.prisario.ffmpegtrimlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.elift.hdplayer.R;

import app.util4.DensityUtils;

public class DynamicWave extends View {

    private DrawFilter mDrawFilter;

    private View mView;

    // Base y offsets of the first wave, one per x pixel
    private float[] mYPositions;

    /**
     * Base y offsets of the second, lower-amplitude wave, one per x pixel, the same length as
     * mYPositions.
     */
    private float[] mYTwoPositions;

    /**
     * Current shift in pixels into mYTwoPositions; at draw time it stays between 0 and mTotalWidth
     * inclusive because onDraw wraps it.
     */
    private int mXTwoOffset;

    /**
     * Current shift in pixels into mYPositions, wrapped the same way as mXTwoOffset.
     */
    private int mXOneOffset;

    private float mCycleFactorW;

    private static final int OFFSET_Y = 0;

    /**
     * Pixels the first wave moves per frame, converted from TRANSLATE_X_SPEED_ONE dp in the
     * constructor.
     */
    private int mXOffsetSpeedOne;

    private int mXOffsetSpeedTwo;

    private Paint mWavePaint;

    private Paint mTwoWavePaint;

    private final static int TRANSLATE_X_SPEED_ONE = 3;
    private final static int TRANSLATE_X_SPEED_TWO = 3;

    // Wave samples shifted by the current horizontal offsets
    private float[] mResetTwoYPositions;
    private float[] mResetOneYPositions;
    private static final float STRETCH_FACTOR_A = 15;

    private Paint circlePaint;

    private static final int PAINT_WAVE_COLOR = 0xFAF95A34;
    private int circleRadius;

    private Path path;
    /**
     * Fill height in pixels, recomputed from mUpdateProgress at the start of every onDraw.
     */
    private float progress;
    /**
     * Fill level from updateProgress, which onDraw treats as hundredths of the view height.
     */
    private int mUpdateProgress;
    private int mTotalHeight;
    private int mTotalWidth;
    private int offset;

    public DynamicWave(Context context) {
        this(context, null);
    }

    public DynamicWave(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicWave(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mXOffsetSpeedOne = DensityUtils.dpToPx(context, TRANSLATE_X_SPEED_ONE);
        mXOffsetSpeedTwo = DensityUtils.dpToPx(context, TRANSLATE_X_SPEED_TWO);

        mWavePaint = new Paint();
        mWavePaint.setAntiAlias(true);
        mWavePaint.setStyle(Paint.Style.FILL);
        mWavePaint.setColor(getResources().getColor(R.color.vt_theme_color));

        mTwoWavePaint = new Paint();
        mTwoWavePaint.setAntiAlias(true);
        mTwoWavePaint.setStyle(Paint.Style.FILL);
        mTwoWavePaint.setColor(getResources().getColor(R.color.vt_theme_color_60));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(4);
        circlePaint.setStyle(Paint.Style.STROKE);
        // -1 is the ARGB int with every bit set, that is, opaque white.
        circlePaint.setColor(-1);

        path = new Path();
    }

    // Rotates both wave arrays by their current offsets so the waves appear to move
    private void resetPositionY() {
        // The rotation takes two copies: with width 200 and offset 50, source 50..199 lands at
        // 0..149 and source 0..49 lands at 150..199.
        System.arraycopy(mYPositions, mXOneOffset, mResetOneYPositions, 0,
                mYPositions.length - mXOneOffset);
        System.arraycopy(mYPositions, 0, mResetOneYPositions,
                mYPositions.length - mXOneOffset, mXOneOffset);
        System.arraycopy(mYTwoPositions, mXTwoOffset, mResetTwoYPositions, 0,
                mYTwoPositions.length - mXTwoOffset);
        System.arraycopy(mYTwoPositions, 0, mResetTwoYPositions,
                mYTwoPositions.length - mXTwoOffset, mXTwoOffset);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The multiply happens in int before the float divide: a level of 40 on a view 300 pixels
        // high gives 12000 / 100 = 120 pixels of fill.
        progress = mUpdateProgress * mTotalHeight / 100.0F;
        path.reset();
        // The circle is centred in the view with a radius of half the width, so it matches the
        // bounds only when the view is square.
        path.addCircle(mTotalWidth / 2, mTotalHeight / 2, circleRadius, Path.Direction.CW);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Saving here lets the restore after the loop drop the circular clip before the offsets
        // change.
        canvas.save();
        super.onDraw(canvas);
        canvas.clipPath(path);
        resetPositionY();
        for (int i = 0; i < mTotalWidth; i++) {
            // The top of each line is the fill height raised by the sample, so positive sine
            // values lift the surface; the second layer's line is drawn over the first in the same
            // column.
            canvas.drawLine(i, mTotalHeight - progress - mResetOneYPositions[i],
                    i, mTotalHeight, mWavePaint);
            canvas.drawLine(i, mTotalHeight - progress - mResetTwoYPositions[i],
                    i, mTotalHeight, mTwoWavePaint);
        }
        canvas.restore();

        // Because index i reads sample i + offset, growing the offsets makes the wave pattern
        // appear to slide left on the next frame.
        mXTwoOffset = mXTwoOffset + mXOffsetSpeedTwo;
        mXOneOffset = mXOneOffset + mXOffsetSpeedOne;
        // Wrap the offsets around once they pass the view width
        if (mXOneOffset > mTotalWidth) {
            mXOneOffset = 0;
        }
        if (mXTwoOffset > mTotalWidth) {
            mXTwoOffset = 0;
        }
        // Calling postInvalidate from inside onDraw schedules the next frame, so the animation
        // runs as long as the view is being drawn.
        postInvalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mTotalWidth = getMeasuredWidth();
        mTotalHeight = getMeasuredHeight();
        circleRadius = mTotalWidth / 2;

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // All four arrays have exactly one entry per pixel column, which matches the loop bound in
        // onDraw.
        mYPositions = new float[mTotalWidth];
        mYTwoPositions = new float[mTotalWidth];
        mResetOneYPositions = new float[mTotalWidth];
        mResetTwoYPositions = new float[mTotalWidth];
        // One full sine period across the view width
        mCycleFactorW = (float) (2 * Math.PI / mTotalWidth);
        for (int i = 0; i < mTotalWidth; i++) {
            // Values range from -30 to 30 pixels; because OFFSET_Y is 0, the wave is centred on
            // the fill level.
            mYPositions[i] = (float) (OFFSET_Y + Math.sin(mCycleFactorW * i) * 30);
        }
        for (int i = 0; i < mTotalWidth; i++) {
            mYTwoPositions[i] = (float) (OFFSET_Y + Math.sin(mCycleFactorW * i) * 15);
        }
    }

    /**
     * Stores the level that onDraw reads, so 50 fills the circle up to half the view height, and
     * then requests a redraw.
     */
    public void updateProgress(int progress) {
        mUpdateProgress = progress;
        invalidate();
    }
}
