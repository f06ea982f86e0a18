/*
 * Lays out nine hit points from the view's size and adds a point to the selection whenever a
 * finger comes near one not yet used. When the finger lifts, it joins the selection's indexes into
 * a string for LockView.onInputFinished. Touch handling and onDraw share the points, the selection
 * and the last finger position, so each move redraws the lines so far plus a line to the finger.
 * After a finished entry, input stays off until LockView's clearPad clears the pattern and sets
 * inputEnabled again.
 */
package com.prisario.music.model.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import app.lock.PointConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Pattern pad of the privacy lock: nine points on a 3x3 grid joined by dragging. The pattern is
 * the string of point indexes (0-8) in the order they were hit, handed to the lock view.
 */
public class PatternLockView extends View {
    public static final int MIN_POINTS = 4;

    /**
     * Cleared when the finger lifts and set again only by the lock view. While false, touches are
     * ignored and no line is drawn to the finger.
     */
    public boolean inputEnabled = true;
    private final LockView inputListener;
    private final List<PointConfig> points = new ArrayList<>();
    /**
     * Points in the order they were hit; each appears at most once, since only points with no hits
     * are added.
     */
    private final List<PointConfig> selected = new ArrayList<>();
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchX;
    private float touchY;
    private float radius;
    private int pointColor = Color.WHITE;
    private int selectedColor = Color.BLUE;

    public PatternLockView(Context context, LockView inputListener) {
        super(context);
        this.inputListener = inputListener;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColors(int pointColor, int selectedColor) {
        this.pointColor = pointColor;
        this.selectedColor = selectedColor;
        invalidate();
    }

    public void clearPattern() {
        for (PointConfig point : points) {
            point.hits = 0;
        }
        selected.clear();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square, as wide as allowed.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A height of zero, as an unresolved weighted height can give, falls back to the width; a
        // 900 by 1200 px space gives a 900 px square.
        int size = height > 0 ? Math.min(width, height) : width;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        points.clear();
        selected.clear();
        // For a 900 px side: cell 300, radius 37.5, stroke 18.75, and point 5 sits at (750, 450),
        // the middle of the right column. Rebuilding the points drops any pattern in progress.
        float cell = Math.min(w, h) / 3f;
        radius = cell / 8f;
        linePaint.setStrokeWidth(radius / 2f);
        for (int i = 0; i < 9; i++) {
            points.add(new PointConfig(i, cell * (i % 3) + cell / 2f, cell * (i / 3) + cell / 2f));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                hitPoint();
                // Keeps ancestors from taking the gesture as a scroll or swipe while the pattern
                // is drawn.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                hitPoint();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // A lift with no point hit hands nothing on and leaves input on.
                if (selected.isEmpty()) {
                    break;
                }
                inputEnabled = false;
                invalidate();
                StringBuilder pattern = new StringBuilder();
                for (PointConfig point : selected) {
                    pattern.append(point.index);
                }
                inputListener.onInputFinished(pattern.toString());
                break;
        }
        return true;
    }

    private void hitPoint() {
        for (PointConfig point : points) {
            // Takes the first unused point, in index order, within 2.5 radii of the finger, so one
            // event adds at most one point; with radius 37.5 that reach is 93.75 px. Before the
            // first layout the list is empty and nothing is hit.
            if (point.hits == 0 && Math.hypot(point.posX - touchX, point.posY - touchY) < radius * 2.5f) {
                point.hits++;
                selected.add(point);
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        linePaint.setColor(selectedColor);
        for (int i = 1; i < selected.size(); i++) {
            PointConfig from = selected.get(i - 1);
            PointConfig to = selected.get(i);
            canvas.drawLine(from.posX, from.posY, to.posX, to.posY, linePaint);
        }
        if (inputEnabled && !selected.isEmpty()) {
            PointConfig last = selected.get(selected.size() - 1);
            canvas.drawLine(last.posX, last.posY, touchX, touchY, linePaint);
        }
        // Points are drawn after the lines so their circles cover the line ends; hit points are
        // larger and take the selected colour.
        for (PointConfig point : points) {
            pointPaint.setColor(point.hits > 0 ? selectedColor : pointColor);
            canvas.drawCircle(point.posX, point.posY, point.hits > 0 ? radius * 1.4f : radius, pointPaint);
        }
    }
}
