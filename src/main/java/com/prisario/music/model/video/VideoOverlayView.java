/*
 * Implements the video player's control overlay: it inflates the controller layout, routes button
 * clicks and held rewind or fast-forward presses to the shared player, and mirrors playback,
 * progress, speed and volume state that arrives through event-bus subscriptions. Portrait and
 * landscape each have their own copy of the time and speed views, and configuration changes swap
 * which copy is visible and re-anchor the seek bar between them. The overlay has three states:
 * fully shown (controlsShown), dismissed, and a seek-only state (controlsHidden) in which only the
 * bottom bar stays up. A delayed Runnable hides everything three seconds after each touch release
 * or play. The helper and display view are injected through setters after construction, so most
 * uses check them for null. The view registers with the event bus on attach, after seeding its
 * state, and unregisters on detach.
 */
package com.prisario.music.model.video;

import display.FloatWindowPermission;
import display.ScreenUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.VideoPlayActivity;
import com.prisario.music.view.PlayTopIconView;
import com.prisario.music.view.SeekBar2;

import compat.DrawableLoader;

import settings.AppSettings;
import settings.MediaTitles;
import settings.TimeFormatter;

import theme.ActivityResultData;
import theme.ThemeManager;
import theme.ThemeViewCallback;
import skin.ThemeObserver;

import app.event.Subscribe;

import java.util.List;

import app.event.EventBus;

import bookmark.VideoBookmark;

import dialog.VolumeKeyHandler;

import media.MediaItemChangedEvent;

import utils.ClickUtils;
import app.util4.DensityUtils;
import app.util4.CommonUtils;
import utils.PlayerFeatures;
import utils.ToastUtil;
import utils.ViewUtils;

import message.FastTimeChangedEvent;
import message.MediaPreparedEvent;
import message.MusicProgress;
import message.PlayStateEvent;
import message.SpeedChangedEvent;
import message.VolumeChangedEvent;

import touch.RepeatTouchListener;

import queue.PlaylistMode;

import player.MusicPlayer;
import player.VolumeManager;

import control.ControlHelper;

/**
 * Besides handling its own clicks, the view is the callback for the seek bar's drag events and for
 * the repeat-touch listeners on the rewind and fast-forward buttons, and it receives theme
 * updates.
 */
public class VideoOverlayView extends FrameLayout implements ThemeObserver, View.OnClickListener, RepeatTouchListener.Callback, SeekBar2.OnSeekBarListener {
    private VideoPlayActivity activity;
    private VideoPlayHelper controller;
    /**
     * True while the full overlay counts as visible. It is set by showOverlay and restoreControls
     * and cleared by dismissOverlay. onClick checks it so that, unless the view is locked, the
     * first tap on a hidden overlay only reveals the controls.
     */
    private boolean controlsShown;
    /**
     * True while in the seek-only state entered by suspendControls. It is cleared by
     * restoreControls and finishSeekOverlay, and onStopTrackingTouch reads it to decide whether to
     * leave that state.
     */
    private boolean controlsHidden;
    /**
     * Indexed by ratio mode, in the same order as ratioNames; setRatioMode reads both arrays with
     * one index, so the two must keep equal length and order. The length of this array also sets
     * where the scale button wraps back to 0.
     */
    private int[] ratioIcons = {
            R.drawable.video_vector_ratio_best,
            R.drawable.video_vector_ratio_fill,
            R.drawable.video_vector_ratio_original,
            R.drawable.video_vector_ratio_189,
            R.drawable.video_vector_ratio_169,
            R.drawable.video_vector_ratio_43,
            R.drawable.video_vector_ratio_fill_h,
            R.drawable.video_vector_ratio_fill_v
    };
    private int[] ratioNames = {
            R.string.best_fit,
            R.string.fill,
            R.string.ratio_original,
            R.string.ratio189,
            R.string.ratio169,
            R.string.ratio43,
            R.string.fit_horizontal,
            R.string.fit_vertical
    };
    /**
     * Assigned only in onMediaPrepared. onProgressChanged and onRepeat read its duration without a
     * null check, which is why onAttachedToWindow seeds it before anything else.
     */
    private MediaItem mediaItem;

    private View topView, leftView, rightView;
    private ConstraintLayout bottomView;
    private View bottomController;
    private TextView titleView;
    // Portrait and landscape layouts each have their own time views.
    private TextView currentTimeView, maxTimeView, residueTimeView;
    private ViewSwitcher timeSwitcher;
    private TextView landCurrentTimeView, landMaxTimeView, landResidueTimeView;
    private ViewSwitcher landTimeSwitcher;
    private TextView speedView;
    private TextView landSpeedView;
    private SeekBar2 seekBar;
    private ImageView playButton;

    private PlayTopIconView lockedButton;
    private PlayTopIconView volumeButton;
    private LinearLayout timingParent;
    private TextView timingText;

    private PlayTopIconView rotateButton;
    private PlayTopIconView playAsAudioButton;
    private ImageView scaleButton;
    private PlayTopIconView subtitleButton;
    private ImageView rewindButton;
    private ImageView fastForwardButton;
    private ControlHelper controlHelper;
    private VideoDisplayView displayView;

