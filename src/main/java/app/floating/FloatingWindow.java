/*
 * Sizes and places a floating player window and prepares a second, touch-through overlay window,
 * both of overlay type. The constructor fills layoutParams and overlayLayoutParams and gets the
 * first size from calculateWindowSize, which picks a base size from the video aspect ratio, fits
 * it to screen limits while keeping the ratio, and records scale as width over baseSize. resizeBy
 * changes the size by a pixel delta under similar limits, pulls the window back on screen and
 * pushes the new layout, and applyScale passes the scale on to the control buttons.
 * FloatingTouchListener drives resizeBy and reads and writes the public fields directly.
 */
package app.floating;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;

import app.playback.PlaybackController;

import app.playback2.PlayerController;

import app.util2.ActivityLifecycleTracker;

import app.util4.CommonUtils;
import app.util4.DensityUtils;

public final class FloatingWindow implements FloatingHost {

    public final Application application;
    public final WindowManager windowManager;
    public final WindowManager overlayWindowManager;
    public final WindowManager.LayoutParams layoutParams;
    public final WindowManager.LayoutParams overlayLayoutParams;
    /**
     * Short side of the screen in px, the basis for every size limit.
     */
    public final int screenSize;
    /**
     * Smallest side allowed when sizing, half of screenSize.
     */
    public final int minSize;

    /**
     * Reference size that scale is measured from; calculateWindowSize sets it again for each
     * aspect bucket.
     */
    public int baseSize;
    public int height;
    public int width;
    public int xPos;
    public int yPos;
    /**
     * ratio is the video width/height last used by calculateWindowSize and kept by resizeBy; scale
     * is width/baseSize and feeds applyScale.
     */
    public float ratio;
    public float scale;
    /**
     * Status bar height from the system dimen, or 25 dp when that is absent; it is subtracted from
     * the vertical limits.
     */
    public final int statusBarHeight;

    public boolean portrait;
    public FloatPlayerView controlPanel;

    /**
     * Tips overlay and its label, inflated and attached by FloatingTouchListener; attached records
     * whether the overlay is currently added.
     */
    public FrameLayout tipsView;
    public TextView tipsText;
    public BroadcastReceiver configReceiver;
    /**
     * Set during drags by FloatingTouchListener and read on release.
     */
    public boolean nearBottom;
    public boolean attached;

    public FloatingWindow() {
        super();

        ratio = 1.0f;
        scale = 1.0f;
        nearBottom = false;

        // prepare window
        application = ActivityLifecycleTracker.getInstance().getApplication();
        windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        layoutParams.format = PixelFormat.RGBA_8888;
        //FLAG_NOT_FOCUSABLE 窗口内容不能获得焦点，避免执行onKey 按键事件事件等
        //FLAG_NOT_TOUCH_MODAL 窗口内部可以点击，但点到浮动窗口外面的事件仍然会传到后一栈的窗口，相当于窗口在最前面但不接触触摸和按键事件。
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.windowAnimations = R.style.WindowAnim;

        // Default size is 75% of the short side, e.g. 810 px on a 1080 px short side;
        // calculateWindowSize below replaces it.
        screenSize = CommonUtils.getScreenShortSide(application);
        minSize = (int) (screenSize * 0.5f);
        baseSize = (int) (screenSize * 0.75f);
        width = baseSize;
        height = baseSize;
        xPos = DensityUtils.dipToPixels(application, 0.0f);
        yPos = DensityUtils.dipToPixels(application, 60.0f);
        // Looks up the platform status bar dimension by name; an identifier of 0 means it was not
        // found.
        int identifier = application.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = identifier > 0 ? application.getResources().getDimensionPixelSize(identifier) : DensityUtils.dipToPixels(application, 25.0f);
        portrait = CommonUtils.isLandscape(application);

        layoutParams.x = xPos;
        layoutParams.y = yPos;
        // Computed after statusBarHeight, portrait and minSize are set because it reads them;
        // controlPanel is still null here, so its applyScale call changes no buttons.
        float[] fArr = calculateWindowSize();
        layoutParams.width = (int) fArr[0];
        layoutParams.height = (int) fArr[1];

        // prepare overlay window
        this.overlayWindowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        this.overlayLayoutParams = new WindowManager.LayoutParams();
        overlayLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        overlayLayoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_TOUCHABLE lets touches pass through the overlay to the floating window being
        // dragged; FloatingTouchListener sets the overlay size when it adds it.
        overlayLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

        // Below API 26 TYPE_PHONE is used; from API 26, TYPE_APPLICATION_OVERLAY, the only
        // overlay type allowed there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            overlayLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            overlayLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
    }

