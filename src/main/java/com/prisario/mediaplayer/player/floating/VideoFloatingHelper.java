/*
 * Keeps a video playing in a draggable, zoomable overlay window and shows a bottom tips overlay
 * while the window is being dragged. calculateWindowSize turns the video's aspect ratio and the
 * screen size into a window size, and stores the ratio, the size bucket and displayScale, which
 * the zoom, bounds and configuration handlers then reuse. Gesture callbacks move or resize
 * floatParams and push it to the WindowManager. Dropping the window near the bottom edge stops
 * floating playback. startFloating must run before setFocusable or updateWindowBounds, because
 * those update the layout of the attached view, and destroy removes it again.
 */
package com.prisario.mediaplayer.player.floating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import app.util2.ActivityLifecycleTracker;

import app.playback.PlaybackController;
import app.playback2.PlayerController;

import app.util2.LogUtil;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

import audio.effect.AppContext;

import com.bumptech.glide.d_2;

import x7.DeviceFlags;
import android.view.Gravity;

public class VideoFloatingHelper implements FloatingGestureListener.FloatingCallback {
    /**
     * Video width divided by height from the last sized calculation, used by onZoom to keep the
     * window proportional; it stays 1.0 until a video size is known.
     */
    private float aspectRatio = 1.0f;
    /**
     * Ratio of windowWidth to baseWindowWidth; it is reset to 1.0 when the window is hidden.
     */
    private float displayScale = 1.0f;
    /**
     * Aspect bucket from getAspectType; it is written on each sizing pass but not read here.
     */
    private int sizeMode = 0;
    /**
     * True while a drag has the window's bottom edge past the screen height plus 20dp;
     * onGestureEnd reads it to decide whether to stop floating playback.
     */
    private boolean nearBottom = false;
    private final Context appContext;
    private final WindowManager container;
    private VideoFloatingView floatingView;
    private final WindowManager.LayoutParams floatParams;
    /**
     * Screen short side, read only in the constructor, so it keeps its value across rotations.
     */
    private int screenWidth;
    private int minWindowSize;
    /**
     * The width that counts as displayScale 1.0; it is recomputed for each aspect bucket.
     */
    private int baseWindowWidth;
    private int windowWidth;
    private int windowHeight;
    private int windowX;
    private int windowY;
    /**
     * Holds CommonUtils.getStatusBarHeight and is subtracted from the short side to cap the
     * window's height.
     */
    private int navBarHeight;
    private boolean landscape;
    private boolean tipsAttached;
    private FrameLayout tipsLayout;
    /**
     * Second WindowManager handle and parameters, used only for the tips overlay.
     */
    private final WindowManager windowManagerB;
    private final WindowManager.LayoutParams windowParamsB;
    private ConfigChangeReceiver configReceiver;
    private TextView tipsText;

    /**
     * Builds both window parameter sets up front; the floating view itself is created later, in
     * showFloatingView.
     */
    public VideoFloatingHelper() {
        this.appContext = ActivityLifecycleTracker.getInstance().getApplication();
        this.floatParams = new WindowManager.LayoutParams();
        this.floatParams.screenOrientation = -1;
        this.floatParams.format = 1;
        this.floatParams.flags = 17039912;
        this.floatParams.gravity = Gravity.START | Gravity.TOP;
        this.floatParams.windowAnimations = R.style.WindowAnim;
        this.container = (WindowManager) this.appContext.getSystemService("window");
        // Base and minimum sizes are fractions of the short side: on a 1080px short side,
        // minWindowSize is 540 and baseWindowWidth starts at 810.
        this.screenWidth = getShortSide(this.appContext);
        this.minWindowSize = (int) (this.screenWidth * 0.5f);
        this.baseWindowWidth = (int) (this.screenWidth * 0.75f);
        this.windowWidth = this.baseWindowWidth;
        this.windowHeight = this.baseWindowWidth;
        this.windowX = DensityUtils.dpToPx(this.appContext, 0.0f);
        this.windowY = DensityUtils.dpToPx(this.appContext, 60.0f);
        this.navBarHeight = CommonUtils.getStatusBarHeight(this.appContext);
        this.landscape = CommonUtils.isLandscape(this.appContext);
        this.floatParams.x = this.windowX;
        this.floatParams.y = this.windowY;
        // floatingView is still null here, so the applyScale inside calculateWindowSize only
        // updates the stored scale.
        float[] sizes = calculateWindowSize();
        this.floatParams.width = (int) sizes[0];
        this.floatParams.height = (int) sizes[1];
        this.windowManagerB = (WindowManager) this.appContext.getSystemService("window");
        this.windowParamsB = new WindowManager.LayoutParams();
        this.windowParamsB.screenOrientation = -1;
        this.windowParamsB.format = 1;
        this.windowParamsB.flags = 16777752;
        // From API 26 (O), overlay windows must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.floatParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            this.windowParamsB.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            this.floatParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            this.windowParamsB.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
    }

