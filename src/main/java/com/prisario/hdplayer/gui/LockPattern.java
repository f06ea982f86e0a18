/*
 * Turns touch drags into a pattern string for the lock screen's listener. onSizeChanged lays out
 * and sizes the nine points. onTouchEvent passes each touch position to hitPoint, which adds
 * points to the ordered selected list, and on lift builds the string. onDraw paints that list.
 * Points stay marked through their hits count until the next press or clearPattern.
 */
package com.prisario.hdplayer.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.lock.PointConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Pattern pad of the safe box lock screen: nine points on a 3x3 grid joined by dragging. The
 * pattern is the string of point indexes (0-8) in the order they were hit; patterns of fewer than
 * four points go to onPatternTooShort instead.
 */
public class LockPattern extends View {

    /** What the lock screen hears from the pad. */
    public interface PatternListener {
        void onPasswordEntered(String pwd);

        void onPatternTooShort(int num);
    }

    private static final int MIN_POINTS = 4;

    private final List<PointConfig> points = new ArrayList<>();
    /**
     * Points in the order they were hit; consecutive entries are joined by lines.
     */
    private final List<PointConfig> selected = new ArrayList<>();
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternListener listener;
    private boolean inputEnabled = true;
    private boolean error;
    private float touchX;
    private float touchY;
    /**
     * Dot radius, set from the cell size; it stays zero until the first layout, so nothing can be
     * hit before then.
     */
    private float radius;

    public LockPattern(Context context) {
        this(context, null);
    }

    public LockPattern(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnCompleteListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    /** Clears the drawn pattern and the error colour. */
    public void clearPattern() {
        for (PointConfig point : points) {
            point.hits = 0;
        }
        selected.clear();
        error = false;
        invalidate();
    }

    /** Shows the drawn pattern in the error colour until the next clearPattern. */
    public void showError() {
        error = true;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Old points and any drawn pattern are dropped because their positions no longer match the
        // new size.
        points.clear();
        selected.clear();
        // The grid fits the shorter side: in a 300x300 view the cell is 100, the radius 12.5 and
        // the stroke 6.25, and point 4 sits at (150,150).
        float cell = Math.min(w, h) / 3f;
        radius = cell / 8f;
        linePaint.setStrokeWidth(radius / 2f);
        for (int i = 0; i < 9; i++) {
            points.add(new PointConfig(i, cell * (i % 3) + cell / 2f, cell * (i / 3) + cell / 2f));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the rest of that gesture to other views.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                hitPoint();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                hitPoint();
                invalidate();
                break;
            // A cancelled gesture is judged like a lift. Nothing is reported for an empty
            // selection or when there is no listener, and the drawn points stay until the next
            // press.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (selected.isEmpty() || listener == null) {
                    break;
                }
                invalidate();
                if (selected.size() < MIN_POINTS) {
                    listener.onPatternTooShort(selected.size());
                    break;
                }
                // Dragging across points 0, 1, 2 and then 5 gives "0125".
                StringBuilder pattern = new StringBuilder();
                for (PointConfig point : selected) {
                    pattern.append(point.index);
                }
                listener.onPasswordEntered(pattern.toString());
                break;
        }
        return true;
    }

    private void hitPoint() {
        for (PointConfig point : points) {
            // Only points not yet hit count, so a point enters the pattern at most once. The reach
            // is 2.5 radii (31.25 in the 300-pixel example), and at most one point is added per
            // event.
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
        int selectedColor = error ? Color.RED : Color.BLUE;
        linePaint.setColor(selectedColor);
        // Starts at 1 so each line joins a point to the one before it; a single point draws no
        // line.
        for (int i = 1; i < selected.size(); i++) {
            PointConfig from = selected.get(i - 1);
            PointConfig to = selected.get(i);
            canvas.drawLine(from.posX, from.posY, to.posX, to.posY, linePaint);
        }
        for (PointConfig point : points) {
            pointPaint.setColor(point.hits > 0 ? selectedColor : Color.GRAY);
            // Hit points are drawn 1.4 times larger, in red after showError and blue otherwise.
            canvas.drawCircle(point.posX, point.posY, point.hits > 0 ? radius * 1.4f : radius, pointPaint);
        }
    }
}
