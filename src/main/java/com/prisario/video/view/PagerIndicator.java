/*
 * Draws a row of equal circles, one per page, with a pill-shaped marker over the selected one. The
 * marker slides to a new position through a short animation. Sizes and colours start from dp
 * defaults and can be overridden by styled attributes or setters. setViewPager or setDotCount
 * supply the count. setCurrentPosition records the old and new index and starts the animator.
 * onDraw places the marker on the current dot when animationProgress is exactly 1, and otherwise
 * blends between the previous and target dot centres.
 */
package com.prisario.video.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import app.core.MiscUtils;

import com.airbnb.lottie.IndicatorUpdateListener;

import styleable.AttributeIds;

public class PagerIndicator extends View {
  public static final int UNSELECTED_COLOR =
      Color.parseColor("#E0E0E0");
  public static final int SELECTED_COLOR =
      Color.parseColor("#2196F3");

  public int circleColor = UNSELECTED_COLOR;
  public int selectedColor = SELECTED_COLOR;
  public int circleRadius;
  public int selectedWidth;
  public int dotHeight;
  public int dotPadding;

  public int dotCount;
  public int currentPosition;
  /**
   * 1 means at rest; setCurrentPosition sets it to 0 when a move starts.
   */
  public float animationProgress = 1f;
  public int previousPosition = 0;
  /**
   * Target index of the running slide; previousPosition is where the slide starts.
   */
  public int animationStep = 0;

  public Paint circlePaint;
  public Paint selectedPaint;
  public ValueAnimator positionAnimator;
  public ViewPager viewPager;

  public PagerIndicator(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public static int dpToPx(Context context, float dp) {
    // Rounds to the nearest pixel. Example: 8 dp at density 2.75 gives 22.0 + 0.5 = 22.5, which
    // truncates to 22.
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  public PagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    circleRadius = dpToPx(context, 8);
    selectedWidth = dpToPx(context, 24);
    dotHeight = dpToPx(context, 8);
    dotPadding = dpToPx(context, 8);

    if (attrs != null) {
      // The indices 0 to 5 refer to positions in AttributeIds.indicatorAttrs and must follow that
      // array's order.
      TypedArray a =
          context.obtainStyledAttributes(attrs, AttributeIds.indicatorAttrs);
      circleColor = a.getColor(0, circleColor);
      selectedColor = a.getColor(3, selectedColor);
      circleRadius = a.getDimensionPixelSize(1, circleRadius);
      selectedWidth = a.getDimensionPixelSize(5, selectedWidth);
      dotHeight = a.getDimensionPixelSize(4, dotHeight);
      dotPadding = a.getDimensionPixelSize(2, dotPadding);
      a.recycle();
    }

    circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    circlePaint.setColor(circleColor);
    circlePaint.setStyle(Paint.Style.FILL);

    selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    selectedPaint.setColor(selectedColor);
    selectedPaint.setStyle(Paint.Style.FILL);

    positionAnimator = ValueAnimator.ofFloat(0f, 1f);
    // The default is 200 ms, which setAnimationDuration can change.
    positionAnimator.setDuration(200);
    positionAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    positionAnimator.addUpdateListener(new IndicatorUpdateListener(this, 2));
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Nothing is drawn until a count has been set.
    if (dotCount == 0) return;

    int x = dotPadding;
    int centerY = getHeight() / 2;

    for (int i = 0; i < dotCount; i++) {
      // The dots are spaced 2r + padding apart. Example: r = 8 px and padding = 8 px put the
      // centres at 16, 40 and 64.
      int cx = x + circleRadius + (circleRadius * 2 + dotPadding) * i;
      canvas.drawCircle(cx, centerY, circleRadius, circlePaint);
    }

    // An exact float comparison, so the marker snaps to currentPosition only when progress is
    // precisely 1.
    if (animationProgress == 1f) {
      int selectedX =
          x + circleRadius + (circleRadius * 2 + dotPadding) * currentPosition;
      drawSelectedDot(canvas, selectedX, centerY);
    } else {
      int fromX = x + circleRadius + (circleRadius * 2 + dotPadding) * previousPosition;
      int toX =
          x + circleRadius + (circleRadius * 2 + dotPadding) * animationStep;
      // The marker's x comes from MiscUtils.lerp, given both centres and the current progress.
      float animX = MiscUtils.lerp(toX, fromX, animationProgress, fromX);
      drawSelectedDot(canvas, animX, centerY);
    }
  }

  /**
   * The pill is selectedWidth wide and dotHeight tall. Its corner radius is half the height, so
   * the ends are semicircles; the default is 24 by 8 dp.
   */
  public void drawSelectedDot(Canvas canvas, float centerX, float centerY) {
    RectF rect =
        new RectF(
            centerX - selectedWidth / 2f,
            centerY - dotHeight / 2f,
            centerX + selectedWidth / 2f,
            centerY + dotHeight / 2f);
    canvas.drawRoundRect(rect, dotHeight / 2f, dotHeight / 2f, selectedPaint);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The view padding plus n diameters plus n + 1 gaps. Example: 3 dots with r = 8 and a gap of 8
    // give 48 + 32 = 80 px.
    int desiredWidth =
        getPaddingLeft()
            + (circleRadius * 2 * dotCount)
            + (dotPadding * (dotCount + 1))
            + getPaddingRight();
    int desiredHeight =
        getPaddingTop() + Math.max(dotHeight, circleRadius * 2) + getPaddingBottom();
    int width = View.resolveSize(desiredWidth, widthMeasureSpec);
    int height = View.resolveSize(desiredHeight, heightMeasureSpec);
    setMeasuredDimension(width, height);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops the animator so it no longer drives redraws of a detached view.
    if (positionAnimator != null) positionAnimator.cancel();
  }

  public void setAnimationDuration(long duration) {
    positionAnimator.setDuration(duration);
  }

  public void setCircleColor(int color) {
    this.circleColor = color;
    circlePaint.setColor(color);
    invalidate();
  }

  public void setCircleRadius(int radius) {
    // Takes dp, but only invalidates; the measured size is not recomputed until another layout
    // pass.
    this.circleRadius = dpToPx(getContext(), radius);
    invalidate();
  }

  public void setCurrentPosition(int position) {
    if (position != currentPosition) {
      // A running slide is cancelled, and the new slide starts from the previous logical position,
      // not from where the marker is drawn.
      if (positionAnimator.isRunning()) positionAnimator.cancel();
      previousPosition = currentPosition;
      animationStep = position;
      animationProgress = 0f;
      positionAnimator.start();
      currentPosition = position;
    }
  }

  public void setDotCount(int count) {
    this.dotCount = count;
    // The width depends on the count, so a layout pass is requested.
    requestLayout();
    invalidate();
  }

  public void setPadding(int padding) {
    this.dotPadding = dpToPx(getContext(), padding);
    invalidate();
  }

  public void setSelectedColor(int color) {
    this.selectedColor = color;
    selectedPaint.setColor(color);
    invalidate();
  }

  public void setViewPager(ViewPager viewPager) {
    // Passing the pager already set is a no-op.
    if (this.viewPager == viewPager) return;

    if (viewPager.getAdapter() == null) {
      throw new IllegalStateException("ViewPager does not have adapter instance.");
    }

    this.viewPager = viewPager;
    // The count and position are read once, and the marker jumps without animation. No page
    // listener is registered here, so page changes must reach setCurrentPosition from outside.
    this.dotCount = viewPager.getAdapter().getCount();
    this.currentPosition = viewPager.getCurrentItem();
    this.animationProgress = 1f;
    requestLayout();
    invalidate();
  }
}