    /**
     * Passes displayScale to d_2.clamp together with 0.65 when the window is taller than wide (1.0
     * otherwise) and 1.33, and applies the result to the view's buttons.
     */
    private void applyScale() {
        float scale = d_2.clamp(displayScale, windowWidth < windowHeight ? 0.65f : 1.0f, 1.33f);
        if (floatingView != null) floatingView.scaleButtons(scale);
    }

    /**
     * Reuses the existing view and only refreshes its showByUser flag, so gesture listeners are
     * created once.
     */
    private void showFloatingView(boolean showByUser) {
        if (this.floatingView == null) {
            this.floatingView = new VideoFloatingView(this.appContext, showByUser);
            this.floatingView.setGestureDetector(new FloatingGestureListener(this));
        } else {
            this.floatingView.setShowByUser(showByUser);
        }
        // Only an unattached view is added; the player type is switched first, before the window
        // appears.
        if (this.floatingView.getParent() == null) {
            PlaybackController.getInstance().switchPlayerType(new AppContext(2, 9, null), false);
            try {
                this.container.addView(this.floatingView, this.floatParams);
                // After it is added, the window is moved to 6dp,60dp, which replaces the
                // constructor's 0dp offset, and windowX/windowY keep that position.
                this.floatParams.x = DensityUtils.dpToPx(this.appContext, 6.0f);
                this.floatParams.y = DensityUtils.dpToPx(this.appContext, 60.0f);
                this.windowX = this.floatParams.x;
                this.windowY = this.floatParams.y;
                this.container.updateViewLayout(this.floatingView, this.floatParams);
            } catch (Exception e) {
                LogUtil.error("VideoFloatingHelper", e);
            }
        }
    }

    /**
     * Inflates the tips layout once and keeps it for later show/hide cycles.
     */
    private void initTipsView() {
        if (this.tipsLayout == null) {
            this.tipsLayout = (FrameLayout) LayoutInflater.from(this.appContext).inflate(R.layout.layout_bottom_tips_window, null);
            this.tipsText = tipsLayout.findViewById(R.id.tv_main_show_window1);
        }
    }

