/*
 * Turns touches on the floating player window into window moves, resizes and taps. A one-finger
 * drag moves the window through its layoutParams, or resizes it when the touch is on the
 * float_move view; a two-finger pinch calls resizeBy with the change in finger distance; a short
 * tap toggles the controller view and the progress bar. All work goes through the public state of
 * FloatingWindow, whose position, nearBottom and attached fields are written here and read again
 * on later events. Events of one gesture share the time and position stored on ACTION_DOWN and on
 * each move, and a drag longer than 100 ms attaches a bottom tips overlay that is removed on
 * release.
 */
package app.floating;

import android.app.Application;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elift.hdplayer.R;

import app.playback.PlaybackController;

import x7.DeviceFlags;

import app.playback2.PlayerController;

import audio.effect.AppContext;

import app.util4.CommonUtils;
import app.util4.DensityUtils;

/**
 * Must be built with a FloatingWindow: every branch casts host back to FloatingWindow.
 */
public final class FloatingTouchListener implements View.OnTouchListener {
    /**
     * Raw screen position of the last down or move event; each move adds the difference since this
     * point, and the tap check on release compares against it.
     */
    public float lastRawX, lastRawY;
    /**
     * Finger spacing at the previous two-finger move, with 0 meaning no sample yet;
     * ACTION_POINTER_UP resets it so the next pinch starts without a jump.
     */
    public float pinchDistance = 0;
    /**
     * Read once from ViewConfiguration on the first down, with a floor of 5 px.
     */
    public float touchSlop;
    /**
     * Wall-clock time of ACTION_DOWN, used both for the 100 ms tap limit and for the 100 ms delay
     * before the tips overlay appears.
     */
    public long downTime;
    /**
     * multiTouch is set on ACTION_POINTER_DOWN and cleared on the next ACTION_UP; while it is set,
     * one-finger moves are ignored and the release is not treated as a tap.
     */
    public boolean moved, multiTouch;
    public final FloatingHost host;

