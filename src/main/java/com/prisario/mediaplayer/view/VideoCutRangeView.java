/*
 * Shows a trim range over a horizontal strip: leftRange and rightRange, fractions of rangeRect's
 * width, mark the kept span, the area outside is masked, and a handle sits just outside each end.
 * touchMode ties touch handling to drawing: 0 is idle, 1 shows a playhead moved by taps, and 2 or
 * 3 drag the left or right handle and draw it pressed. Handle drags report through
 * onViewRangeChanged and playhead moves through onViewRangeDragged. Until setScrollPaintBitmap is
 * called the view is in scrollable mode, where touches are ignored and grip icons are drawn in the
 * middle.
 */
package com.prisario.mediaplayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.hidemedia.DispatchRunnable;

import app.common.BaseSingleDbQuery;

import com.prisario.music.activity.video.VideoCutActivity;

import app.video.player.SeekStartTask;

import app.video.player.VideoRangePlayer;

import resources.AttributeIds;

import app.tasks.ColorMath;

import executor.CancellableTask;


public class VideoCutRangeView extends View {

    public Drawable leftHandle, rightHandle;
    public Drawable gripDrawable;
    /**
     * handleWidth sizes the grip icons and gripSpacing separates them; the handle rectangles get
     * their width in onSizeChanged instead.
     */
    public int handleWidth, gripSpacing;
    public float borderWidth, playheadWidth;
    public final Rect leftHandleRect, rightHandleRect, rangeRect;
    /**
     * After a handle drag, the dragged end is kept at least minRange away from the other end.
     */
    public float leftRange = 0f, rightRange = 1f;
    public final Paint paint;
    public int maskColor = 0x4D000000, borderColor = Color.WHITE, playheadColor = Color.GREEN;
    public float playPosition;
    public float minRange;
    /**
     * Which of the three grips, indexed -1, 0 and 1, is drawn opaque; 0 is the centre grip.
     */
    public int activeIndex;
    public boolean scrollable = true;
    /**
     * Set to 1 by a tap off the handles or by setPlayProgress, and to 2 or 3 by a press on a
     * handle; only the handle modes are cleared on UP or CANCEL, so the playhead stays visible
     * once shown.
     */
    public int touchMode;
    public OnViewRangeChangedListener rangeListener;

    /**
     * Told when a handle moves (onViewRangeChanged, dragged true for the user's drags) and when the
     * playhead is moved to a point to seek to (onViewRangeDragged with leftOrRight true).
     */
    public interface OnViewRangeChangedListener {
        void onViewRangeChanged(VideoCutRangeView rangeView, boolean dragged, float leftRange, float rightRange);

        void onViewRangeDragged(VideoCutRangeView rangeView, boolean leftOrRight, float range);
    }
    public final DispatchRunnable dispatchRunnable = new DispatchRunnable(this, 20);

