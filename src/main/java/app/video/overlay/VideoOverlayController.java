/*
 * Wires the video play screen's overlays together and routes gestures and playback progress to
 * them. The constructor registers this controller with the overlay view and as the surface touch
 * listener, builds each panel and overlay once for the activity, and starts unlocked without a
 * toast. While the user scrubs, updateProgress shows the thumbnail popup, fills its bar and time
 * text and queues a frame grab on the capture task, while onFrame places any id 11 bitmap into the
 * popup and positionPreview keeps the popup box on screen. Double taps seek by the configured
 * interval within the A-B repeat bounds or the item's bucketId.
 */
package app.video.overlay;

import android.graphics.Bitmap;
import android.view.View;

import app.gift.GiftManager;
import app.playback.PlaybackController;
import app.playback2.PlayerController;
import app.media4.VideoAspectHelper;
import app.thread.CommonUtils;
import app.ui.misc.PlayerPrefs;
import app.util4.DensityUtils;
import app.video.sync.FrameCallback;
import app.video.sync.SyncAdjustPanel;
import app.video.sync.VideoFrameTask;
import executor.HandlerExecutor;
import ui.callback.SurfaceTouchListener;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.model.video.VideoDisplayView;
import com.prisario.mediaplayer.model.video.VideoOverlayView;
import com.prisario.mediaplayer.view.SurfaceOverlayView;
import com.prisario.music.activity.video.VideoPlayActivity;

public final class VideoOverlayController implements FrameCallback, SurfaceTouchListener {
    public final VideoPlayActivity activity;
    public final VideoOverlayView overlay;
    /**
     * Carries this controller in shortcutInfo; updateProgress queues a new VideoFrameTask on its
     * executor only while isActive is false.
     */
    public final GiftManager captureTask;
    public final OverlayPanel overlayPanel;
    public final VolumeTip volumeTip;
    public final ThumbnailPopup thumbnailPopup;
    public final SurfaceOverlayView surfaceOverlay;
    /**
     * The same class serves both overlays: type 0 here for captured frames, type 1 in zoomOverlay
     * for the zoom percentage.
     */
    public final CaptureZoomOverlay captureOverlay;
    public final SpeedOverlay speedOverlay;
    public final SyncAdjustPanel syncPanel;
    public final SleepOverlay sleepOverlay;
    public final SeekRepeatOverlay fastSeekOverlay;
    public final BookmarkPanel bookmarkPanel;
    public final QueueOverlay queueOverlay;
    public final SubtitleSettingPanel subtitlePanel;
    public final EqualizerPanel equalizerPanel;
    public final CaptureZoomOverlay zoomOverlay;

    public final FastSeekOverlay forwardSeek;
    public final FastSeekOverlay backwardSeek;
    public final DoubleSpeedOverlay doubleSpeedOverlay;
    public final OtherPanel otherPanel;
    public final RatioPanel ratioPanel;
    public final SleepTimerOverlay sleepTimerOverlay;
    public final OverlayPanel overlayPanel2;
    public final AspectRatioPanel aspectRatioPanel;
    public boolean locked;
    public float speed = 0.0f;
    public int seekOffset;

    public VideoOverlayController(VideoPlayActivity activity2, VideoOverlayView overlay2, VideoDisplayView displayView, SurfaceOverlayView overlayView) {
        activity = activity2;
        overlay = overlay2;
        overlay2.setController(this);
        overlay2.setDisplayView(displayView);
        this.captureTask = new GiftManager(2);
        this.captureTask.shortcutInfo = this;
        overlayPanel = new OverlayPanel(activity2, 0);
        volumeTip = new VolumeTip(activity2);
        thumbnailPopup = new ThumbnailPopup(activity2, overlay2);
        surfaceOverlay = overlayView;
        overlayView.setOnSurfaceTouchListener(this);
        captureOverlay = new CaptureZoomOverlay(activity2, 0);
        speedOverlay = new SpeedOverlay(activity2);
        syncPanel = new SyncAdjustPanel(activity2);
        sleepOverlay = new SleepOverlay(activity2);
        fastSeekOverlay = new SeekRepeatOverlay(activity2);
        bookmarkPanel = new BookmarkPanel(activity2);
        queueOverlay = new QueueOverlay(activity2);
        subtitlePanel = new SubtitleSettingPanel(activity2);
        equalizerPanel = new EqualizerPanel(activity2);
        zoomOverlay = new CaptureZoomOverlay(activity2, 1);
        forwardSeek = new FastSeekOverlay(activity2, 1);
        backwardSeek = new FastSeekOverlay(activity2, 0);
        doubleSpeedOverlay = new DoubleSpeedOverlay(activity2);
        otherPanel = new OtherPanel(activity2);
        ratioPanel = new RatioPanel(activity2);
        sleepTimerOverlay = new SleepTimerOverlay(activity2);
        overlayPanel2 = new OverlayPanel(activity2, 1);
        aspectRatioPanel = new AspectRatioPanel(activity2);
        this.setLocked(false, false);
    }