    /**
     * Returns {width, height} and also updates windowWidth, windowHeight, baseWindowWidth,
     * aspectRatio, sizeMode and displayScale. If the player reports a zero dimension, the current
     * item's channels and sampleRate fields are used instead.
     */
    private float[] calculateWindowSize() {
        MediaItem item = PlaybackController.getInstance().getCurrentItem();
        int videoWidth = PlayerController.getInstance().getVideoWidth();
        int videoHeight = PlayerController.getInstance().getVideoHeight();
        // Only an unknown player size is replaced; a null item leaves the zero values, which lead
        // to the fallback below.
        if (item != null && (videoWidth == 0 || videoHeight == 0)) {
            videoWidth = item.channels;
            videoHeight = item.sampleRate;
        }
        // Unknown video size: fall back to a 9:16 window.
        if (videoHeight == 0 || videoWidth == 0) {
            this.baseWindowWidth = (int) (this.screenWidth * 0.8f);
            return new float[]{this.baseWindowWidth, this.baseWindowWidth / 0.5625f};
        }
        // Example: 1600x1200 gives ratio 1.333 and bucket 3, so on a 1080px short side
        // baseWindowWidth is 810 and windowWidth is 810 when displayScale is 1.0.
        float ratio = videoWidth / (videoHeight * 1.0f);
        int type = getAspectType(videoWidth, videoHeight);
        // Buckets 0, 1 and 2 (ratio at most 1) set windowHeight, and the others set windowWidth;
        // each matches the dimension that the ratio branch below starts from, while the other
        // dimension keeps its earlier value.
        switch (type) {
            case 0:
                this.baseWindowWidth = (int) (this.screenWidth * 0.8f * ratio);
                this.windowHeight = (int) (this.screenWidth * 0.8f * this.displayScale);
                break;
            case 1:
                this.baseWindowWidth = (int) ((this.screenWidth * 0.75f) * ratio);
                this.windowHeight = (int) ((this.screenWidth * 0.75f) * this.displayScale);
                break;
            case 2:
                if (ratio > 1.0f) {
                    this.baseWindowWidth = (int) (this.screenWidth * 0.6f);
                    this.windowWidth = (int) (this.baseWindowWidth * this.displayScale);
                    break;
                } else {
                    this.baseWindowWidth = (int) ((this.screenWidth * 0.6f) * ratio);
                    this.windowHeight = (int) ((this.screenWidth * 0.6f) * this.displayScale);
                    break;
                }
            case 3:
                this.baseWindowWidth = (int) (this.screenWidth * 0.75f);
                this.windowWidth = (int) (this.baseWindowWidth * this.displayScale);
                break;
            case 4:
                this.baseWindowWidth = (int) (this.screenWidth * 0.8f);
                this.windowWidth = (int) (this.baseWindowWidth * this.displayScale);
                break;
        }
        // The dominant side is bounded first, the other side comes from the ratio, and the
        // dominant side is then recomputed from that truncated value so that both stay in
        // proportion. Example: width 810 at ratio 1.333 gives height 607 and then width 809.
        if (this.landscape) {
            if (ratio > 1.0f) {
                this.windowWidth = d_2.clamp(this.windowWidth, this.minWindowSize, this.screenWidth);
                this.windowHeight = Math.min((int) (this.windowWidth / ratio), this.screenWidth - this.navBarHeight);
                this.windowWidth = (int) (this.windowHeight * ratio);
            } else {
                this.windowHeight = d_2.clamp(this.windowHeight, this.minWindowSize, this.screenWidth - this.navBarHeight);
                this.windowWidth = Math.min((int) (this.windowHeight * ratio), this.screenWidth);
                this.windowHeight = (int) (this.windowWidth / ratio);
            }
        } else if (ratio > 1.0f) {
            this.windowWidth = d_2.clamp(this.windowWidth, this.minWindowSize, this.screenWidth);
            this.windowHeight = Math.min((int) (this.windowWidth / ratio), getWidthLimit(this.appContext));
            this.windowWidth = (int) (this.windowHeight * ratio);
        } else {
            this.windowHeight = d_2.clamp(this.windowHeight, this.minWindowSize, this.screenWidth - this.navBarHeight);
            this.windowWidth = Math.min((int) (this.windowHeight * ratio), this.screenWidth);
            this.windowHeight = (int) (this.windowWidth / ratio);
        }
        // The fallback return above skips these assignments, so aspectRatio and sizeMode keep
        // their previous values in that case.
        this.sizeMode = type;
        this.aspectRatio = ratio;
        // Continuing the example, displayScale becomes 809/810, about 0.999.
        if (this.baseWindowWidth != 0) {
            this.displayScale = this.windowWidth / (this.baseWindowWidth * 1.0f);
            applyScale();
        }
        Log.d("whlog", "calculateWindowSize: " + this.aspectRatio + ", videoWidth==" + videoWidth + ", videoHeight==" + videoHeight + ", mRealWidth===" + this.windowWidth + ", mRealHeight==" + this.windowHeight);
        float[] ret = new float[2];
        ret[0] = this.windowWidth;
        ret[1] = this.windowHeight;
        return ret;
    }

    /**
     * Resetting displayScale makes the next sizing pass start from the base size again.
     */
    private void hideFloatingView() {
        this.displayScale = 1.0f;
        // The receiver is unregistered here so that it stops reacting after the window is gone.
        if (this.configReceiver != null) {
            this.appContext.unregisterReceiver(this.configReceiver);
            this.configReceiver = null;
        }
        // Removal failures are logged rather than thrown, so destroy can run even if the window is
        // already detached.
        if (this.floatingView.getParent() != null) {
            try {
                this.container.removeView(this.floatingView);
            } catch (Exception e) {
                LogUtil.error("VideoFloatingHelper", e);
            }
        }
    }

