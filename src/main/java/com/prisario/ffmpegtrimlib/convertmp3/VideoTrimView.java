/*
 * Draws and drives the trim bar of a video. The frames, the two range bounds and the play position
 * all map onto one horizontal track, inset by a handle width at each end, through timeToX and
 * xToTime. A touch-down decides whether it grabs the left handle, the right handle or the play
 * line. moveTo then updates that value and tells the listener, and lift or cancel reports the
 * final play position. Frames can be added from a worker thread; the list is locked both when
 * frames are added and while they are drawn.
 */
package com.prisario.ffmpegtrimlib.convertmp3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The trim bar of the trim and convert screens: a strip of video frames with a left and a right
 * handle that mark the range to keep, and a line at the play position. Times are in ms.
 */
public class VideoTrimView extends View {

    /**
     * Told when the user drags a handle or the play position.
     */
    public interface onSeekToProgressListener {
        /**
         * Called once on touch-down, before the first move is applied.
         */
        void onProgressTouch();

        /**
         * The new start of the range during a left-handle drag; the play position has already
         * jumped to it.
         */
        void onLeftProgress(long time);

        void onRightProgress(long time);

        /**
         * Called on lift or cancel with the play position at that moment.
         */
        void onProgressStopTouch(long time);

        void onSeekProgress(long time);
    }

    /**
     * Which part a running gesture holds; TOUCH_NONE means no finger is down.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_LEFT = 1;
    private static final int TOUCH_RIGHT = 2;
    private static final int TOUCH_PROGRESS = 3;

    private final List<Bitmap> frames = new ArrayList<>();
    private final Paint maskPaint = new Paint();
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect src = new Rect();
    private final RectF dst = new RectF();
    /**
     * Width of one handle in pixels; the track is inset by this much at both ends so each handle
     * fits beside the edge it marks.
     */
    private final float handleWidth;

    private onSeekToProgressListener listener;
    private int mode;
    private boolean play;
    /**
     * At 0 or below, every time maps to the left end of the track.
     */
    private long totalTime;
    /**
     * Drags keep minRange ≤ curProgress ≤ maxRange; setTime takes its values as given.
     */
    private long minRange;
    private long maxRange;
    private long curProgress;
    private int touching = TOUCH_NONE;

    public VideoTrimView(Context context) {
        this(context, null);
    }