    /**
     * Returns {width, height} for the current video and, except in the no-size case, also stores
     * them in width and height along with ratio, baseSize and scale.
     */
    public final float[] calculateWindowSize() {
        MediaItem currentItem = PlaybackController.getInstance().getCurrentItem();

        int videoWidth, videoHeight;
        videoWidth = PlayerController.getInstance().getVideoWidth();
        videoHeight = PlayerController.getInstance().getVideoHeight();
        // Falls back to the current item's channels and sampleRate fields when the player reports
        // no size.
        if (videoWidth == 0 || videoHeight == 0) {
            videoWidth = currentItem.channels;
            videoHeight = currentItem.sampleRate;
        }

        float[] size = new float[2];

        // Still no size: the width is 80% of the short side and the height is width/0.5625, e.g.
        // 1080 gives 864 × 1536, and width, height, ratio and scale stay unchanged.
        if (videoHeight == 0 || videoWidth == 0) {
            baseSize = (int) (screenSize * 0.8f);
            size[0] = baseSize;
            size[1] = size[0] / 0.5625f;
            return size;
        }

        float videoRatio = (float) videoWidth / videoHeight;
        // Aspect buckets: below 9:16, below 0.8, up to 1.25, up to 16:9, and wider.
        int i4;
        if (videoRatio < 0.5625F) {
            i4 = 0;
        } else if (videoRatio < 0.8F) {
            i4 = 1;
        } else if (videoRatio <= 1.25F) {
            i4 = 2;
        } else if (videoRatio <= 1.7777778F) {
            i4 = 3;
        } else {
            i4 = 4;
        }
        // Each bucket sets baseSize and one side from the previous scale: the height for tall
        // video (buckets 0 and 1, and bucket 2 when ratio ≤ 1) and the width otherwise; for tall
        // video baseSize is the width that matches the unscaled height. E.g. short side 1080 and
        // ratio 2.0 give bucket 4, baseSize 864 and width 864 × scale.
        switch (i4) {
            case 0:
                baseSize = (int) (screenSize * 0.8f * videoRatio);
                height = (int) (screenSize * 0.8f * scale);
                break;
            case 1:
                baseSize = (int) (screenSize * 0.75f * videoRatio);
                height = (int) (screenSize * 0.75f * scale);
                break;
            case 2:
                if (videoRatio > 1) {
                    baseSize = (int) (screenSize * 0.6f);
                    width = (int) (baseSize * scale);
                } else {
                    baseSize = (int) (screenSize * 0.6f * videoRatio);
                    height = (int) (screenSize * 0.6f * scale);
                }
                break;
            case 3:
                baseSize = (int) (screenSize * 0.75f);
                width = (int) (baseSize * scale);
                break;
            case 4:
                baseSize = (int) (screenSize * 0.8f);
                width = (int) (baseSize * scale);
                break;
        }

        // The chosen side goes through clamp with minSize and a screen limit, the other side
        // follows from videoRatio and is capped, and the first side is then derived back so
        // width/height keeps the ratio.
        if (portrait) {
            if (videoRatio > 1) {
                // Wide video: the width is bounded by screenSize and the height by screenSize
                // minus the status bar.
                int tempHeight = com.bumptech.glide.d_2.clamp(width, minSize, screenSize);
                width = tempHeight;
                tempHeight = (int) (width / videoRatio);
                int maxHeight = screenSize - statusBarHeight;
                height = Math.min(tempHeight, maxHeight);
                width = (int) (height * videoRatio);
            } else {
                // guarantee minimum size but ensure not wider than screen
                int tempHeight = com.bumptech.glide.d_2.clamp(height, minSize, screenSize - statusBarHeight);
                height = tempHeight;
                tempHeight = (int) (height * videoRatio);
                width = Math.min(tempHeight, screenSize);
                height = (int) (width / videoRatio);
            }
        } else {
            if (videoRatio > 1) {
                // Outside portrait, wide video caps its height by the long screen side instead.
                int tempHeight = com.bumptech.glide.d_2.clamp(width, minSize, screenSize);
                width = tempHeight;
                tempHeight = (int) (width / videoRatio);
                int longSide = CommonUtils.getScreenLongSide(application);
                height = Math.min(tempHeight, longSide);
                width = (int) (height * videoRatio);
            } else {
                int widthMax = screenSize - statusBarHeight;
                int tempHeight = com.bumptech.glide.d_2.clamp(height, minSize, widthMax);
                height = tempHeight;
                tempHeight = (int) (height * videoRatio);
                width = Math.min(tempHeight, screenSize);
                height = (int) (width / videoRatio);
            }
        }

        // scale is how far the final width is from baseSize, e.g. width 864 over baseSize 864
        // gives 1.0; the next call's bucket step reuses it.
        ratio = videoRatio;
        if (baseSize != 0) {
            scale = width / (float) baseSize;
            applyScale();
        }
        Log.d("whlog", "calculateWindowSize: " + ratio + ", videoWidth==" + videoWidth + ", videoHeight==" + videoHeight + ", mRealWidth==" + "=" + width + ", mRealHeight==" + height);
        size[0] = width;
        size[1] = height;
        return size;
    }