    // Buckets the video aspect ratio: 0 tallest ... 4 widest.
    private int getAspectType(float videoWidth, float videoHeight) {
        // Example: 720x1280 gives 0.5625, which is not below 0.5625, so it is bucket 1; 4:3 gives
        // 1.333, which is bucket 3.
        float ratio = videoWidth / videoHeight;
        if (ratio < 0.5625f) {
            return 0;
        }
        if (ratio < 0.8f) {
            return 1;
        }
        if (ratio <= 1.25f) {
            return 2;
        }
        return ratio <= 1.7777778f ? 3 : 4;
    }

    private int getHeightLimit(Context context) {
        return CommonUtils.getScreenHeight(context, false);
    }

    private int getWidthLimit(Context context) {
        return CommonUtils.getScreenLongSide(context);
    }

    private int getShortSide(Context context) {
        return CommonUtils.getScreenShortSide(context);
    }

    private int getScreenWidth(Context context) {
        return CommonUtils.getScreenWidth(context);
    }

    /**
     * Re-sizes the window for the current video, then pulls it back inside the screen height and
     * width.
     */
    public void updateWindowBounds() {
        float[] sizes = calculateWindowSize();
        this.floatParams.width = (int) sizes[0];
        this.floatParams.height = (int) sizes[1];
        int heightLimit = getHeightLimit(this.appContext);
        int widthLimit = getScreenWidth(this.appContext);
        // Example: with a height limit of 2000, y 1600 and height 607, y moves up to 1393.
        if (this.floatParams.y + this.floatParams.height >= heightLimit) {
            WindowManager.LayoutParams layoutParams = this.floatParams;
            layoutParams.y = heightLimit - layoutParams.height;
            // When the window is nearly as tall as the screen, it is pinned to the top and given
            // the full height.
            if (this.floatParams.y < 10) {
                this.floatParams.y = 0;
                this.floatParams.height = heightLimit;
            }
        }
        // Math.max keeps x at least 0 even if the window is wider than the screen.
        if (this.floatParams.x + this.floatParams.width >= widthLimit) {
            this.floatParams.x = Math.max(0, widthLimit - this.floatParams.width);
        }
        this.container.updateViewLayout(this.floatingView, this.floatParams);
    }

    /**
     * Not shown on tablets or when already attached. The overlay is sized to the real display size
     * after it is added, with extra height added (64dp in landscape, 24dp in portrait).
     */
    public void showTipsWindow() {
        if (this.tipsAttached || DeviceFlags.isTablet) return;
        initTipsView();
        try {
            this.windowManagerB.addView(this.tipsLayout, this.windowParamsB);
            // The flag is set only after addView succeeds, so a failed add can be retried by the
            // next gesture.
            this.tipsAttached = true;
            Display display = this.windowManagerB.getDefaultDisplay();
            Point realSize = new Point();
            display.getRealSize(realSize);
            this.windowParamsB.width = realSize.x;
            if (this.landscape) {
                this.windowParamsB.height = realSize.y + DensityUtils.dpToPx(this.appContext, 64.0f);
            } else {
                this.windowParamsB.height = realSize.y + DensityUtils.dpToPx(this.appContext, 24.0f);
            }
            this.windowManagerB.updateViewLayout(this.tipsLayout, this.windowParamsB);
        } catch (Exception e) {
            LogUtil.error("VideoFloatingHelper", e);
        }
    }

    @Override
    public void onGestureTap() {
    }