    public FloatingTouchListener(FloatingWindow floatingWindow) {
        host = floatingWindow;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Cases 0, 1, 2, 5 and 6 are ACTION_DOWN, ACTION_UP, ACTION_MOVE, ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case 0:
                lastRawX = motionEvent.getRawX();
                lastRawY = motionEvent.getRawY();
                downTime = System.currentTimeMillis();
                if (touchSlop == 0) {
                    touchSlop = Math.max(5, ViewConfiguration.get(view.getContext()).getScaledTouchSlop());
                }
                moved = false;
                break;
            case 1:
                // The bottom tips overlay is detached first so it does not outlive the gesture;
                // any removeView failure is swallowed.
                FloatingWindow window = (FloatingWindow) host;
                try {
                    if (window.attached) {
                        window.attached = false;
                        window.overlayWindowManager.removeView(window.tipsView);
                    }
                } catch (Exception e) {
                    // the tips window is optional
                }
                // released over the bottom tips area
                if (window.nearBottom) {
                    // nearBottom was computed on the last move, so the release acts on where the
                    // window was last placed.
                    PlaybackController.getInstance().switchPlayerType(AppContext.ofNone(), false);
                    PlayerController.getInstance().resetPlayback(true);
                }
                // A gesture that had a second finger is never a tap, and clearing the flag here
                // readies the next gesture.
                if (multiTouch) {
                    multiTouch = false;
                } else if (System.currentTimeMillis() - downTime < 100 && (Math.abs(motionEvent.getRawX() - lastRawX) < 10.0f && Math.abs(motionEvent.getRawY() - lastRawY) < 10.0f)) {
                    FloatingWindow floatingWindow = (FloatingWindow) host;
                    // Taps on the float_move handle do nothing.
                    if (view.getId() == R.id.float_move) {
                        break;
                    }
                    FloatPlayerView floatPlayerView = floatingWindow.controlPanel;
                    View view2 = floatPlayerView.controllerView;
                    // 8 is View.GONE; like the controller view, the progress bar is set to the
                    // opposite of its current visibility.
                    int i = 8;
                    view2.setVisibility(view2.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    View view3 = floatPlayerView.progressBar;
                    if (view3.getVisibility() != View.VISIBLE) {
                        i = View.VISIBLE;
                    }
                    view3.setVisibility(i);
                    break;
                }
                break;
            case 2:
                // Two fingers: the window is resized by 0.8 of the change in finger distance, e.g.
                // going from 200 px to 250 px gives resizeBy(40); the first sample only stores the
                // distance.
                if (motionEvent.getPointerCount() == 2) {
                    float x = motionEvent.getX(1) - motionEvent.getX(0);
                    float y = motionEvent.getY(0) - motionEvent.getY(1);
                    float sqrt = (float) Math.sqrt(y * y + x * x);
                    float f = sqrt - pinchDistance;
                    if (pinchDistance != 0.0f) {
                        ((FloatingWindow) host).resizeBy((int) (f * 0.8f));
                    }
                    pinchDistance = sqrt;
                } else if (!multiTouch) {
                    float rawX = motionEvent.getRawX();
                    float rawY = motionEvent.getRawY();
                    // Pixel deltas since the previous event, truncated to int.
                    int i = (int) (rawX - lastRawX);
                    int i2 = (int) (rawY - lastRawY);
                    // show the bottom tips window once the touch lasts over 100 ms
                    if (System.currentTimeMillis() - downTime > 100) {
                        FloatingWindow floatingWindow = (FloatingWindow) host;
                        WindowManager windowManager = floatingWindow.overlayWindowManager;

                        boolean attachedToWindow = floatingWindow.attached;
                        // The attached flag lets the overlay be added once per gesture; it is
                        // never added while DeviceFlags.isTablet is set.
                        if (!attachedToWindow && !DeviceFlags.isTablet) {
                            // Inflated once and then reused; tipsText is the label whose
                            // background is later switched by nearBottom.
                            if (floatingWindow.tipsView == null) {
                                floatingWindow.tipsView = (FrameLayout) LayoutInflater.from(floatingWindow.application).inflate(R.layout.layout_bottom_tips_window, null);
                                floatingWindow.tipsText = floatingWindow.tipsView.findViewById(R.id.tv_main_show_window1);
                            }
                            try {
                                // The view is added first and then resized to the real display
                                // size, with the height padded by 64 dp when portrait is set or by
                                // 24 dp otherwise, so the overlay reaches past the screen bottom.
                                windowManager.addView(floatingWindow.tipsView, floatingWindow.overlayLayoutParams);
                                floatingWindow.attached = true;
                                Display defaultDisplay = windowManager.getDefaultDisplay();
                                Point point = new Point();
                                defaultDisplay.getRealSize(point);
                                floatingWindow.overlayLayoutParams.width = point.x;
                                if (floatingWindow.portrait) {
                                    floatingWindow.overlayLayoutParams.height = point.y + DensityUtils.dipToPixels(floatingWindow.application, 64.0f);
                                } else {
                                    floatingWindow.overlayLayoutParams.height = point.y + DensityUtils.dipToPixels(floatingWindow.application, 24.0f);
                                }
                                windowManager.updateViewLayout(floatingWindow.tipsView, floatingWindow.overlayLayoutParams);
                            } catch (Exception e) {
                                // the tips window is optional
                            }
                        }
                    }
                    // This position is stored before the deltas are used, so the next move is
                    // measured from here.
                    lastRawX = rawX;
                    lastRawY = rawY;
                    if (!moved) {
                        moved = true;
                    }
                    FloatingWindow floatingWindow2 = (FloatingWindow) host;

                    Application application = floatingWindow2.application;
                    int screenWidth = CommonUtils.getScreenWidth(application);
                    int screenHeight = CommonUtils.getScreenHeight(application, false);
                    // On the float_move handle a horizontal drag resizes the window instead of
                    // moving it, and vertical motion is dropped.
                    if (view.getId() == R.id.float_move) {
                        floatingWindow2.resizeBy(i);
                    } else {
                        WindowManager.LayoutParams layoutParams = floatingWindow2.layoutParams;
                        layoutParams.x += i;
                        layoutParams.y += i2;
                        // Keeps the window horizontally on screen, e.g. width 600 on a 1080 px
                        // screen with x reaching 500 gives x = 480; the left clamp runs second and
                        // wins when the window is wider than the screen.
                        if (layoutParams.x + layoutParams.width >= screenWidth) {
                            layoutParams.x = screenWidth - layoutParams.width;
                        }
                        if (layoutParams.x <= 0) {
                            layoutParams.x = 0;
                        }
                        // The bottom edge is clamped only when DeviceFlags.isTablet is set;
                        // otherwise the window may move below screenHeight.
                        if (DeviceFlags.isTablet && layoutParams.y + layoutParams.height >= screenHeight) {
                            layoutParams.y = screenHeight - floatingWindow2.layoutParams.height;
                        }
                        // The top edge never goes above 0.
                        if (layoutParams.y <= 0) {
                            floatingWindow2.layoutParams.y = 0;
                        }
                        int i3 = layoutParams.y;
                        WindowManager.LayoutParams layoutParams2 = floatingWindow2.layoutParams;
                        int i4 = i3 + layoutParams2.height;
                        int screenHeight2 = CommonUtils.getScreenHeight(application, true);
                        // nearBottom is true once the window's bottom edge reaches 20 dp past the
                        // screen height from getScreenHeight(application, true); it decides
                        // whether the release triggers the playback calls.
                        floatingWindow2.nearBottom = i4 >= DensityUtils.dipToPixels(application, 20.0f) + screenHeight2;
                        TextView textView = floatingWindow2.tipsText;

                        if (textView != null) {
                            // The red background shows that releasing now triggers the bottom
                            // action.
                            if (floatingWindow2.nearBottom && floatingWindow2.tipsView != null) {
                                textView.setBackgroundResource(R.drawable.shape_float_gradient_red);
                            } else {
                                textView.setBackgroundResource(R.drawable.shape_float_gradient);
                            }
                        }
                        // The position is kept in FloatingWindow before the layout is pushed.
                        floatingWindow2.xPos = layoutParams2.x;
                        floatingWindow2.yPos = layoutParams2.y;

                        FloatPlayerView floatPlayerView2 = floatingWindow2.controlPanel;
                        floatingWindow2.windowManager.updateViewLayout(floatPlayerView2, layoutParams2);
                    }
                }
                break;
            case 5:
                multiTouch = true;
                break;
            case 6:
                pinchDistance = 0;
                break;
        }
        // Every event is consumed so this view keeps receiving the rest of the gesture.
        return true;
    }
}