    /**
     * Posted with a 3000 ms delay by touch release, play, showOverlay and toggleControls, and
     * removed before each repost so at most one hide is pending. When it runs, it hides the system
     * bars and dismisses the overlay with the animated path.
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            ScreenUtil.setSystemBarsHidden(activity, true);
            dismissOverlay(true);
        }
    };
    private ContinuePlayView continuePlayView;

    /**
     * The context is cast to VideoPlayActivity, so this view can only be inflated inside that
     * activity. The layout must be inflated before any findViewById call, and bottomView must be
     * found before setBottomMargins reads its layout params.
     */
    public VideoOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (VideoPlayActivity) context;
        inflate(context, R.layout.layout_video_overlay_controller, this);
        controlHelper = new ControlHelper(this);
        leftView = findViewById(R.id.video_overlay_Left);
        topView = findViewById(R.id.video_overlay_top);
        rightView = findViewById(R.id.video_overlay_right);
        bottomView = findViewById(R.id.video_overlay_bottom);
        // Sets the initial side margins from the current orientation; onConfigurationChanged
        // recomputes them later.
        setBottomMargins(needsSideMargin());
        bottomController = findViewById(R.id.video_overlay_bottom_controller);
        titleView = findViewById(R.id.video_overlay_title);
        currentTimeView = findViewById(R.id.video_overlay_current_time);
        maxTimeView = findViewById(R.id.video_overlay_max_time);
        residueTimeView = findViewById(R.id.video_overlay_residue_time);
        timeSwitcher = findViewById(R.id.time_switcher);
        timeSwitcher.setInAnimation(activity, R.anim.fade_in);
        timeSwitcher.setOutAnimation(activity, R.anim.fade_out);
        // The stored time display mode (0 or 1) is used directly as the child index, so both
        // switchers open on the same child. toggleTimeDisplay later flips the stored value.
        timeSwitcher.setDisplayedChild(AppSettings.getInstance().getTimeDisplayMode());
        timeSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTimeDisplay(false);
            }
        });

        landCurrentTimeView = findViewById(R.id.land_video_overlay_current_time);
        landMaxTimeView = findViewById(R.id.land_video_overlay_max_time);
        landResidueTimeView = findViewById(R.id.land_video_overlay_residue_time);
        landTimeSwitcher = findViewById(R.id.land_time_switcher);
        landTimeSwitcher.setInAnimation(activity, R.anim.fade_in);
        landTimeSwitcher.setOutAnimation(activity, R.anim.fade_out);
        landTimeSwitcher.setDisplayedChild(AppSettings.getInstance().getTimeDisplayMode());
        landTimeSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTimeDisplay(true);
            }
        });
        speedView = findViewById(R.id.video_overlay_speed);
        speedView.setOnClickListener(this);
        // Both speed labels are hidden up front when speed change is unsupported; applyLayoutMode
        // and the show paths keep to the same rule.
        speedView.setVisibility(PlayerFeatures.isSpeedSupported() ? VISIBLE : GONE);
        landSpeedView = findViewById(R.id.land_video_overlay_speed);
        landSpeedView.setOnClickListener(this);
        landSpeedView.setVisibility(PlayerFeatures.isSpeedSupported() ? VISIBLE : GONE);
        seekBar = findViewById(R.id.video_overlay_seek);
        seekBar.setOnSeekBarChangeListener(this);
        playButton = findViewById(R.id.video_overlay_play);
        // The play button starts in its selected (playing) look; onMusicStateChanged corrects it
        // once the real state is known.
        playButton.setSelected(true);
        playButton.setOnClickListener(this);
        lockedButton = findViewById(R.id.video_overlay_locked);
        lockedButton.setOnClickListener(this);
        volumeButton = findViewById(R.id.video_overlay_volume);
        volumeButton.setOnClickListener(this);
        timingParent = findViewById(R.id.video_overlay_timing_parent);
        ImageView timingImage = findViewById(R.id.video_overlay_timing);
        timingText = findViewById(R.id.tv_timing);

        findViewById(R.id.video_overlay_back).setOnClickListener(this);
        findViewById(R.id.video_overlay_setting).setOnClickListener(this);
        findViewById(R.id.video_overlay_unlocked).setOnClickListener(this);
        rotateButton = findViewById(R.id.video_overlay_rotate);
        rotateButton.setOnClickListener(this);
        ScreenUtil.applyIconDirection(rotateButton.getImageView());
        playAsAudioButton = findViewById(R.id.video_overlay_play_as_audio);
        playAsAudioButton.setOnClickListener(this);
        findViewById(R.id.video_overlay_float).setOnClickListener(this);
        findViewById(R.id.video_overlay_capture).setOnClickListener(this);
        scaleButton = findViewById(R.id.video_overlay_scale);
        scaleButton.setOnClickListener(this);
        subtitleButton = findViewById(R.id.video_overlay_subtitle);
        subtitleButton.setOnClickListener(this);
        findViewById(R.id.video_overlay_previous).setOnClickListener(this);
        findViewById(R.id.video_overlay_next).setOnClickListener(this);
        findViewById(R.id.video_overlay_queue).setOnClickListener(this);
        rewindButton = findViewById(R.id.video_overlay_rewind);
        // Each button gets its own listener, which calls onRepeat with this button and a growing
        // repeat count while it is held.
        rewindButton.setOnTouchListener(new RepeatTouchListener(this));
        fastForwardButton = findViewById(R.id.video_overlay_fast_forward);
        fastForwardButton.setOnTouchListener(new RepeatTouchListener(this));
        // Picks the icons for the currently stored fast-seek step; onFastTimeChange refreshes them
        // when the step changes.
        setSeekIcons(AppSettings.getInstance().getFastTimeIndex());

        applyTheme(ThemeManager.getInstance().getCurrentTheme());
        continuePlayView = findViewById(R.id.contine_play);
        continuePlayView.setActivity(activity);
        // controlsShown is still false here, so the continue-play view starts in its hidden state.
        setContinuePlayShown(isControlsShown());
    }

    // Re-anchors the seek bar between the time and speed views of the active layout.
    private void applyLayoutMode(boolean landscape) {
        // Cloning the current constraints first keeps every other child's constraints and changes
        // only the seek bar's. In landscape the bar runs from the right of the landscape
        // current-time label to the left of the landscape time switcher, with both on one row. In
        // portrait it runs from the parent's left edge to the portrait speed label.
        ConstraintSet set = new ConstraintSet();
        set.clone(bottomView);
        set.connect(seekBar.getId(), ConstraintSet.LEFT, landscape ? landCurrentTimeView.getId() : bottomView.getId(),
                landscape ? ConstraintSet.RIGHT : ConstraintSet.LEFT, 0);
        set.connect(seekBar.getId(), ConstraintSet.RIGHT, landscape ? landTimeSwitcher.getId() : speedView.getId(),
                ConstraintSet.LEFT, 0);
        set.connect(seekBar.getId(), ConstraintSet.TOP, bottomView.getId(), ConstraintSet.TOP, 0);
        set.applyTo(bottomView);

        landCurrentTimeView.setVisibility(landscape ? VISIBLE : GONE);
        currentTimeView.setVisibility(landscape ? GONE : VISIBLE);
        // When speed change is unsupported, both speed labels stay hidden whatever the
        // orientation; otherwise only the label of the active layout shows.
        if (!PlayerFeatures.isSpeedSupported()) {
            speedView.setVisibility(GONE);
            landSpeedView.setVisibility(GONE);
        } else {
            speedView.setVisibility(landscape ? GONE : VISIBLE);
            landSpeedView.setVisibility(landscape ? VISIBLE : GONE);
        }
        // Runs after the constraint change so that the switcher the bar now anchors to is the one
        // made visible.
        syncTimeSwitcher(landscape);
    }

    private void setBottomMargins(boolean margin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomView.getLayoutParams();
        // Adds 30 dp of side margin to the bottom bar in landscape (non-small-window) and removes
        // it otherwise.
        layoutParams.leftMargin = margin ? DensityUtils.dp2px(activity, 30) : 0;
        layoutParams.rightMargin = margin ? DensityUtils.dp2px(activity, 30) : 0;
        bottomView.setLayoutParams(layoutParams);
    }

    private void setSeekIcons(int selectIndex) {
        // The two resource arrays map the fast-seek step index to icon drawables, and both must
        // have an entry at selectIndex. getResourceId returns the default 0 for an undefined
        // entry. Each TypedArray is recycled right after use, as its contract requires.
        TypedArray forwardArray = getResources().obtainTypedArray(R.array.forword_id);
        fastForwardButton.setImageResource(forwardArray.getResourceId(selectIndex, 0));
        forwardArray.recycle();
        TypedArray rewindArray = getResources().obtainTypedArray(R.array.rewind_id);
        rewindButton.setImageResource(rewindArray.getResourceId(selectIndex, 0));
        rewindArray.recycle();
    }

    private void setContinuePlayShown(boolean show) {
        // The null check covers calls made before the constructor assigns continuePlayView.
        if (continuePlayView != null) {
            continuePlayView.refreshForOrientation(show);
        }
    }

    private boolean needsSideMargin() {
        // Landscape and not in small-window mode. restoreControls, suspendControls and showOverlay
        // use the same test to choose between the landscape and portrait copies of the time and
        // speed views.
        return CommonUtils.isLandscape(activity) && !activity.isSmallWindowMode();
    }

    private void toggleTimeDisplay(boolean fromLandscape) {
        // Flips the stored mode between 0 and 1 (0 becomes 1, anything else becomes 0) and
        // persists it. Only the clicked switcher advances; the other one catches up through
        // syncTimeSwitcher on the next layout change.
        int newValue = AppSettings.getInstance().getTimeDisplayMode() == 0 ? 1 : 0;
        AppSettings.getInstance().setTimeDisplayMode(newValue);
        (fromLandscape ? landTimeSwitcher : timeSwitcher).showNext();
    }

    // Copy the displayed child to the switcher that becomes visible.
    private void syncTimeSwitcher(boolean landscape) {
        landTimeSwitcher.setVisibility(landscape ? VISIBLE : GONE);
        timeSwitcher.setVisibility(landscape ? GONE : VISIBLE);
        // Copies from the switcher that was visible until now, since only that one was advanced by
        // taps.
        if (landscape) {
            landTimeSwitcher.setDisplayedChild(timeSwitcher.getDisplayedChild());
        } else {
            timeSwitcher.setDisplayedChild(landTimeSwitcher.getDisplayedChild());
        }
    }

    /**
     * Recomputes the seek bar's look for the lock state. Locked: no thumb, no padding, a 12 dp bar
     * that grows to 48 dp while touched, and bottom padding of 16/8/16/4 dp. Unlocked: a 48 dp bar
     * with thumb and 10 dp padding on all sides, and bottom padding of 16/8/16/8 dp. The height
     * follows touch state only when this is called again, which the show, restore and suspend
     * paths do.
     */
    public void updateSeekBarLayout() {
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) seekBar.getLayoutParams();
        int padding = DensityUtils.dp2px(activity, 16);
        if (isFullscreen()) {
            layoutParams.height = DensityUtils.dp2px(activity, seekBar.isTouching() ? 48 : 12);
            seekBar.setPadding(0, 0, 0, 0);
            seekBar.setDrawThumb(false);
            bottomView.setPadding(padding, padding / 2, padding, padding / 4);
        } else {
            seekBar.setDrawThumb(true);
            layoutParams.height = DensityUtils.dp2px(activity, 48);
            int seekPadding = DensityUtils.dp2px(activity, 10);
            seekBar.setPadding(seekPadding, seekPadding, seekPadding, seekPadding);
            bottomView.setPadding(padding, padding / 2, padding, padding / 2);
        }
        seekBar.setLayoutParams(layoutParams);
    }

    @Override
    public void onStartTrackingTouch(SeekBar2 seekBar) {
        if (controller != null) {
            controller.setSeeking(true);
            controller.updateThumbPosition(seekBar.getThumbCenter());
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar2 seekBar) {
        // With A-B repeat on, a release outside the loop snaps to the loop start instead. For
        // example, with A = 10000 and B = 20000, releasing at 30000 seeks to 10000; with repeat
        // off, the seek goes to the released progress.
        MusicPlayer.getInstance().seekTo((MusicPlayer.getInstance().isABRepeat() && !MusicPlayer.getInstance().isInABRange(seekBar.getProgress())) ? MusicPlayer.getInstance().getABStart() : seekBar.getProgress());

        if (controller != null) {
            // The thumb position is pushed before seeking is cleared, so the helper gets the final
            // position while it still counts as seeking.
            controller.updateThumbPosition(seekBar.getThumbCenter());
            controller.setSeeking(false);
        }
        // A drag that began in the seek-only state leaves it here and drops the bottom bar again.
        if (controlsHidden) {
            finishSeekOverlay(true);
        }
    }

    @Override
    public void onProgressChanged(SeekBar2 seekBar, int progress, boolean fromUser) {
        // Only user drags drive the frame preview and thumb tracking; programmatic progress
        // updates just refresh the labels below.
        if (fromUser) {
            controller.showSeekPreview(mediaItem, progress);
            controller.updateThumbPosition(seekBar.getThumbCenter());
        }

        // Both layouts' current and remaining labels are updated on every change, so whichever
        // copy is visible stays current. Remaining time is duration minus progress with a leading
        // minus sign; for a 90000 ms item at 30000, the label shows "-" followed by the formatted
        // 60000.
        currentTimeView.setText(TimeFormatter.format(progress));
        landCurrentTimeView.setText(currentTimeView.getText());
        residueTimeView.setText("-" + TimeFormatter.format(mediaItem.getDuration() - progress));
        landResidueTimeView.setText("-" + TimeFormatter.format(mediaItem.getDuration() - progress));
    }

    /**
     * Reverses suspendControls, but only while in the seek-only state; otherwise nothing changes.
     * It brings back the speed label, bottom controls, current time and switcher for the
     * orientation chosen by needsSideMargin, then marks the overlay shown so the next tap reaches
     * the buttons.
     */
    public void restoreControls(boolean resetSeek) {
        if (controlsHidden) {
            controlsHidden = false;
            (needsSideMargin() ? landSpeedView : speedView)
                    .setVisibility(PlayerFeatures.isSpeedSupported() ? VISIBLE : GONE);
            bottomController.setVisibility(VISIBLE);
            if (needsSideMargin()) {
                landCurrentTimeView.setVisibility(VISIBLE);
                landTimeSwitcher.setVisibility(VISIBLE);
            } else {
                currentTimeView.setVisibility(VISIBLE);
                timeSwitcher.setVisibility(VISIBLE);
            }
            controlsShown = true;
            updateSeekBarLayout();
            // The display view is first made visible, then set by resetSeek: it stays visible when
            // resetSeek is true and is hidden when false.
            if (displayView != null) {
                displayView.setVisibility(VISIBLE);
            }
            seekBar.setEnabled(true);
            if (displayView != null) {
                displayView.setVisibility(resetSeek ? VISIBLE : GONE);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        handleTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * manual selects the animated hide through the helper; otherwise the top, left, right and
     * bottom parts go GONE at once, the lock button too when locked, and the system bars are
     * hidden. Both paths clear controlsShown, cancel any pending auto-hide and show the display
     * view. onAttachedToWindow uses the immediate path to start hidden.
     */
    public void dismissOverlay(boolean manual) {
        if (manual) {
            controlHelper.animateHide();
        } else {
            topView.setVisibility(GONE);
            leftView.setVisibility(GONE);
            rightView.setVisibility(GONE);
            bottomView.setVisibility(GONE);
            if (isFullscreen()) {
                lockedButton.setVisibility(GONE);
            }
            setContinuePlayShown(false);
            ScreenUtil.setSystemBarsHidden(activity, true);
        }
        controlsShown = false;
        removeCallbacks(hideControlsTask);
        if (displayView != null) {
            displayView.setVisibility(VISIBLE);
        }
    }

    protected void handleTouchEvent(MotionEvent event) {
        // A finger down stops any running show or hide animation and cancels the timer, so the
        // overlay stays up while touched. Release or cancel restarts a single 3000 ms countdown.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            controlHelper.cancelAnimation();
            removeCallbacks(hideControlsTask);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(hideControlsTask);
            postDelayed(hideControlsTask, 3000);
        }
    }

    public View getBottomView() {
        return bottomView;
    }

    public View getLeftView() {
        return leftView;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public View getRightView() {
        return rightView;
    }

    public SeekBar2 getSeekBar() {
        return seekBar;
    }

    public FrameLayout getThumbViewParent() {
        // Looked up on each call rather than cached in a field.
        return findViewById(R.id.fl_thumb);
    }

    public View getTopView() {
        return topView;
    }

    /**
     * Leaves the seek-only state. The exit animation runs only when that state was active and
     * resetSeek is set. The seek bar is always re-enabled, the flag cleared, the system bars
     * hidden and the bottom bar hidden if visible.
     */
    public void finishSeekOverlay(boolean resetSeek) {
        if (controlsHidden && resetSeek) {
            controlHelper.exitSeekMode();
        }
        seekBar.setEnabled(true);
        controlsHidden = false;
        ScreenUtil.setSystemBarsHidden(activity, true);
        if (bottomView.getVisibility() == VISIBLE) {
            bottomView.setVisibility(GONE);
        }
    }

    @Override
    public void onRepeat(View v, int repeatCount) {
        // The jump is fast_time[stored index] seconds times 1000 times repeatCount, measured from
        // the current position. For example, a 10 s step at repeat count 3 moves 30000 ms.
        int[] fastTime = getResources().getIntArray(R.array.fast_time);
        int time = fastTime[AppSettings.getInstance().getFastTimeIndex()];
        int pos = 0;
        if (v.getId() == R.id.video_overlay_rewind) {
            // Rewind is floored at the A-B loop start when repeat is on, otherwise at 0. Hitting 0
            // without a loop shows a toast. Hitting the loop start shows the seek indicator with
            // count 0. In all three cases the clamped target is still sought at the end.
            pos = MusicPlayer.getInstance().isABRepeat() ? MusicPlayer.getInstance().getABStart() : 0;
            int targetPos = Math.max(pos, MusicPlayer.getInstance().getPosition() - time * 1000 * repeatCount);
            if (targetPos == 0 && !MusicPlayer.getInstance().isABRepeat()) {
                ToastUtil.show(activity, R.string.video_play_rewind_start);
            } else if (targetPos == pos && MusicPlayer.getInstance().isABRepeat()) {
                if (controller != null) {
                    controller.showFastSeek(false, 0);
                }
            } else {
                if (controller != null) {
                    controller.showFastSeek(false, repeatCount);
                }
            }
            pos = targetPos;
        } else if (v.getId() == R.id.video_overlay_fast_forward) {
            // Fast-forward is capped at the loop end when A-B repeat is on, otherwise at the
            // duration.
            int runMax = MusicPlayer.getInstance().isABRepeat() ? MusicPlayer.getInstance().getABEnd() : mediaItem.getDuration();
            pos = Math.min(runMax, MusicPlayer.getInstance().getPosition() + time * 1000 * repeatCount);
            // Reached the end of the media
            if (pos == mediaItem.getDuration()) {
                if (MusicPlayer.getInstance().getPlayMode().getMode() != 3) {
                    ToastUtil.show(activity, R.string.video_play_fast_end);
                }
                MusicPlayer.getInstance().seekTo(mediaItem.getDuration() - 1);
                return;
            } else if (pos == runMax && MusicPlayer.getInstance().isABRepeat()) {
                if (controller != null) {
                    controller.showFastSeek(true, 0);
                }
                return;
            } else {
                if (controller != null) {
                    controller.showFastSeek(true, repeatCount);
                }
            }
        } else {
            // Any other view seeks nowhere.
            return;
        }
        MusicPlayer.getInstance().seekTo(pos);
    }

    public boolean isFullscreen() {
        // Reports the helper's lock flag, and false when no helper has been set; every
        // locked/unlocked branch in this view goes through here.
        return controller != null && controller.isLocked();
    }

    public boolean isControlsShown() {
        return controlsShown;
    }

    /**
     * Enters the seek-only state: the bottom bar is forced visible while its controls and speed
     * label go away. When locked, the seek bar is disabled and the time views of the active
     * orientation are hidden. The seek-mode animation starts only on first entry and only when
     * resetSeek is set. The display view is hidden.
     */
    public void suspendControls(boolean resetSeek) {
        if (bottomView.getVisibility() == GONE) {
            bottomView.setVisibility(VISIBLE);
        }
        if (!controlsHidden && resetSeek) {
            controlHelper.enterSeekMode();
        }
        seekBar.setEnabled(!isFullscreen());
        if (needsSideMargin()) {
            landCurrentTimeView.setVisibility(isFullscreen() ? GONE : VISIBLE);
            landTimeSwitcher.setVisibility(isFullscreen() ? GONE : VISIBLE);
        } else {
            currentTimeView.setVisibility(isFullscreen() ? GONE : VISIBLE);
            timeSwitcher.setVisibility(isFullscreen() ? GONE : VISIBLE);
        }
        updateSeekBarLayout();
        controlsHidden = true;
        (needsSideMargin() ? landSpeedView : speedView).setVisibility(GONE);
        bottomController.setVisibility(GONE);
        if (displayView != null) {
            displayView.setVisibility(GONE);
        }
    }

    public void cancelHideTask() {
        if (hideControlsTask != null) {
            removeCallbacks(hideControlsTask);
        }
    }

    /**
     * mode must be a valid index into both ratio arrays (0 to 7), or the lookup throws. The name
     * hint appears only when requested and a helper is present.
     */
    public void setRatioMode(int mode, boolean shouldShowHint) {
        if (scaleButton != null) {
            scaleButton.setImageResource(ratioIcons[mode]);
            if (shouldShowHint && controller != null) {
                controller.showHint(activity.getString(ratioNames[mode]));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Seed the UI from the current playback state.
        onMediaPrepared(MediaPreparedEvent.create(MusicPlayer.getInstance().getCurrentItem(), false));
        onMusicProgressChanged(MusicProgress.create(MusicPlayer.getInstance().getPosition()));
        if (activity.isActivityResumed()) {
            onMusicStateChanged(PlayStateEvent.create(MusicPlayer.getInstance().isPlaying()));
        }
        // Runs the orientation layout once for the current configuration, since no
        // configuration-change callback may arrive for it.
        onConfigurationChanged(getResources().getConfiguration());
        onVolumeChanged(VolumeChangedEvent.create(VolumeManager.getInstance().getVolume()));
        onSpeedChanged(SpeedChangedEvent.create(AppSettings.getInstance().isGlobalSpeed()
                ? AppSettings.getInstance().getGlobalSpeed() : MusicPlayer.getInstance().getSpeed()));

        // Registration follows the seeding calls; the overlay then starts hidden without
        // animation.
        EventBus.getDefault().register(this);
        dismissOverlay(false);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onClick(View v) {
        // When the overlay is hidden and the view is unlocked, any button tap only reveals the
        // controls instead of acting.
        if (!controlsShown && !isFullscreen()) {
            toggleControls();
            return;
        }
        switch (v.getId()) {
            case R.id.video_overlay_volume:
                // The selected state is flipped first and then passed on as the mute flag, so the
                // icon and the player change together.
                v.setSelected(!v.isSelected());
                MusicPlayer.getInstance().setMute(v.isSelected());
                break;
            case R.id.video_overlay_back:
                activity.finish();
                break;
            case R.id.video_overlay_setting:
                // The overlay is dismissed before the panel opens, and the system bars are hidden
                // again afterwards.
                dismissOverlay(true);
                activity.showPanel(new VolumeKeyHandler(), true);
                ScreenUtil.setSystemBarsHidden(activity, true);
                break;
            case R.id.video_overlay_locked:
                if (controller != null) {
                    controller.setLocked(false, true);
                }
                ScreenUtil.setSystemBarsHidden(activity, false);
                break;
            case R.id.video_overlay_unlocked:
                // Locking is applied after a 100 ms delay through a posted Runnable, which
                // re-checks the helper for null when it runs.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (controller != null) {
                            controller.setLocked(true, true);
                        }
                        ScreenUtil.setSystemBarsHidden(activity, true);
                    }
                }, 100);
                break;
            case R.id.video_overlay_rotate:
                // Cycles the stored setting 0 → 2 → 1 → 0. Stored 0 requests sensor landscape, 2
                // requests sensor portrait and 1 requests full sensor, each with a matching icon
                // and toast. Any other stored value leaves everything unchanged.
                int orientationSetting = AppSettings.getInstance().getScreenOrientation();
                if (orientationSetting == 0) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    AppSettings.getInstance().setScreenOrientation(2);
                    rotateButton.setIcon(R.drawable.video_ic_player_screen_landscape);
                    ToastUtil.show(activity, R.string.video_settings_screen_orientation_case3);
                } else if (orientationSetting == 1) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    AppSettings.getInstance().setScreenOrientation(0);
                    rotateButton.setIcon(R.drawable.video_ic_player_screen_rotate);
                    ToastUtil.show(activity, R.string.video_settings_screen_orientation_case1);
                } else if (orientationSetting == 2) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    AppSettings.getInstance().setScreenOrientation(1);
                    rotateButton.setIcon(R.drawable.video_ic_player_screen_portrait);
                    ToastUtil.show(activity, R.string.video_settings_screen_orientation_case2);
                }
                break;
            case R.id.video_overlay_float:
                // Without the floating-window permission, it requests it and returns without
                // starting floating playback.
                boolean permission = FloatWindowPermission.hasPermission(activity);
                if (!permission) {
                    FloatWindowPermission.requestPermission(activity, true);
                    return;
                }
                MusicPlayer.getInstance().startFloatPlay(true);
                break;
            case R.id.video_overlay_capture:
                if (null != controller) {
                    controller.capture(mediaItem);
                }
                break;
            case R.id.video_overlay_scale:
                // Cycle through the ratio modes, wrapping to the first after the last
                int currentRatio = activity.getRatioMode() + 1;
                // With eight modes, mode 7 becomes 8, which wraps to 0.
                if (currentRatio >= ratioIcons.length) {
                    currentRatio = 0;
                }
                // The new mode is persisted before the activity applies it.
                AppSettings.getInstance().setRatioMode(currentRatio);
                activity.applyRatioMode(currentRatio, true, true);
                break;
            case R.id.video_overlay_play_as_audio:
                // Switches the player to audio playlist mode and starts playback if it was paused.
                MusicPlayer.getInstance().setPlaylistMode(PlaylistMode.getAudioMode());
                if (!MusicPlayer.getInstance().isPlaying()) {
                    MusicPlayer.getInstance().play();
                }
                break;
            case R.id.video_overlay_previous:
                // The tap counts only when ClickUtils.canClick(1000) allows it. Previous and next
                // act only when the queue holds more than one item; otherwise a toast is shown.
                if (ClickUtils.canClick(1000)) {
                    if (MusicPlayer.getInstance().getQueueSize() > 1) {
                        MusicPlayer.getInstance().previous();
                    } else {
                        ToastUtil.show(activity, R.string.player_previous_no_more_tips);
                    }
                }
                break;
            case R.id.video_overlay_play:
                // Pausing cancels the auto-hide so the overlay stays up while paused; resuming
                // schedules a hide 3000 ms later.
                if (MusicPlayer.getInstance().isPlaying()) {
                    MusicPlayer.getInstance().pause();
                    removeCallbacks(hideControlsTask);
                } else {
                    MusicPlayer.getInstance().play();
                    postDelayed(hideControlsTask, 3000);
                }
                break;
            case R.id.video_overlay_next:
                if (ClickUtils.canClick(1000)) {
                    if (MusicPlayer.getInstance().getQueueSize() > 1) {
                        MusicPlayer.getInstance().next();
                    } else {
                        ToastUtil.show(activity, R.string.player_next_no_more_tips);
                    }
                }
                break;
            // Both speed labels open the same speed picker.
            case R.id.land_video_overlay_speed:
            case R.id.video_overlay_speed:
                if (controller != null) {
                    controller.showSpeedPicker();
                }
                break;
            case R.id.video_overlay_subtitle:
                // The subtitle picker opens only when a current item exists and reports subtitle
                // support; otherwise a toast is shown.
                if (MusicPlayer.getInstance().getCurrentItem() != null && MusicPlayer.getInstance().getCurrentItem().isSubtitleSupported()) {
                    activity.showSubtitlePicker();
                } else {
                    ToastUtil.show(activity, R.string.unsupport_media_file);
                }
                break;
            case R.id.video_overlay_queue:
                if (controller != null) {
                    controller.showQueue();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Small-window mode always gets the portrait layout. A null configuration counts as
        // landscape unless in small-window mode. Rewind and fast-forward appear only in the
        // landscape layout.
        boolean portrait = (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
                || activity.isSmallWindowMode();
        int visible = portrait ? GONE : VISIBLE;
        rewindButton.setVisibility(visible);
        fastForwardButton.setVisibility(visible);
        setBottomMargins(!portrait);
        applyLayoutMode(!portrait);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Balances the registration in onAttachedToWindow.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onFastTimeChange(FastTimeChangedEvent event) {
        // Swaps the rewind and fast-forward icons to the new step index.
        setSeekIcons(event.getIndex());
    }

    @Subscribe
    public void onMediaItemChange(MediaItemChangedEvent event) {
        if (controller != null) {
            controller.onMediaItemChanged();
        }
        onSpeedChanged(SpeedChangedEvent.create(AppSettings.getInstance().isGlobalSpeed()
                ? AppSettings.getInstance().getGlobalSpeed() : MusicPlayer.getInstance().getSpeed()));
        if (!AppSettings.getInstance().isGlobalSpeed()) {
            if (controller != null) {
                controller.setSpeed(MusicPlayer.getInstance().getSpeed());
            }
        }
    }

    @Subscribe
    public void onMediaPrepared(MediaPreparedEvent event) {
        // Resets to 0 when the resume mode is 1 or the saved position is at or past the end. For
        // example, a saved 60000 on a 60000 ms item starts at 0. The seek maximum, time labels and
        // title come from the new item.
        mediaItem = event.getMediaItem();
        seekBar.setMax(mediaItem.getDuration());
        int position = mediaItem.getPlayPosition();
        if (AppSettings.getInstance().getResumeMode() == 1 || position >= mediaItem.getDuration()) {
            position = 0;
        }
        seekBar.setProgress(position);
        currentTimeView.setText(TimeFormatter.format(position));
        landCurrentTimeView.setText(currentTimeView.getText());
        maxTimeView.setText(TimeFormatter.format(event.getMediaItem().getDuration()));
        landMaxTimeView.setText(maxTimeView.getText());
        titleView.setText(MediaTitles.getTitle(mediaItem));
    }

    @Subscribe
    public void onMusicProgressChanged(MusicProgress event) {
        // Player progress is ignored while the bar is pressed, so it doesn't fight the user's
        // drag.
        if (!seekBar.isPressed()) {
            seekBar.setProgress(event.getProgress());
        }
    }

    @Subscribe
    public void onMusicStateChanged(PlayStateEvent event) {
        playButton.setSelected(event.isPlaying());
    }

    @Subscribe
    public void onSpeedChanged(SpeedChangedEvent event) {
        if (speedView != null) {
            // The label is the speed followed by "X", and the landscape label copies the portrait
            // text.
            speedView.setText(event.getSpeed() + "X");
        }
        if (landSpeedView != null) {
            landSpeedView.setText(speedView.getText());
        }
    }

    @Subscribe
    public void onVolumeChanged(VolumeChangedEvent event) {
        // The volume icon shows as selected when the player is muted or the reported volume is 0.
        ViewUtils.setSelected(volumeButton, MusicPlayer.getInstance().isMute() || event.getVolume() == 0);
    }

    /**
     * Parts become visible only when the overlay was not already shown, and the show animation
     * runs only when postHide is set. In every case the overlay is marked shown, the seek bar is
     * re-laid out, any animation is cancelled and the auto-hide restarts, but the hide is
     * re-posted only while playing.
     */
    public void showOverlay(boolean postHide) {
        if (!controlsShown) {
            setVisibility(VISIBLE);
            topView.setVisibility(VISIBLE);
            bottomView.setVisibility(VISIBLE);
            bottomController.setVisibility(VISIBLE);
            (needsSideMargin() ? landSpeedView : speedView)
                    .setVisibility(PlayerFeatures.isSpeedSupported() ? VISIBLE : GONE);
            leftView.setVisibility(VISIBLE);
            rightView.setVisibility(VISIBLE);
            if (postHide) {
                controlHelper.animateShow();
            }
        }
        controlsShown = true;
        updateSeekBarLayout();
        controlHelper.cancelAnimation();

        removeCallbacks(hideControlsTask);
        if (MusicPlayer.getInstance().isPlaying()) {
            postDelayed(hideControlsTask, 3000);
        }
        if (displayView != null) {
            displayView.setVisibility(GONE);
        }
        setContinuePlayShown(true);
    }

    public void onPausePlayback() {
        // The continue-play view appears only when playback has not completed and the resume mode
        // is 2; the activity is marked not playing in all cases.
        if (activity != null && !activity.isPlayCompleted() && AppSettings.getInstance().getResumeMode() == 2) {
            continuePlayView.show();
        }
        activity.setPlayingState(false);
    }

    public void showTimingCountdown() {
        timingParent.setVisibility(VISIBLE);
        // Shows the time left in the current item, its duration minus the current position.
        timingText.setText(TimeFormatter.format(MusicPlayer.getInstance().getCurrentItem().getDuration() - MusicPlayer.getInstance().getPosition()));
    }

    public void updateTimingText(int result, long timingText) {
        // The countdown row is visible only when result is 0, but its text is updated either way;
        // the parameter shadows the field, hence this.timingText.
        timingParent.setVisibility(result == 0 ? VISIBLE : GONE);
        this.timingText.setText(TimeFormatter.format(timingText));
    }

    public void setController(VideoPlayHelper controller) {
        // May stay null until set; the methods here check for null before most uses.
        this.controller = controller;
    }

    public void setDisplayView(VideoDisplayView displayView) {
        this.displayView = displayView;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public void setLocked(boolean locked) {
        lockedButton.setVisibility(locked ? VISIBLE : GONE);
        controlHelper.reset();
        topView.setVisibility(locked ? GONE : VISIBLE);
        rightView.setVisibility(locked ? GONE : VISIBLE);
        leftView.setVisibility(locked ? GONE : VISIBLE);
        findViewById(R.id.fl_bottom).setBackground(isFullscreen() ? new ColorDrawable(0)
                : DrawableLoader.getDrawable(getContext(), R.drawable.shape_float_gradient1));
        if (isFullscreen()) {
            suspendControls(false);
        } else {
            restoreControls(false);
            ScreenUtil.setSystemBarsHidden(activity, false);
        }

        // Orientation is pinned only when the stored setting is 0. Below API 18,
        // SCREEN_ORIENTATION_LOCKED is not available, so an explicit orientation is chosen from
        // the current configuration, keeping a reverse variant when one was already requested.
        // Unlocking returns to sensor orientation.
        if (AppSettings.getInstance().getScreenOrientation() == 0) {
            if (locked) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                        if (this.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        }
                    } else if (this.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    } else {
                        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                }
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    public void setVideoBookmarks(List<VideoBookmark> videoBookmarks) {
        // Bookmarks become tag marks drawn on the seek bar.
        seekBar.setTagPoints(videoBookmarks);
    }

    @Override
    public void onThemeChanged(Object themeChanged) {
    }

    @Override
    public void applyTheme(ActivityResultData theme) {
        // Only the view keyed "playSeekBar" is customized: its progress drawable uses the fixed
        // track colour 0x4DFFFFFF with the theme's accent colour and 4 dp corners, and its thumb
        // overlay is tinted with the accent colour.
        ThemeManager.getInstance().applyTheme(this, new ThemeViewCallback() {
            @Override
            public boolean onApplyTheme(ActivityResultData resultData, Object key, View view) {
                if ("playSeekBar".equals(key)) {
                    int color = resultData.getAccentColor();
                    int radius = DensityUtils.dp2px(view.getContext(), 4);
                    SeekBar2 seekBar2 = (SeekBar2) view;
                    seekBar2.setProgressDrawable(CommonUtils.createProgressDrawable(0x4DFFFFFF, color, radius));
                    seekBar2.setThumbOverlayColor(ColorStateList.valueOf(color));
                }
                return false;
            }
        });
    }

    /**
     * When locked, a tap toggles just the lock button and bottom bar, starting the auto-hide only
     * while playing. When unlocked, it shows or dismisses the whole overlay along with the system
     * bars, based on controlsShown.
     */
    public void toggleControls() {
        // Keep overlay visibility state consistent for both locked and unlocked playback.
        if (isFullscreen()) {
            if (lockedButton.getVisibility() == VISIBLE) {
                lockedButton.setVisibility(GONE);
                bottomView.setVisibility(GONE);
                removeCallbacks(hideControlsTask);
                setContinuePlayShown(false);
            } else {
                lockedButton.setVisibility(VISIBLE);
                bottomView.setVisibility(VISIBLE);
                if (MusicPlayer.getInstance().isPlaying()) {
                    postDelayed(hideControlsTask, 3000);
                }
                setContinuePlayShown(true);
            }
        }

        if (!controlsShown) {
            if (!isFullscreen()) {
                ScreenUtil.setSystemBarsHidden(activity, false);
                showOverlay(true);
            }
        } else {
            if (!isFullscreen()) {
                ScreenUtil.setSystemBarsHidden(activity, true);
                dismissOverlay(true);
            }
        }
    }

    /**
     * The bar switches to drag mode scaled to the current item's duration, which must exist. A
     * hidden overlay enters the seek-only state first, so the bar is visible while the drag moves
     * it.
     */
    public void seekByDrag(MotionEvent event, float x) {
        seekBar.setDragMode(true, MusicPlayer.getInstance().getCurrentItem().getDuration());
        if (!isControlsShown()) {
            suspendControls(true);
        }
        seekBar.dragTo(event, x);
    }
}