    /**
     * Clears any leftover drop state, attaches the view and resets the tips background from red to
     * normal.
     */
    public void startFloating(boolean showByUser) {
        this.nearBottom = false;
        showFloatingView(showByUser);
        if (tipsText != null)
            tipsText.setBackgroundResource(R.drawable.shape_float_gradient);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        // Any previous receiver is unregistered before a new one is created, so repeated starts
        // leave only one registered.
        if (this.configReceiver != null) {
            this.appContext.unregisterReceiver(this.configReceiver);
        }
        this.configReceiver = new ConfigChangeReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.appContext.registerReceiver(this.configReceiver, filter, 2);
        } else {
            this.appContext.registerReceiver(this.configReceiver, filter);
        }
    }

    /**
     * Switches between two flag sets; the second equals the constructor's value, so passing false
     * restores the initial flags. The floating view must already be attached.
     */
    public void setFocusable(boolean focus) {
        if (focus) {
            this.floatParams.flags = 17040040;
        } else {
            this.floatParams.flags = 17039912;
        }
        this.container.updateViewLayout(this.floatingView, this.floatParams);
    }

    @Override
    public void onGestureEnd() {
        hideTipsWindow();
        // Dropped onto the bottom area: switch playback to the background.
        if (this.nearBottom) {
            PlaybackController.getInstance().switchPlayerType(AppContext.ofNone(), false);
            PlayerController.getInstance().resetPlayback(true);
        }
    }

    @Override
    public void onGestureBegin() {
        showTipsWindow();
    }

    @Override
    public void onOtherViewTouch(View view) {
        // A touch on any view except the resize handle toggles the controls.
        if (view.getId() != R.id.float_move)
            floatingView.toggleControls();
    }

    @Override
    public void onMove(View view, int deltaX, int deltaY) {
        // Limits are read fresh on every move because the screen size changes with orientation.
        int width = getScreenWidth(this.appContext);
        int height = getHeightLimit(this.appContext);
        // Dragging the float_move handle resizes the window, using only the horizontal delta.
        if (view.getId() == R.id.float_move) {
            onZoom(deltaX);
        } else {
            WindowManager.LayoutParams layoutParams = this.floatParams;
            layoutParams.x += deltaX;
            WindowManager.LayoutParams layoutParams2 = this.floatParams;
            layoutParams2.y += deltaY;
            // The right edge is checked before the left, so a window wider than the screen ends at
            // x = 0.
            if (this.floatParams.x + this.floatParams.width >= width) {
                this.floatParams.x = width - this.floatParams.width;
            }
            if (this.floatParams.x <= 0) {
                this.floatParams.x = 0;
            }
            // Only tablets stop the window at the bottom; on phones it can go past the bottom,
            // which lets the drop zone trigger.
            if (DeviceFlags.isTablet && this.floatParams.y + this.floatParams.height >= height) {
                this.floatParams.y = height - this.floatParams.height;
            }
            if (this.floatParams.y <= 0) {
                this.floatParams.y = 0;
            }
            // Full screen height (with the true argument) plus 20dp marks the drop zone, which the
            // tips bar shows in red.
            if (this.floatParams.y + this.floatParams.height >= (CommonUtils.getScreenHeight(this.appContext, true))+DensityUtils.dpToPx(this.appContext, 20.0f)) {
                this.nearBottom = true;
            } else {
                this.nearBottom = false;
            }
            if (this.tipsText != null)
                if (this.nearBottom && this.tipsLayout != null)
                    tipsText.setBackgroundResource(R.drawable.shape_float_gradient_red);
                else tipsText.setBackgroundResource(R.drawable.shape_float_gradient);
            // windowX/windowY keep the last dragged position.
            this.windowX = this.floatParams.x;
            this.windowY = this.floatParams.y;
            this.container.updateViewLayout(this.floatingView, this.floatParams);
        }
    }

    @Override
    public void onZoom(int delta) {
        // Grows or shrinks the window's longer side by delta and derives the other side from
        // aspectRatio.
        int height = getHeightLimit(this.appContext);
        int width = getScreenWidth(this.appContext);
        if (this.landscape) {
            // Example: at ratio 1.333 and width 809, a delta of 50 gives 859, then height 644,
            // then width 858.
            if (this.windowWidth >= this.windowHeight) {
                this.windowWidth = d_2.clamp(this.windowWidth + delta, this.minWindowSize, getWidthLimit(this.appContext));
                this.windowHeight = Math.min((int) (this.windowWidth / this.aspectRatio), this.screenWidth - this.navBarHeight);
                this.windowWidth = (int) (this.windowHeight * this.aspectRatio);
            } else {
                this.windowHeight = d_2.clamp(this.windowHeight + delta, this.minWindowSize, this.screenWidth - this.navBarHeight);
                this.windowWidth = Math.min((int) (this.windowHeight * this.aspectRatio), this.screenWidth);
                this.windowHeight = (int) (this.windowWidth / this.aspectRatio);
            }
        } else {
            if (this.windowWidth >= this.windowHeight) {
                this.windowWidth = d_2.clamp(this.windowWidth + delta, this.minWindowSize, this.screenWidth);
                this.windowHeight = Math.min((int) (this.windowWidth / this.aspectRatio), this.screenWidth);
                this.windowWidth = (int) (this.windowHeight * this.aspectRatio);
            } else {
                this.windowHeight = d_2.clamp(this.windowHeight + delta, this.minWindowSize, getWidthLimit(this.appContext));
                this.windowWidth = Math.min((int) (this.windowHeight * this.aspectRatio), this.screenWidth);
                this.windowHeight = (int) (this.windowWidth / this.aspectRatio);
            }
        }
        this.floatParams.width = this.windowWidth;
        this.floatParams.height = this.windowHeight;
        // Windows pushed past the right or bottom edge are moved back, snapping to 0 when within
        // 10px of it.
        if (this.floatParams.x + this.floatParams.width > width) {
            this.floatParams.x = width - this.floatParams.width;
            if (this.floatParams.x < 10) {
                this.floatParams.x = 0;
            }
        }
        if (this.floatParams.y + this.floatParams.height > height) {
            this.floatParams.y = height - this.floatParams.height;
            if (this.floatParams.y <= 10) {
                this.floatParams.y = 0;
            }
        }
        this.container.updateViewLayout(this.floatingView, this.floatParams);
        // The new size updates displayScale, so the next sizing pass and applyScale keep the zoom
        // level.
        if (this.baseWindowWidth != 0) {
            this.displayScale = this.windowWidth / (this.baseWindowWidth * 1.0f);
        }
        applyScale();
    }

    /**
     * Removes the floating window and its receiver; the tips overlay is removed only by
     * hideTipsWindow.
     */
    public void destroy() {
        hideFloatingView();
    }

    /**
     * The flag is cleared before removeView, so a failing removal still counts as hidden.
     */
    public void hideTipsWindow() {
        try {
            if (this.tipsAttached) {
                this.tipsAttached = false;
                this.windowManagerB.removeView(this.tipsLayout);
            }
        } catch (Exception e) {
            LogUtil.error("VideoFloatingHelper", e);
        }
    }

    // Keeps the floating window on screen after the orientation changes.
    public class ConfigChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on each configuration broadcast while registered; it re-sizes the window and
            // rescales its position.
            String action = intent.getAction();
            if (action != null && action.equals("android.intent.action.CONFIGURATION_CHANGED")) {
                // The flag is read from the screen on every configuration broadcast.
                if (DeviceFlags.isTablet) {
                    landscape = CommonUtils.isLandscape(context);
                } else {
                    landscape = CommonUtils.isLandscape(context);
                }
                // New width over new height; rotating to 2000x1080 gives about 1.85, so x 100
                // becomes 185 and y 600 becomes 324.
                float ratio = getScreenWidth(appContext) / (getHeightLimit(appContext) * 1.0f);
                // Nothing is laid out unless the floating view is currently attached.
                if (container == null || floatParams == null || floatingView == null || floatingView.getParent() == null) return;
                int lastW = floatParams.width;
                int lastH = floatParams.height;
                int newWidth = getScreenWidth(appContext);
                int newHeight = getHeightLimit(appContext);
                float[] sizes = calculateWindowSize();
                floatParams.width = (int) sizes[0];
                floatParams.height = (int) sizes[1];
                // In landscape the vertical position is the risky one: the window goes to the top
                // if it was taller than the new height, and otherwise it is pulled back inside.
                if (landscape) {
                    floatParams.x = (int) (floatParams.x * ratio);
                    floatParams.y = (int) (floatParams.y / ratio);
                    if (lastH > newHeight) {
                        floatParams.y = 0;
                    } else if (floatParams.y + floatParams.height > newHeight) {
                        floatParams.y = Math.max(0, newHeight - floatParams.height);
                        if (floatParams.y < 10) {
                            floatParams.y = 0;
                        }
                    }
                } else {
                    floatParams.x = (int) (floatParams.x * ratio);
                    floatParams.y = (int) (floatParams.y / ratio);
                    // In portrait, a window that was wider than the new width goes to x = 0;
                    // otherwise it is pulled back inside the right edge.
                    if (lastW > newWidth) {
                        floatParams.x = 0;
                    } else if (floatParams.x + floatParams.width > newWidth) {
                        floatParams.x = Math.max(0, newWidth - floatParams.width);
                    }
                }
                container.updateViewLayout(floatingView, floatParams);
            }
        }
    }
}