    public VideoCutRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderWidth = 2f;
        playheadWidth = 2f;
        // Without attrs the field defaults stand, and handleWidth and gripSpacing stay 0.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, AttributeIds.videoCutRangeView);
            // Indices 0 and 9 are the left and right handle drawables and 1 is the grip; an id of
            // 0 leaves that drawable null, and onDraw then skips it.
            int res = ta.getResourceId(0, 0);
            if (res != 0) {
                leftHandle = ColorMath.getDrawable(context, res);
            }
            res = ta.getResourceId(9, 0);
            if (res != 0) {
                rightHandle = ColorMath.getDrawable(context, res);
            }
            res = ta.getResourceId(1, 0);
            if (res != 0) {
                gripDrawable = ColorMath.getDrawable(context, res);
            }
            maskColor = ta.getColor(4, 0x4D000000);
            borderColor = ta.getColor(7, Color.WHITE);
            playheadColor = ta.getColor(5, Color.GREEN);
            borderWidth = ta.getDimension(8, 2f);
            playheadWidth = ta.getDimension(6, 2f);
            handleWidth = ta.getDimensionPixelOffset(2, 24);
            gripSpacing = ta.getDimensionPixelOffset(3, 12);
            ta.recycle();
        }
        leftHandleRect = new Rect();
        rightHandleRect = new Rect();
        rangeRect = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted only in scrollable mode and removed again on detach, so it is not left queued for
        // a detached view.
        if (scrollable) {
            post(dispatchRunnable);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        removeCallbacks(dispatchRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Handle width keeps the left drawable's aspect ratio at full view height: a 20 x 60
        // drawable in a 120 px tall view gives 40 px, and with no drawable the width is 2 px. The
        // same width is reserved at both ends, so rangeRect spans the track between them.
        int handleWidth = leftHandle != null ? (int) ((float) (leftHandle.getIntrinsicWidth() * h) / leftHandle.getIntrinsicHeight()) : 2;
        leftHandleRect.set(0, 0, handleWidth, h);
        rightHandleRect.set(0, 0, handleWidth, h);
        rangeRect.set(handleWidth, 0, w - handleWidth, h);
    }

    public void setMinRange(float range) {
        minRange = range;
    }

    public void setOnViewRangeChangedListener(OnViewRangeChangedListener listener) {
        rangeListener = listener;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Rect rect = rangeRect;

        // Maps fractions to pixels: with width 1000 and 40 px handles rangeRect runs 40..960, so
        // leftRange 0.25 gives 40 + 920 × 0.25 = 270.
        float rangeLeft = rect.left + rect.width() * leftRange;
        float rangeRight = rect.left + rect.width() * rightRange;
        //绘制遮罩
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // The masks run to the view edges, so they also cover the handle gutters outside the
        // range.
        canvas.drawRect(0, rect.top, rangeLeft, rect.bottom, paint);
        canvas.drawRect(rangeRight, rect.top, getWidth(), rect.bottom, paint);

        //绘制边框
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        float halfBorderWidth = borderWidth / 2;
        // The half-stroke offsets keep the top and bottom lines inside the view and put each side
        // line just outside the range edge.
        canvas.drawRect(-halfBorderWidth + (rangeLeft), rect.top + halfBorderWidth, rangeRight + halfBorderWidth, rect.bottom - halfBorderWidth, paint);

        //绘制播放位置
        if (1 == touchMode) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(playheadWidth);
            paint.setColor(playheadColor);
            // Shifted right by half its width so that at progress 0 the line begins at
            // rangeRect.left instead of straddling it.
            float p = playheadWidth / 2 + (rect.left + rect.width() * playPosition);
            canvas.drawLine(p, rect.top, p, rect.bottom, paint);
        }

        // The left handle ends exactly at the range's left edge and the right handle starts at its
        // right edge, so both stay outside the kept span; offsetTo keeps the size set in
        // onSizeChanged.
        int l = (int) (rect.left + rect.width() * leftRange - leftHandleRect.width());
        int r = (int) (rect.left + rect.width() * rightRange);
        leftHandleRect.offsetTo(l, rect.top);
        rightHandleRect.offsetTo(r, rect.top);
        int[] stateDrawable = BaseSingleDbQuery.statePressedEnabled;
        int[] stateNone = BaseSingleDbQuery.stateEnabled;
        if (leftHandle != null) {
            leftHandle.setBounds(leftHandleRect);
            // Only the handle being dragged is drawn in the pressed state.
            leftHandle.setState(touchMode == 2 ? stateDrawable : stateNone);
            leftHandle.draw(canvas);
        }
        if (rightHandle != null) {
            rightHandle.setBounds(rightHandleRect);
            rightHandle.setState(touchMode == 3 ? stateDrawable : stateNone);
            rightHandle.draw(canvas);
        }

        if (scrollable && gripDrawable != null) {
            Drawable grip = gripDrawable;
            // Grips are handleWidth squares centred vertically, placed at centerX plus -1, 0 and 1
            // steps of handleWidth + gripSpacing; with 24 and 12 the centres are 36 px apart.
            int h = rect.top + (rect.height() - handleWidth) / 2;
            int bottom = h + handleWidth;
            int p = (int) (handleWidth * 0.1f);
            for (int i = -1; i < 2; i++) {
                int cx = rect.centerX() + i * (handleWidth + gripSpacing);
                grip.setBounds(cx - handleWidth / 2, h, cx + handleWidth / 2, bottom);
                if (i == activeIndex) {
                    grip.setAlpha(255);
                } else {
                    // Inactive grips shrink by 10% of handleWidth per side (2 px for 24) and draw
                    // at 102 of 255 alpha; bounds and alpha are set on every pass because one
                    // drawable is reused for all three.
                    grip.getBounds().inset(p, p);
                    grip.setAlpha(102);
                }
                grip.draw(canvas);
            }
        }
    }

    public final void setPlayProgress(float progress, boolean seek) {
        playPosition = progress;
        // An update from code shows the playhead when the view is idle, but does not override a
        // handle drag in progress.
        if (0 == touchMode) {
            touchMode = 1;
        }
        postInvalidate();
        if (rangeListener != null) {
            if (seek) {
                // The listener converts the fraction to a position in the item's duration units
                // and seeks there. For example, 0.25 × 80000 gives 20000.
                rangeListener.onViewRangeDragged(this, true, progress);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed with no effect while scrollable or disabled, so they do not reach
        // parent views either.
        if (scrollable || !isEnabled())
            return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                if (touchMode == 2 || touchMode == 3) {
                    touchMode = 0;
                }
                postInvalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // The left handle is tested first, so it wins where the two rectangles overlap; a
                // press anywhere else enters playhead mode.
                if (leftHandleRect.contains(x, y)) {
                    touchMode = 2;
                } else if (rightHandleRect.contains(x, y)) {
                    touchMode = 3;
                } else {
                    touchMode = 1;
                }
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // UP applies the final position before a handle drag ends; mode 1 is kept so the
                // playhead remains.
                moveHandleTo(event.getX());
                if (touchMode == 2 || touchMode == 3) {
                    touchMode = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveHandleTo(event.getX());
                break;
        }
        return true;
    }

    public final void moveHandleTo(float x) {
        // Points outside the track are ignored rather than clamped, so a fast drag past an end
        // keeps the last in-track value.
        if (x < rangeRect.left) {
            return;
        }
        if (x > rangeRect.right) {
            return;
        }
        if (touchMode == 2) {
            // Track left 40, width 920 and x 500 give 0.5; with rightRange 0.6 and minRange 0.2
            // the cap is 0.4, so leftRange becomes 0.4.
            leftRange = Math.min((x - rangeRect.left) / rangeRect.width(), rightRange - minRange);
            postInvalidate();
            if (rangeListener != null) {
                rangeListener.onViewRangeChanged(this, true, leftRange, rightRange);
            }
        } else if (touchMode == 3) {
            // Mirror of the left case: the right end never falls below leftRange + minRange.
            rightRange = Math.max((x - rangeRect.left) / rangeRect.width(), leftRange + minRange);
            postInvalidate();
            if (rangeListener != null) {
                rangeListener.onViewRangeChanged(this, true, leftRange, rightRange);
            }
        } else {
            // In any other mode the point is a seek target, passed on to the listener through
            // setPlayProgress.
            setPlayProgress((x - rangeRect.left) / rangeRect.width(), true);
        }
    }

    public float getLeftRange() {
        return leftRange;
    }

    public float getRightRange() {
        return rightRange;
    }

    public void setScrollPaintBitmap(Bitmap bitmap) {
        // Leaving scrollable mode turns on touch handling and stops the grips from being drawn;
        // the bitmap becomes the strip behind the range.
        scrollable = false;
        setBackground(new BitmapDrawable(getResources(), bitmap));
    }
}