    /**
     * Does nothing unless the popup's v() is true. width is the offset within the seek bar; adding
     * the bar's left edge gives the screen x the 180 dp box centres on. Near the left edge the box
     * is pinned at 0 and the indicator takes the negative offset; near the right edge the box is
     * pinned at screenWidth minus 180 dp and the indicator takes the excess; otherwise only the
     * box moves. At density 1 on a 1080 px screen, x 50 gives box 0 and indicator -40, x 500 gives
     * box 410, x 1050 gives box 900 and indicator 60.
     */
    public void positionPreview(int width){
        ThumbnailPopup popup = this.thumbnailPopup;
        if (popup.v()) {
            View seekBar = popup.overlay.getSeekBar();
            int screenWidth = app.util4.CommonUtils.getScreenWidth((VideoPlayActivity) popup.b);
            float location = (float) width + (float) seekBar.getLeft();
            float translationX = location - ((float) DensityUtils.dpToPx((VideoPlayActivity) popup.b, 180.0f) / 2.0f);
            if (location < ((float) DensityUtils.dpToPx((VideoPlayActivity) popup.b, 180.0f) / 2.0f)) {
                View view = popup.thumbBox;
                if (view != null) {
                    view.setTranslationX(0.0f);
                }
                View view2 = popup.indicator;
                if (view2 != null) {
                    view2.setTranslationX(translationX);
                }
            } else if (location + ((float) DensityUtils.dpToPx((VideoPlayActivity) popup.b, 180.0f) / 2.0f) <= ((float) screenWidth)) {
                View view3 = popup.thumbBox;
                if (view3 != null) {
                    view3.setTranslationX(translationX);
                }
                View view4 = popup.indicator;
                if (view4 != null) {
                    view4.setTranslationX(0.0f);
                }
            } else {
                float maxTranslationX = ((float) screenWidth) - ((float) DensityUtils.dpToPx((VideoPlayActivity) popup.b, 180.0f));
                View view5 = popup.thumbBox;
                if (view5 != null) {
                    view5.setTranslationX(maxTranslationX);
                }
                float translationX2 = translationX - (((float) screenWidth) - ((float) DensityUtils.dpToPx((VideoPlayActivity) popup.b, 180.0f)));
                View view6 = popup.indicator;
                if (view6 != null) {
                    view6.setTranslationX(translationX2);
                }
            }
        }
    }

    public boolean handleDoubleTap(int direction) {
        // The chosen array entry is multiplied by 1000 before being combined with the playback
        // position below.
        int seekInterval = this.activity.getResources().getIntArray(R.array.fast_time)[PlayerPrefs.getInstance().getFastForwardTime()];
        boolean doubleTapEnabled = PlayerPrefs.getInstance().prefs.getBoolean("video_setting_double_tap", true);
        // Direction 5 rewinds and direction 6 fast-forwards, each only while the double-tap
        // setting is on, which defaults to true; every other case returns false.
        if (doubleTapEnabled && direction == 5) {
            // The rewind target never goes below point A while A-B repeat is on, or 0 otherwise:
            // with a 10 s interval at position 5000 and no repeat, max(0, -5000) gives 0. If
            // forwardSeek.step() returns false the player seeks to 1 instead.
            int rewindTarget = Math.max(PlayerController.getInstance().abRepeatOn ? PlayerController.getInstance().repeatPointA : 0, PlaybackController.getInstance().getPosition() - (seekInterval * 1000));
            if (this.forwardSeek.step()) {
                PlayerController.getInstance().seekTo(rewindTarget);
            } else {
                PlayerController.getInstance().seekTo(1);
            }
            return true;
        } else if (!PlayerPrefs.getInstance().prefs.getBoolean("video_setting_double_tap", true) || direction != 6) {
            return false;
        } else {
            // The forward target is capped at point B under A-B repeat, otherwise at the current
            // item's bucketId: bucketId 60000 at position 55000 with a 10 s interval gives
            // min(60000, 65000) = 60000. If backwardSeek.step() returns false the seek goes to
            // bucketId - 1.
            int fastForwardTarget = Math.min(PlayerController.getInstance().abRepeatOn ? PlayerController.getInstance().repeatPointB : PlaybackController.getInstance().getCurrentItem().bucketId, (seekInterval * 1000) + PlaybackController.getInstance().getPosition());
            if (this.backwardSeek.step()) {
                PlayerController.getInstance().seekTo(fastForwardTarget);
            } else {
                PlayerController.getInstance().seekTo(PlaybackController.getInstance().getCurrentItem().bucketId - 1);
            }
            return true;
        }
    }