    /**
     * Grows or shrinks the window by multiplier px along its longer side (ties count as width),
     * keeps ratio, moves the window back on screen and pushes the layout for controlPanel, which
     * must already be added to windowManager.
     */
    public final void resizeBy(int multiplier) {
        int newWidth;
        int ditToPixels;
        boolean sizeOutOfBoundsX;
        boolean sizeOutOfBoundsY;

        Application app = this.application;
        final int screenHeightNoInsets = CommonUtils.getScreenHeight(app, false);
        final int screenWidth = CommonUtils.getScreenWidth(app);

        if (portrait) {
            if (width >= height) {
                // E.g. ratio 2.0, width 864 and multiplier 40: clamp receives 904, the height
                // becomes 904/2 = 452 unless capped, and the width is derived again as height × 2.
                newWidth = com.bumptech.glide.d_2.clamp(width + multiplier, minSize, CommonUtils.getScreenLongSide(app));
                width = newWidth;
                newWidth = (int) (newWidth / ratio);
                ditToPixels = screenSize - statusBarHeight;
                height = Math.min(newWidth, ditToPixels);
                width = (int) (height * ratio);
            } else {
                ditToPixels = com.bumptech.glide.d_2.clamp(height + multiplier, minSize, screenSize - statusBarHeight);
                height = ditToPixels;
                newWidth = (int) (height * ratio);
                ditToPixels = screenSize;
                width = Math.min(newWidth, ditToPixels);
                height = (int) (width / ratio);
            }
        } else {
            // Outside portrait the caps differ: tall windows clamp the height up to the long side
            // and cap the width at screenSize, while wide windows cap the height at screenSize.
            if (width < height) {
                ditToPixels = com.bumptech.glide.d_2.clamp(height + multiplier, minSize, CommonUtils.getScreenLongSide(app));
                height = ditToPixels;
                newWidth = (int) (height * ratio);
                ditToPixels = screenSize;
                width = Math.min(newWidth, ditToPixels);
                height = (int) (width / ratio);
            } else {
                newWidth = com.bumptech.glide.d_2.clamp(width + multiplier, minSize, screenSize);
                width = newWidth;
                newWidth = (int) (newWidth / ratio);
                ditToPixels = screenSize;
                height = Math.min(newWidth, ditToPixels);
                width = (int) (height * ratio);
            }
        }
        layoutParams.width = width;
        layoutParams.height = height;

        // keep floating view inside the screen bounds
        WindowManager.LayoutParams layoutParams = this.layoutParams;
        // Pulls the window left so its right edge stays on screen, snapping to 0 when x falls
        // under 10, e.g. screen 1080, x 400 and width 904 give x 176.
        sizeOutOfBoundsX = layoutParams.x + layoutParams.width > screenWidth;
        if (sizeOutOfBoundsX) {
            layoutParams.x = screenWidth - layoutParams.width;
            if (layoutParams.x < 10)
                layoutParams.x = 0;
        }
        layoutParams = this.layoutParams;
        // The bottom edge gets the same treatment against the height without insets; a y at or
        // below 10 snaps to 0.
        sizeOutOfBoundsY = layoutParams.y + layoutParams.height > screenHeightNoInsets;
        if (sizeOutOfBoundsY) {
            layoutParams.y = screenHeightNoInsets - layoutParams.height;
            if (layoutParams.y <= 10)
                layoutParams.y = 0;
        }

        WindowManager windowManager = this.windowManager;
        FloatPlayerView floatPlayerView1 = controlPanel;
        WindowManager.LayoutParams layoutParams1 = layoutParams;
        windowManager.updateViewLayout(floatPlayerView1, layoutParams1);

        // scale is recomputed from the new width before the controls are resized.
        if (baseSize != 0) {
            scale = width / (baseSize * 1.0f);
        }
        applyScale();
    }

    /**
     * Resizes controlPanel's buttons by scale passed through clamp with a floor of 0.65 for
     * windows taller than wide (1.0 otherwise) and a ceiling of 1.33; it does nothing while
     * controlPanel is null.
     */
    public final void applyScale() {
        float k = com.bumptech.glide.d_2.clamp(scale, width < height ? 0.65f : 1.0f, 1.33f);

        final FloatPlayerView floatPlayerView = controlPanel;
        if (floatPlayerView != null) {
            // Previous, play and next use resizeImageView; the remaining buttons use
            // resizeSeekImageView.
            floatPlayerView.resizeImageView(floatPlayerView.previousButton, k);
            floatPlayerView.resizeImageView(floatPlayerView.playImage, k);
            floatPlayerView.resizeImageView(floatPlayerView.nextButton, k);
            floatPlayerView.resizeSeekImageView(floatPlayerView.audioButton, k);
            floatPlayerView.resizeSeekImageView(floatPlayerView.closeButton, k);
            floatPlayerView.resizeSeekImageView(floatPlayerView.fullButton, k);
            floatPlayerView.resizeSeekImageView(floatPlayerView.moveButton, k);
            floatPlayerView.resizeSeekImageView(floatPlayerView.rewindButton, k);
            floatPlayerView.resizeSeekImageView(floatPlayerView.forwardButton, k);
        }
    }

}
