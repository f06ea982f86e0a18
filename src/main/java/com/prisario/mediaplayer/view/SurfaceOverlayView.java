/*
 * Turns touch input on a view that sits over the video into player gestures: a horizontal drag
 * seeks, a vertical drag on one half sets brightness and on the other sets volume, double taps act
 * by screen zone, a one-finger long press raises playback speed, and two fingers pan or zoom the
 * texture view. onTouchEvent is the only entry point. It filters pointer counts and tracks the
 * two-finger pan and pinch state itself, then hands the event either to the ScaleGestureDetector
 * (while zooming) or to the GestureDetector, whose callbacks below set gestureMode and forward the
 * work to the listener, cast to VideoOverlayController. gestureMode is reset on every down and
 * decided by the first gesture that claims it. On finger-up, onTouchEvent commits a pending seek,
 * calls g() on the brightness panel and volume tip, and restores the speed that was saved before a
 * long press.
 */
package com.prisario.mediaplayer.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.video.overlay.DoubleSpeedOverlay;
import app.video.overlay.OverlayPanel;
import app.video.overlay.VideoOverlayController;
import app.video.overlay.VolumeTip;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.d_2;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.model.video.VideoOverlayView;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.view.SeekBarNoThumb;

import app.hidemedia.DispatchRunnable;
import app.playback.PlaybackController;
import app.playback.VolumeTask;

import app.ui.VideoPlayTask;

import app.playback2.PlayerController;


import app.event.EventBus;

import app.data.FloatHolder;

import app.ui.misc.PlayerPrefs;

import ui.callback.SurfaceTouchListener;

import app.ui4.SystemCompat;

import app.util4.CommonUtils;

import app.common.AppHelper;

import app.media4.VideoAspectHelper;

/**
 * Registers itself as the listener of both detectors in the constructor, so every callback below
 * runs synchronously inside onTouchEvent on the thread that delivers touch events.
 */