    /**
     * Multiplies the activity's currentScale by v and clamps the product to 0.25..8: 2.0 × 5 gives
     * 8, 0.5 × 0.3 gives 0.25, 1.5 × 2 stays 3.
     */
    public float clampSpeed(float v) {
        float i = activity.currentScale * v;
        return Math.min(Math.max(i, 0.25f), 8.0f);
    }

    /**
     * z is the new lock state and z2 whether to toast it; the state reaches the overlay, the
     * surface and the subtitle drag layout, which is disabled exactly while locked.
     */
    public void setLocked(boolean z, boolean z2) {
        if (z2) {
            CommonUtils.showToastResId(z ? R.string.play_lock : R.string.play_unlock, activity);
        }
        this.locked = z;
        overlay.setLocked(z);
        this.surfaceOverlay.setLocked(z);
        activity.subtitleDragLayout.setEnabled(true ^ z);
    }

    /**
     * Reattaches the thumbnail popup through b() when its view is missing or detached, then either
     * shows only the bottom bar when the controls are hidden, entering immersive mode unless
     * locked, or calls showControls(false) when they are visible.
     */
    public void updateProgress(int currentPosition, MediaItem mediaItem) {
        View shownView = this.thumbnailPopup.rootView;
        if (shownView == null || shownView.getParent() == null) {
            this.thumbnailPopup.b();
        }
        if (!overlay.controlsVisible) {
            if (!locked) {
                VideoAspectHelper.setImmersive(activity, true);
            }
            overlay.showBottomBar(true);
        } else {
            overlay.showControls(false);
        }
        if (mediaItem != null) {
            // The position is clamped into 0..bucketId before use. The text is the clamped
            // position followed by its signed distance from the popup's savedPosition in brackets:
            // savedPosition 30000 and position 45000 give formatDurationShort(45000) + "[+" +
            // formatDurationShort(15000) + "]".
            int clampedPosition = com.bumptech.glide.d_2.clamp(currentPosition, 0, mediaItem.bucketId);
            ThumbnailPopup popup = thumbnailPopup;
            View popupView = popup.rootView;
            if (popupView != null && popupView.getParent() != null) {
                popup.thumbProgress.setMax(mediaItem.bucketId);
                popup.thumbProgress.setProgress(clampedPosition);
                StringBuffer buffer = new StringBuffer();
                buffer.append(CommonUtils.formatDurationShort(clampedPosition));
                buffer.append("[");
                if (clampedPosition >= popup.savedPosition) {
                    buffer.append("+");
                    buffer.append(CommonUtils.formatDurationShort(clampedPosition - popup.savedPosition));
                } else {
                    buffer.append("-");
                    buffer.append(CommonUtils.formatDurationShort(popup.savedPosition - clampedPosition));
                }
                buffer.append("]");
                popup.thumbText.setText(buffer.toString());
            }
            // Clearing showThumb means only the first call after it is set copies the TextureView
            // frame into the popup image.
            Bitmap captureBitmap = activity.textureView.getBitmap();
            if (captureBitmap != null) {
                View thumbView = popup.rootView;
                if (thumbView != null && thumbView.getParent() != null && popup.showThumb) {
                    popup.showThumb = false;
                    popup.thumbImage.setImageBitmap(captureBitmap);
                }
            }
            GiftManager captureTask2 = this.captureTask;
            // While a frame task is active no new one is queued, so calls arriving during a grab
            // add no work and their positions are not fetched.
            if (!captureTask2.isActive) {
                ((HandlerExecutor) captureTask2.giftStore).execute(new VideoFrameTask(captureTask2, mediaItem, clampedPosition));
            }
        }
    }

    @Override
    public void onFrame(int id, Bitmap bitmap) {
        // Only results with id 11 are applied, and only to a popup whose view is still attached;
        // null bitmaps are ignored.
        if (id == 11) {
            ThumbnailPopup popup = this.thumbnailPopup;
            if (bitmap != null) {
                View popupView = popup.rootView;
                if (popupView != null && popupView.getParent() != null) {
                    popup.thumbImage.setImageBitmap(bitmap);
                }
            }
        }
    }

    public void adjustVolume(boolean increase) {
        // Visible controls have their pending hide cancelled and hideControls(true) called before
        // the volume tip receives the direction.
        if (this.overlay.controlsVisible) {
            this.overlay.cancelHide();
            this.overlay.hideControls(true);
        }
        this.volumeTip.adjustVolume(increase);
    }
}