    public VideoTrimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTrimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12 dp converted to pixels through the screen density, for example 24 px at density 2.
        handleWidth = 12 * getResources().getDisplayMetrics().density;
        maskPaint.setColor(0x99000000);
        handlePaint.setColor(Color.WHITE);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnSeekToProgressListener(onSeekToProgressListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Sets the kept range and puts the play position at its start.
     */
    public void setTime(long min, long max) {
        minRange = min;
        maxRange = max;
        curProgress = min;
        // Redraws at once because both handles and the play line moved.
        invalidate();
    }

    public long getMinRange() {
        return minRange;
    }

    public long getMaxRange() {
        return maxRange;
    }

    public long getCurProgress() {
        return curProgress;
    }

    public boolean isTouchMode() {
        return touching != TOUCH_NONE;
    }

    /**
     * Moves the play line, kept inside the range; ignored while the user drags.
     */
    public void updateProgress(long progress) {
        // While a finger is down, playback updates are ignored so they do not fight the drag.
        if (isTouchMode()) {
            return;
        }
        // Clamped into the range: with range 1000–5000, a progress of 7000 becomes 5000.
        curProgress = Math.max(minRange, Math.min(maxRange, progress));
        invalidate();
    }

    /**
     * Adds one frame to the strip; may be called from a worker thread.
     */
    public void updatedata(Bitmap frame) {
        synchronized (frames) {
            // No redraw is requested here; the new frame appears on the next draw.
            frames.add(frame);
        }
    }

    private float trackLeft() {
        return handleWidth;
    }

    private float trackWidth() {
        // At least 1, so xToTime never divides by zero before layout, when the width is still 0.
        return Math.max(1f, getWidth() - 2 * handleWidth);
    }

    private float timeToX(long time) {
        // Example: width 1000 px and handleWidth 24 give a track of 952 from x = 24; with
        // totalTime 10000, time 5000 maps to 24 + 476 = 500.
        return totalTime <= 0 ? trackLeft() : trackLeft() + trackWidth() * time / totalTime;
    }

    private long xToTime(float x) {
        // The fraction is clamped to 0..1, so a touch beyond either end gives 0 or totalTime; the
        // cast then truncates toward zero.
        float fraction = Math.max(0f, Math.min(1f, (x - trackLeft()) / trackWidth()));
        return (long) (fraction * totalTime);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        // Locking the list keeps a worker thread from adding frames while they are drawn.
        synchronized (frames) {
            int count = frames.size();
            if (count > 0) {
                // Every frame gets an equal slice of the track, and its whole bitmap is stretched
                // to fill that slice.
                float frameWidth = trackWidth() / count;
                for (int i = 0; i < count; i++) {
                    Bitmap frame = frames.get(i);
                    src.set(0, 0, frame.getWidth(), frame.getHeight());
                    dst.set(trackLeft() + i * frameWidth, 0, trackLeft() + (i + 1) * frameWidth, height);
                    canvas.drawBitmap(frame, src, dst, null);
                }
            }
        }
        float left = timeToX(minRange);
        float right = timeToX(maxRange);
        // Darkens the parts of the track outside the kept range.
        canvas.drawRect(trackLeft(), 0, left, height, maskPaint);
        canvas.drawRect(right, 0, trackLeft() + trackWidth(), height, maskPaint);
        // The left handle sits just left of the range start and the right handle just right of its
        // end, so neither covers the kept frames.
        canvas.drawRect(left - handleWidth, 0, left, height, handlePaint);
        canvas.drawRect(right, 0, right + handleWidth, height, handlePaint);
        float progressX = timeToX(curProgress);
        canvas.drawLine(progressX, 0, progressX, height, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float left = timeToX(minRange);
                float right = timeToX(maxRange);
                // A handle is grabbed within one handleWidth of its centre. Example: with the
                // range start at x = 100 and handleWidth 24, the centre is 88, so touches from 64
                // to 112 grab it. The left handle is checked first and wins where the two zones
                // overlap.
                if (Math.abs(x - (left - handleWidth / 2)) <= handleWidth) {
                    touching = TOUCH_LEFT;
                } else if (Math.abs(x - (right + handleWidth / 2)) <= handleWidth) {
                    touching = TOUCH_RIGHT;
                } else {
                    // Any other touch grabs the play line, and the moveTo call below jumps it to
                    // the finger.
                    touching = TOUCH_PROGRESS;
                }
                if (listener != null) {
                    listener.onProgressTouch();
                }
                moveTo(x);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                moveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared before the listener runs, so isTouchMode is already false and
                // updateProgress works again inside the callback.
                touching = TOUCH_NONE;
                if (listener != null) {
                    listener.onProgressStopTouch(curProgress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        long time = xToTime(x);
        if (touching == TOUCH_LEFT) {
            // The start cannot pass the end, and the play position moves to the new start.
            minRange = Math.min(time, maxRange);
            curProgress = minRange;
            if (listener != null) {
                listener.onLeftProgress(minRange);
            }
        } else if (touching == TOUCH_RIGHT) {
            maxRange = Math.max(time, minRange);
            // The play position is pulled back only if the new end falls before it.
            curProgress = Math.min(curProgress, maxRange);
            if (listener != null) {
                listener.onRightProgress(maxRange);
            }
        } else if (touching == TOUCH_PROGRESS) {
            // The play line stays between the two handles whatever x the finger reaches.
            curProgress = Math.max(minRange, Math.min(maxRange, time));
            if (listener != null) {
                listener.onSeekProgress(curProgress);
            }
        }
        invalidate();
    }
}