public class SurfaceOverlayView extends View implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Gets every event that passes the pointer checks in onTouchEvent unless gestureMode is 3, in
     * which case the scale detector gets it instead.
     */
    public final GestureDetector gestureDetector;
    /**
     * Read on every event, so setting it also stops a drag or pinch already under way; single taps
     * and the long press do not check this flag.
     */
    public boolean locked;
    /**
     * Set after a single-pointer long press has been handled and cleared on the next event that
     * onTouchEvent hands to the gesture detector.
     */
    public boolean longPressing;
    /**
     * Every callback casts this to VideoOverlayController, so the listener must be of that class;
     * when it is null, gestures still change gestureMode but trigger nothing.
     */
    public SurfaceTouchListener touchListener;
    public final ScaleGestureDetector scaleDetector;
    /**
     * Distance in pixels between the two fingers when the second one lands; a later move whose
     * span differs from it by more than 10 switches to zoom.
     */
    public float pinchStartSpan = 0.0f;
    /**
     * Midpoint of the two fingers at the previous move; the difference to currentFocus is the pan
     * step added to the texture view translation.
     */
    public final PointF lastFocus = new PointF();
    public final PointF currentFocus = new PointF();
    // -1 undecided, 0 brightness, 1 volume, 2 seek, 3 zoom, 4/5/6 double tap centre/left/right, 8 move, 9 long-press speed
    public int gestureMode;
    /**
     * Cleared when a second finger lands within 100 ms of the first or when a pointer lifts,
     * checked by onLongPress, and set back to true right after each event that goes to the gesture
     * detector.
     */
    public boolean gestureEnabled = true;
    /**
     * Wall-clock milliseconds of the last ACTION_DOWN, compared when a second pointer goes down.
     */
    public long lastTouchTime = 0;
    /**
     * Goes false once more than two pointers are seen or a pointer lifts; after that only up and
     * cancel get through until one of them sets it true again.
     */
    public boolean pointerAllowed = true;

    /**
     * Straight-line distance between pointers 0 and 1, so the event must hold at least two
     * pointers; for example (0,0) and (30,40) give 50.
     */
    public static float spacing(MotionEvent motionEvent) {
        float dx = motionEvent.getX(0) - motionEvent.getX(1);
        float dy = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((dy * dy) + (dx * dx));
    }

    /**
     * Acts only on the first double tap of a gesture that nothing else has claimed, and does
     * nothing while zooming; when locked it returns false so the tap is not consumed.
     */
    @Override // android.view.GestureDetector.OnDoubleTapListener
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        if (this.locked) {
            return false;
        }
        if (this.gestureMode == 3) {
            return true;
        }
        if (this.gestureMode == -1) {
            double x = motionEvent.getX();
            // Zones are measured against the screen width, not the view width: with a 1000 px
            // screen, x below 400 is zone 5, above 600 is zone 6, anything between is zone 4.
            if (x < CommonUtils.getScreenWidth(getContext()) * 0.4d) {
                this.gestureMode = 5;
            } else if (motionEvent.getX() > CommonUtils.getScreenWidth(getContext()) * 0.6d) {
                this.gestureMode = 6;
            } else {
                this.gestureMode = 4;
            }
            SurfaceTouchListener surfaceTouchListener = this.touchListener;
            if (surfaceTouchListener != null) {
                int mode = this.gestureMode;
                VideoOverlayController videoOverlayController = (VideoOverlayController) surfaceTouchListener;
                // If v() returns true on any of the three panels, the double tap is consumed with
                // no effect.
                boolean dialogShowing = (videoOverlayController.otherPanel != null && videoOverlayController.otherPanel.v())
                        || (videoOverlayController.aspectRatioPanel != null && videoOverlayController.aspectRatioPanel.v())
                        || (videoOverlayController.sleepTimerOverlay != null && videoOverlayController.sleepTimerOverlay.v());
                if (dialogShowing) {
                    return true;
                }
                // When handleDoubleTap accepts the zone, visible controls are hidden; otherwise,
                // unless v() is true on backwardSeek or forwardSeek, the double tap toggles play
                // and pause.
                if (videoOverlayController.handleDoubleTap(mode)) {
                    if (videoOverlayController.overlay.controlsVisible) {
                        videoOverlayController.overlay.hideControls(true);
                    }
                } else if (!videoOverlayController.backwardSeek.v() && !videoOverlayController.forwardSeek.v()) {
                    // isPlaybackActive is checked before the toggle, so the VideoPlayTask is
                    // posted only when toggling starts from an active state.
                    if (PlaybackController.getInstance().isPlaybackActive()) {
                        VideoPlayActivity activity = videoOverlayController.activity;
                        activity.handler.post(new VideoPlayTask(activity, 1));
                    }
                    PlaybackController.getInstance().togglePlayPause();
                }
            }
        }
        return true;
    }

    @Override // android.view.GestureDetector.OnDoubleTapListener
    public final boolean onDoubleTapEvent(MotionEvent motionEvent) {
        // The down, move and up events inside a double tap get no extra handling.
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent motionEvent) {
        this.gestureMode = -1;
        SurfaceTouchListener surfaceTouchListener = this.touchListener;
        if (surfaceTouchListener != null) {
            VideoOverlayController videoOverlayController = (VideoOverlayController) surfaceTouchListener;
            // A seekOffset of -1 means no seek is pending; the volume accumulator in speed starts
            // again from 0 for each new gesture.
            videoOverlayController.seekOffset = -1;
            videoOverlayController.speed = 0.0f;
        }
        // onTouchEvent ignores what the gesture detector returns, so this false has no effect on
        // event delivery.
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent motionEvent, MotionEvent secondEvent, float velocityX, float velocityY) {
        // A fling adds nothing; only the scroll steps before it count.
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final void onLongPress(MotionEvent motionEvent) {
        // Needs gestureEnabled, the AppHelper API level check and the long-press preference, which
        // defaults to true.
        if (this.gestureEnabled && AppHelper.isMarshmallowOrLater() && PlayerPrefs.getInstance().prefs.getBoolean("key_long_press_speed", true)) {
            // Only a one-finger hold counts; mode 9 then makes the move and pointer-down cases
            // ignore a second finger.
            if (motionEvent.getPointerCount() == 1) {
                this.gestureMode = 9;
                SurfaceTouchListener surfaceTouchListener = this.touchListener;
                if (surfaceTouchListener != null) {
                    VideoOverlayController videoOverlayController = (VideoOverlayController) surfaceTouchListener;
                    boolean dialogShowing = (videoOverlayController.otherPanel != null && videoOverlayController.otherPanel.v())
                            || (videoOverlayController.aspectRatioPanel != null && videoOverlayController.aspectRatioPanel.v())
                            || (videoOverlayController.sleepTimerOverlay != null && videoOverlayController.sleepTimerOverlay.v());
                    // The speed-up runs only when no panel's v() returns true, the controller is
                    // not locked, the overlay exists and the engine is playing.
                    if (!dialogShowing && !videoOverlayController.locked && videoOverlayController.doubleSpeedOverlay != null && PlayerController.getInstance().engine.playing) {
                        if (videoOverlayController.overlay.controlsVisible) {
                            videoOverlayController.overlay.hideControls(true);
                        }
                        DoubleSpeedOverlay doubleSpeedOverlay = videoOverlayController.doubleSpeedOverlay;
                        // The current rate is saved here so that finger-up in onTouchEvent can put
                        // it back.
                        doubleSpeedOverlay.speed = PlayerController.getInstance().engine.speedRate;
                        PlayerController playerController = PlayerController.getInstance();
                        // Preference value, defaulting to 2.0, that is passed to a VolumeTask on
                        // the engine's executor and then posted on the EventBus as a FloatHolder.
                        float longPressSpeed = PlayerPrefs.getInstance().prefs.getFloat("key_video_long_press_speed_option", 2.0F);
                        playerController.engine.executor.execute(new VolumeTask(playerController.engine, longPressSpeed, 1));
                        EventBus.getInstance().post(new FloatHolder(longPressSpeed));
                        doubleSpeedOverlay.b();
                        // Float-to-string concatenation, so the default reads "2.0x" in the tip.
                        String speedText = PlayerPrefs.getInstance().prefs.getFloat("key_video_long_press_speed_option", 2.0F) + "x";
                        TextView tipText = doubleSpeedOverlay.speedText;
                        Resources resources = ((VideoPlayActivity) doubleSpeedOverlay.b).getResources();
                        tipText.setText(resources.getString(R.string.long_press_double_speed_tip, speedText));
                        // The vibrator is looked up once and cached on the overlay; from API 31 it
                        // comes through VibratorManager.
                        if (doubleSpeedOverlay.vibrator == null) {
                            Context context = (VideoPlayActivity) doubleSpeedOverlay.b;
                            doubleSpeedOverlay.vibrator = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                                    ? ((VibratorManager) context.getSystemService("vibrator_manager")).getDefaultVibrator()
                                    : (Vibrator) context.getSystemService("vibrator");
                        }
                        LottieAnimationView animationView = doubleSpeedOverlay.lottieView;
                        if (animationView != null) {
                            animationView.playAnimation();
                        }
                        // Vibrates only if the vibrate preference, default true, is on and the
                        // engine is still playing; before API 26 the pattern means wait 50 ms,
                        // buzz 1 ms, with -1 meaning no repeat.
                        if (PlayerPrefs.getInstance().prefs.getBoolean("key_long_press_vibrate", true) && PlayerController.getInstance().engine.playing) {
                            Vibrator vibrator = doubleSpeedOverlay.vibrator;
                            if (vibrator != null && vibrator.hasVibrator()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    vibrator.vibrate(SystemCompat.createVibration());
                                } else {
                                    vibrator.vibrate(new long[]{50L, 1L}, -1);
                                }
                            }
                        }
                    }
                    // Set whenever a listener exists, even if the speed-up conditions above
                    // failed.
                    this.longPressing = true;
                }
            }
        }
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent secondEvent, float distanceX, float distanceY) {
        boolean locked = this.locked;
        boolean rtl = false;
        if (locked) {
            return false;
        }
        if (this.gestureMode == 3) {
            return true;
        }
        // The direction is fixed by the first scroll of a gesture: mostly horizontal means seek,
        // otherwise the right half means volume and the left half brightness, swapped when the
        // layout direction is right-to-left (1).
        if (this.gestureMode == -1) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                this.gestureMode = 2;
            } else if (motionEvent.getX() > getWidth() / 2) {
                if (getLayoutDirection() == 1) {
                    rtl = true;
                }
                if (rtl) {
                    this.gestureMode = 0;
                } else {
                    this.gestureMode = 1;
                }
            } else {
                if (getLayoutDirection() == 1) {
                    rtl = true;
                }
                if (rtl) {
                    this.gestureMode = 1;
                } else {
                    this.gestureMode = 0;
                }
            }
        }
        float delta;
        if (this.gestureMode == 2) {
            // Scroll distances are previous minus current position, hence the minus sign: dragging
            // right 100 px across a 1000 px wide view gives +0.1.
            delta = (-distanceX) / getWidth();
        } else if (this.gestureMode == 0 || this.gestureMode == 1) {
            // Vertical deltas are relative to half the height: moving up 54 px on a 1080 px tall
            // view gives +0.1.
            delta = distanceY / (getHeight() >> 1);
        } else {
            // Any other mode (double tap, pan, long-press speed) ignores scrolling.
            return false;
        }
        SurfaceTouchListener surfaceTouchListener = this.touchListener;
        if (surfaceTouchListener != null) {
            int mode = this.gestureMode;
            VideoOverlayController videoOverlayController = (VideoOverlayController) surfaceTouchListener;
            boolean dialogShowing = (videoOverlayController.otherPanel != null && videoOverlayController.otherPanel.v())
                    || (videoOverlayController.aspectRatioPanel != null && videoOverlayController.aspectRatioPanel.v())
                    || (videoOverlayController.sleepTimerOverlay != null && videoOverlayController.sleepTimerOverlay.v());
            if (!dialogShowing) {
                if (mode == 2) {
                    MediaItem mediaItem = videoOverlayController.overlay.getMediaItem();
                    if (mediaItem != null && PlayerPrefs.getInstance().prefs.getBoolean("key_enable_gesture_control_seek", true)) {
                        // The first seek step of a gesture starts from the current playback
                        // position.
                        if (videoOverlayController.seekOffset == -1) {
                            videoOverlayController.seekOffset = PlayerController.getInstance().getPosition();
                        }
                        // A full view-width swipe spans 120 * 1000 position units in landscape and
                        // half that in portrait; for example +0.1 in landscape adds 12000, and the
                        // result is clamped between 0 and the item's bucketId.
                        if (CommonUtils.isLandscape(videoOverlayController.activity)) {
                            videoOverlayController.seekOffset = d_2.clamp((int) ((delta * 120.0f * 1000.0f) + videoOverlayController.seekOffset), 0, mediaItem.bucketId);
                        } else {
                            videoOverlayController.seekOffset = d_2.clamp((int) ((delta * 60.0f * 1000.0f) + videoOverlayController.seekOffset), 0, mediaItem.bucketId);
                        }
                        // Only the overlay is updated while dragging; the player seeks to
                        // seekOffset when the finger goes up.
                        videoOverlayController.overlay.onSeekTouch(secondEvent, distanceX);
                    }
                } else if (mode == 0) {
                    if (PlayerPrefs.getInstance().prefs.getBoolean("key_enable_gesture_control_brightness", true)) {
                        // Visible controls are hidden before the brightness panel is shown.
                        if (videoOverlayController.overlay.controlsVisible) {
                            videoOverlayController.overlay.cancelHide();
                            videoOverlayController.overlay.hideControls(true);
                        }
                        OverlayPanel brightnessPanel = videoOverlayController.overlayPanel;
                        brightnessPanel.b();
                        // Brightness is the seek bar's fraction plus delta, clamped to 0..1:
                        // progress 50 of 100 with delta 0.1 gives 0.6, progress 60 and the text ":
                        // 60%", while exactly 0 shows the off string.
                        float brightness = d_2.clamp((float) ((SeekBarNoThumb) brightnessPanel.tipValue).getProgress()
                                / ((SeekBarNoThumb) brightnessPanel.tipValue).getMax() + delta, 0.0F, 1.0F);
                        SeekBarNoThumb seekBar = (SeekBarNoThumb) brightnessPanel.tipValue;
                        seekBar.setProgress((int) (seekBar.getMax() * brightness));
                        int percent = (int) (100.0F * brightness);
                        String text = percent == 0
                                ? ((VideoPlayActivity) brightnessPanel.b).getString(R.string.cl_brightness) + ": "
                                + ((VideoPlayActivity) brightnessPanel.b).getString(R.string.off)
                                : ((VideoPlayActivity) brightnessPanel.b).getString(R.string.cl_brightness) + ": " + percent + "%";
                        // The value is applied to the activity through OverlayPanel.setBrightness
                        // before the text is set.
                        OverlayPanel.setBrightness((VideoPlayActivity) brightnessPanel.b, brightness);
                        brightnessPanel.textView.setText(text);
                        int iconRes;
                        // Below half brightness the low icon is shown, otherwise the high icon.
                        if (brightness < 0.5F) {
                            iconRes = R.drawable.video_ic_player_brightness_low;
                        } else {
                            iconRes = R.drawable.video_ic_player_brightness_high;
                        }
                        if (iconRes != 0) {
                            ((ImageView) brightnessPanel.iconOrProgress).setImageResource(iconRes);
                        } else {
                            ((ImageView) brightnessPanel.iconOrProgress).setVisibility(View.GONE);
                        }
                    }
                } else if (mode == 1 && PlayerPrefs.getInstance().prefs.getBoolean("key_enable_gesture_control_volume", true)) {
                    // Small steps add up across scroll calls; each time the total reaches 0.1 in
                    // either direction, one adjustVolume step fires (up when positive) and the
                    // total starts again from 0. With a 540 px half height, a 60 px upward drag
                    // gives one step up.
                    videoOverlayController.speed += delta;
                    if (Math.abs(videoOverlayController.speed) >= 0.1f) {
                        videoOverlayController.adjustVolume(videoOverlayController.speed <= 0.0f ? false : true);
                        videoOverlayController.speed = 0.0f;
                    }
                }
            }
        }
        // Returns true even when the listener is null or a panel blocks the gesture.
        return true;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final void onShowPress(MotionEvent motionEvent) {
    }

    @Override // android.view.GestureDetector.OnDoubleTapListener
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // Called only when no second tap follows; unless a panel's v() or either seek's isActive()
        // is true, it posts a DispatchRunnable with code 11 on the overlay after 100 ms, and it
        // returns true on every path.
        SurfaceTouchListener surfaceTouchListener = this.touchListener;
        if (surfaceTouchListener != null) {
            VideoOverlayController videoOverlayController = (VideoOverlayController) surfaceTouchListener;
            boolean dialogShowing = (videoOverlayController.otherPanel != null && videoOverlayController.otherPanel.v())
                    || (videoOverlayController.aspectRatioPanel != null && videoOverlayController.aspectRatioPanel.v())
                    || (videoOverlayController.sleepTimerOverlay != null && videoOverlayController.sleepTimerOverlay.v());
            if (!dialogShowing) {
                boolean forwardTapping = videoOverlayController.backwardSeek.isActive();
                boolean rewindTapping = videoOverlayController.forwardSeek.isActive();
                if (!forwardTapping && !rewindTapping) {
                    DispatchRunnable dispatchRunnable = new DispatchRunnable(videoOverlayController, 11);
                    videoOverlayController.overlay.postDelayed(dispatchRunnable, 100L);
                    return true;
                }
            }
        }
        return true;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        // Called on every tap up, including the first tap of a double tap, using the same 40% and
        // 60% screen-width zones as onDoubleTap.
        boolean handled;
        int zone;
        double x = motionEvent.getX();
        if (x < CommonUtils.getScreenWidth(getContext()) * 0.4d) {
            zone = 5;
            handled = true;
        } else {
            if (motionEvent.getX() > CommonUtils.getScreenWidth(getContext()) * 0.6d) {
                zone = 6;
            } else {
                zone = -1;
            }
            handled = false;
        }
        SurfaceTouchListener surfaceTouchListener = this.touchListener;
        if (surfaceTouchListener != null) {
            VideoOverlayController videoOverlayController = (VideoOverlayController) surfaceTouchListener;
            boolean forwardTapping = videoOverlayController.backwardSeek.isActive();
            boolean rewindTapping = videoOverlayController.forwardSeek.isActive();
            // Zone 6 is forwarded when backwardSeek.isActive() is true and zone 5 when
            // forwardSeek.isActive() is true, so single taps reach handleDoubleTap while those
            // report active; the centre zone -1 is never forwarded.
            if (zone == 6 && forwardTapping) {
                videoOverlayController.handleDoubleTap(zone);
            } else if (zone == 5 & rewindTapping) {
                videoOverlayController.handleDoubleTap(zone);
            }
        }
        // True only for the left zone, though onTouchEvent discards the detector's result.
        return handled;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        SurfaceTouchListener surfaceTouchListener = this.touchListener;
        if (surfaceTouchListener != null) {
            float scaleFactor = scaleGestureDetector.getScaleFactor();
            VideoOverlayController videoOverlayController = (VideoOverlayController) surfaceTouchListener;
            // clampSpeed's result is applied to the texture view with the activity's aspect ratio
            // and mirror flag, then shown in the zoom overlay.
            float clampSpeed = videoOverlayController.clampSpeed(scaleFactor);
            VideoPlayActivity videoPlayActivity = videoOverlayController.activity;
            VideoAspectHelper.applyAspectRatio(videoPlayActivity, videoPlayActivity.textureView, videoPlayActivity.aspectRatio, clampSpeed, videoPlayActivity.mirrored);
            videoOverlayController.zoomOverlay.showZoomProgress(videoOverlayController.clampSpeed(scaleFactor));
        }
        return false;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // Returning true lets the detector go on tracking the pinch; returning false would make it
        // ignore the gesture.
        return true;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        SurfaceTouchListener surfaceTouchListener = this.touchListener;
        if (surfaceTouchListener != null) {
            float scaleFactor = scaleGestureDetector.getScaleFactor();
            VideoOverlayController videoOverlayController = (VideoOverlayController) surfaceTouchListener;
            float clampSpeed = videoOverlayController.clampSpeed(scaleFactor);
            // The final scale snaps to the nearest of 0.25, 0.5, 1, 1.5, 2 or 2.5 when within 0.1:
            // 1.47 becomes 1.5 while 1.35 stays. The snapped value goes only to the zoom overlay
            // and activity.currentScale, and the texture view keeps the transform from the last
            // onScale.
            if (Math.abs(clampSpeed - 0.25f) < 0.1f) {
                clampSpeed = 0.25f;
            } else if (Math.abs(clampSpeed - 0.5f) < 0.1f) {
                clampSpeed = 0.5f;
            } else if (Math.abs(clampSpeed - 1.0f) < 0.1f) {
                clampSpeed = 1.0f;
            } else if (Math.abs(clampSpeed - 1.5f) < 0.1f) {
                clampSpeed = 1.5f;
            } else if (Math.abs(clampSpeed - 2.0f) < 0.1f) {
                clampSpeed = 2.0f;
            } else if (Math.abs(clampSpeed - 2.5f) < 0.1f) {
                clampSpeed = 2.5f;
            }
            videoOverlayController.zoomOverlay.showZoomProgress(clampSpeed);
            videoOverlayController.activity.currentScale = clampSpeed;
        }
    }

    /**
     * Pointer checks come first, then per-action bookkeeping, then dispatch to exactly one
     * detector, and finally the finger-up cleanup.
     */
    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        boolean upOrCancel;
        int action = motionEvent.getAction();
        // Up and cancel always pass the checks below, so the reset in
        // their case always runs.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            upOrCancel = false;
        } else {
            upOrCancel = true;
        }
        // A third finger rejects the rest of the gesture until up or cancel.
        if (motionEvent.getPointerCount() > 2 && !upOrCancel) {
            this.pointerAllowed = false;
            return false;
        } else if (!this.pointerAllowed && !upOrCancel) {
            return false;
        } else {
            // Masked actions: 0 down, 1 up, 2 move, 3 cancel, 5 second pointer down, 6 a pointer
            // up.
            switch (motionEvent.getAction() & 255) {
                case 0:
                    this.gestureMode = -1;
                    this.lastTouchTime = System.currentTimeMillis();
                    break;
                case 1:
                case 3:
                    this.pointerAllowed = true;
                    SurfaceTouchListener surfaceTouchListener = this.touchListener;
                    // After a zoom or two-finger pan, the texture view is brought back into place
                    // on release.
                    if (surfaceTouchListener != null && (this.gestureMode == 3 || this.gestureMode == 8)) {
                        VideoOverlayController videoOverlayController = (VideoOverlayController) surfaceTouchListener;
                        VideoPlayActivity videoPlayActivity = videoOverlayController.activity;
                        TextureView textureView = videoPlayActivity.textureView;
                        float releaseTouchX = VideoAspectHelper.touchX;
                        int shortSide = CommonUtils.getScreenShortSide(videoPlayActivity);
                        int longSide = CommonUtils.getScreenLongSide(videoPlayActivity);
                        boolean isLandscape = CommonUtils.isLandscape(videoPlayActivity);
                        float[] computeRatioSize = VideoAspectHelper.computeRatioSize(videoPlayActivity, videoPlayActivity.aspectRatio);
                        // A zero computed size falls back to the real screen size; a non-zero one
                        // is truncated to whole pixels.
                        float videoWidth = computeRatioSize[0] == 0.0f ? AppHelper.getRealScreenSize(videoPlayActivity)[0] : (int) computeRatioSize[0];
                        float videoHeight = computeRatioSize[1] == 0.0f ? AppHelper.getRealScreenSize(videoPlayActivity)[1] : (int) computeRatioSize[1];
                        if (textureView != null) {
                            float scale = VideoAspectHelper.currentScale;
                            Matrix matrix = VideoAspectHelper.transformMatrix;
                            // Scales up to 1.1 count as unzoomed, so for example 1.05 is reset by
                            // the else branch.
                            if (scale - 1.0f > 0.1d) {
                                float scaledWidth = videoWidth * scale;
                                float scaledHeight = scale * videoHeight;
                                float[] fArr = new float[9];
                                matrix.mapPoints(fArr);
                                // Edges of the scaled video: left and top are the view translation
                                // plus fArr[2] and fArr[5], and right and bottom add the scaled
                                // width and height.
                                float translationX = textureView.getTranslationX() + fArr[2];
                                float right = translationX + scaledWidth;
                                float translationY = textureView.getTranslationY() + fArr[5];
                                float bottom = translationY + scaledHeight;
                                float longSideF = longSide;
                                // In portrait the short side is the screen width: a left edge past
                                // 0 is pulled back, and a right edge inside the screen is aligned
                                // to it. With fArr[2] at 0, scaled width 2160 and short side 1080,
                                // translationX becomes -1080.
                                if (!isLandscape) {
                                    if (translationX > 0.0f) {
                                        textureView.setTranslationX(-fArr[2]);
                                    } else if (right < shortSide) {
                                        textureView.setTranslationX((-fArr[2]) - (scaledWidth - shortSide));
                                    }
                                    // abs is the vertical letterbox margin: long side 2400 and
                                    // video height 600 give 900, so a top at or below 1500, or a
                                    // bottom at or above -900, moves the view back by half the
                                    // scaled height.
                                    float abs = Math.abs(longSideF - videoHeight) / 2.0f;
                                    if (translationY >= longSideF - abs) {
                                        textureView.setTranslationY(textureView.getTranslationY() - (scaledHeight / 2.0f));
                                    } else if (bottom <= -abs) {
                                        textureView.setTranslationY((scaledHeight / 2.0f) + textureView.getTranslationY());
                                    }
                                } else {
                                    // In landscape, offset is the horizontal letterbox margin and
                                    // the short side is the screen height; the horizontal limits
                                    // allow half the scaled width beyond each side.
                                    float offset = (longSideF - videoWidth) / 2.0f;
                                    if (translationX + offset < (-scaledWidth) / 2.0f) {
                                        textureView.setTranslationX((-fArr[2]) - offset);
                                    } else if (right + offset > (scaledWidth / 2.0f) + longSideF) {
                                        textureView.setTranslationX(((longSideF - offset) - right) + textureView.getTranslationX());
                                    }
                                    if (translationY > 0.0f) {
                                        textureView.setTranslationY(-fArr[5]);
                                    } else if (bottom < shortSide) {
                                        textureView.setTranslationY((shortSide - bottom) + textureView.getTranslationY());
                                    }
                                }
                            } else {
                                // At near-unit scale the matrix and translations are cleared, and
                                // a mirrored view gets its 180 degree Y rotation set again.
                                matrix.reset();
                                if (videoPlayActivity.mirrored) {
                                    textureView.setRotationY(180.0f);
                                }
                                textureView.setTranslationX(0.0f);
                                textureView.setTranslationY(0.0f);
                                textureView.setTransform(matrix);
                            }
                            // While paused no new frame arrives, so the view is invalidated to
                            // redraw with the new transform.
                            if (!PlayerController.getInstance().engine.playing) {
                                textureView.postInvalidate();
                            }
                        }
                    }
                    break;
                case 2:
                    // Moves are ignored (returning false) when locked or during the long-press
                    // speed-up.
                    if (!this.locked && this.gestureMode != 9) {
                        // With two fingers, a span change over 10 px from the start means zoom,
                        // otherwise a pan: start 300 and now 305 pans, 312 zooms. A zoom can turn
                        // back into a pan if the span returns near the start.
                        if (motionEvent.getPointerCount() == 2 && (this.gestureMode == -1 || this.gestureMode == 8 || this.gestureMode == 3)) {
                            float spacing = spacing(motionEvent);
                            this.currentFocus.set((motionEvent.getX(1) + motionEvent.getX(0)) / 2.0f, (motionEvent.getY(1) + motionEvent.getY(0)) / 2.0f);
                            if (Math.abs(spacing - this.pinchStartSpan) > 10.0f) {
                                this.gestureMode = 3;
                            } else {
                                int moveX = (int) (this.currentFocus.x - this.lastFocus.x);
                                int moveY = (int) (this.currentFocus.y - this.lastFocus.y);
                                SurfaceTouchListener moveListener = this.touchListener;
                                if (moveListener != null) {
                                    View movedView = ((VideoOverlayController) moveListener).activity.textureView;
                                    float moveTouchX = VideoAspectHelper.touchX;
                                    if (movedView != null) {
                                        movedView.setTranslationX(movedView.getTranslationX() + moveX);
                                        movedView.setTranslationY(movedView.getTranslationY() + moveY);
                                    }
                                }
                                this.gestureMode = 8;
                            }
                        }
                        // While zooming the pinch midpoint also drags the view, so the picture
                        // follows the fingers.
                        if (this.gestureMode == 3) {
                            int zoomMoveX = (int) (this.currentFocus.x - this.lastFocus.x);
                            int zoomMoveY = (int) (this.currentFocus.y - this.lastFocus.y);
                            SurfaceTouchListener zoomListener = this.touchListener;
                            if (zoomListener != null) {
                                View zoomedView = ((VideoOverlayController) zoomListener).activity.textureView;
                                float zoomTouchX = VideoAspectHelper.touchX;
                                if (zoomedView != null) {
                                    zoomedView.setTranslationX(zoomedView.getTranslationX() + zoomMoveX);
                                    zoomedView.setTranslationY(zoomedView.getTranslationY() + zoomMoveY);
                                }
                            }
                        }
                        // Saved for the next move's delta; the int casts above drop fractional
                        // pixels of each step.
                        this.lastFocus.x = this.currentFocus.x;
                        this.lastFocus.y = this.currentFocus.y;
                    } else {
                        return false;
                    }
                    break;
                case 4:
                default:
                    break;
                case 5:
                    // A second finger within 100 ms of the first down blocks the long press.
                    if (System.currentTimeMillis() - this.lastTouchTime < 100) {
                        this.gestureEnabled = false;
                    }
                    // The second finger claims an undecided gesture as zoom right away, records
                    // the starting span and midpoint, and stores the midpoint in
                    // VideoAspectHelper.touchX and touchY.
                    if (motionEvent.getPointerCount() == 2 && this.gestureMode != 9) {
                        if (this.gestureMode == -1) {
                            this.gestureMode = 3;
                        }
                        this.pinchStartSpan = spacing(motionEvent);
                        this.lastFocus.set((motionEvent.getX(1) + motionEvent.getX(0)) / 2.0f, (motionEvent.getY(1) + motionEvent.getY(0)) / 2.0f);
                        if (this.touchListener != null) {
                            VideoAspectHelper.touchX = this.lastFocus.x;
                            VideoAspectHelper.touchY = this.lastFocus.y;
                        }
                    }
                    break;
                case 6:
                    // Once any pointer lifts, the remaining finger cannot start a new gesture
                    // until up or cancel.
                    this.gestureEnabled = false;
                    this.pointerAllowed = false;
                    break;
            }
            // While zooming, the gesture detector gets nothing, and the cleanup at the end is
            // skipped as well.
            if (this.gestureMode == 3) {
                if (this.locked) {
                    return false;
                }
                return this.scaleDetector.onTouchEvent(motionEvent);
            }
            if (this.longPressing) {
                this.longPressing = false;
            }
            // Its return value is ignored; this method itself returns true.
            this.gestureDetector.onTouchEvent(motionEvent);
            this.gestureEnabled = true;
            // Runs on ACTION_UP only, not cancel, and not after a zoom or pan.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP && this.gestureMode != 3 && this.gestureMode != 8) {
                SurfaceTouchListener endListener = this.touchListener;
                if (endListener != null) {
                    VideoOverlayController endController = (VideoOverlayController) endListener;
                    VideoOverlayView overlay = endController.overlay;
                    // A pending seek from onScroll is committed here, once per drag.
                    if (endController.seekOffset != -1) {
                        PlayerController.getInstance().seekTo(endController.seekOffset);
                        overlay.onSeekTouch(motionEvent, 0.0f);
                    }
                    OverlayPanel overlayPanel = endController.overlayPanel;
                    if (overlayPanel != null) {
                        overlayPanel.g();
                    }
                    VolumeTip volumeTip = endController.volumeTip;
                    if (volumeTip != null) {
                        volumeTip.g();
                    }
                    if (overlay != null && overlay.seekBar.isPressed()) {
                        overlay.onSeekTouch(motionEvent, 0.0f);
                    }
                    DoubleSpeedOverlay doubleSpeedOverlay = endController.doubleSpeedOverlay;
                    if (doubleSpeedOverlay != null && doubleSpeedOverlay.v()) {
                        // restore the speed that was active before the long press
                        PlayerController.getInstance().setPlaySpeed(doubleSpeedOverlay.speed, false);
                        doubleSpeedOverlay.g();
                        LottieAnimationView animationView = doubleSpeedOverlay.lottieView;
                        if (animationView != null) {
                            animationView.cancelAnimation();
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * Inflation constructor: the view is both detectors' listener, and long press is turned on so
     * onLongPress can fire.
     */
    public SurfaceOverlayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new PointF();
        this.locked = false;
        this.longPressing = false;
        GestureDetector gestureDetector = new GestureDetector(context, this);
        this.gestureDetector = gestureDetector;
        gestureDetector.setOnDoubleTapListener(this);
        gestureDetector.setIsLongpressEnabled(true);
        this.scaleDetector = new ScaleGestureDetector(context, this);
    }

    /**
     * Read on every event, so it takes effect in the middle of a gesture.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Must be a VideoOverlayController, because every callback casts it to that class.
     */
    public void setOnSurfaceTouchListener(SurfaceTouchListener surfaceTouchListener) {
        this.touchListener = surfaceTouchListener;
    }
}
