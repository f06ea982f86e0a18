package com.prisario.mediaplayer.player.floating;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the floating video window (on the whole view and on its float_move handle).
 * It turns touches into the window's gestures: a one-finger drag is reported as moves, a
 * two-finger pinch as zooms, a quick tap as a tap on the touched view, and lifting the finger
 * ends the gesture.
 */
public class FloatingGestureListener implements View.OnTouchListener {
    private final FloatingCallback callback;
    private float lastRawX;
    private float lastRawY;
    private float pinchDistance;
    private long downTime;
    private boolean began;
    private boolean multiTouch;

    public FloatingGestureListener(FloatingCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                downTime = System.currentTimeMillis();
                began = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 2) {
                    float x = event.getX(1) - event.getX(0);
                    float y = event.getY(1) - event.getY(0);
                    float distance = (float) Math.sqrt(x * x + y * y);
                    if (pinchDistance != 0.0f) {
                        callback.onZoom((int) ((distance - pinchDistance) * 0.8f));
                    }
                    pinchDistance = distance;
                } else if (!multiTouch) {
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    // A touch held longer than 100 ms is a drag: the tips window comes up once.
                    if (!began && System.currentTimeMillis() - downTime > 100) {
                        began = true;
                        callback.onGestureBegin();
                    }
                    callback.onMove(view, (int) (rawX - lastRawX), (int) (rawY - lastRawY));
                    lastRawX = rawX;
                    lastRawY = rawY;
                }
                break;
            case MotionEvent.ACTION_UP:
                callback.onGestureEnd();
                if (multiTouch) {
                    multiTouch = false;
                } else if (System.currentTimeMillis() - downTime < 100) {
                    callback.onGestureTap();
                    callback.onOtherViewTouch(view);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pinchDistance = 0.0f;
                break;
        }
        return true;
    }

    /** What the floating window does for each gesture. */
    public interface FloatingCallback {
        void onGestureTap();

        void onGestureBegin();

        void onGestureEnd();

        void onOtherViewTouch(View view);

        void onMove(View view, int deltaX, int deltaY);

        void onZoom(int delta);
    }
}
