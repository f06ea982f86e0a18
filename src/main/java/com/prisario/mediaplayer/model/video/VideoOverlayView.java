/*
 * Builds and drives the control overlay drawn over a playing video: the title, a seek bar stacked
 * on a buffer bar, time and speed labels, and the button groups along each edge. It follows the
 * player in two ways. As a PlayerManager listener and an EventBus subscriber, its @EventHandler
 * methods copy media, progress, play state, speed, volume and A-B repeat changes into the views.
 * Seek bar drags and held rewind or fast-forward buttons become seeks on PlayerController.
 * Visibility depends on controlsVisible, bottomHidden and the controller's locked flag, and one
 * shared hideRunnable is reposted 3000 ms after each touch ends. Listeners are registered on
 * attach and removed on detach, and onMediaPrepared must assign mediaItem before any seek or
 * progress callback reads it.
 */
package com.prisario.mediaplayer.model.video;

import app.views.SeekBar2Listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.work.p_2;

import com.elift.hdplayer.R;

import app.common.AppHelper;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.core.MiscUtils;
import app.tasks.ColorMath;
import app.util2.AppUtils;
import app.model2.MediaItemHolder;
import app.media4.TaskHolder;
import app.media4.VideoAspectHelper;
import app.picker.ActionRunnable;
import app.media.query3.MediaItemLoader;
import app.audio.frame.PlaybackCallback;
import app.audio.frame.RepeatTouchListener;
import app.audioeffect.EffectController;
import app.playback.PlaybackController;
import app.playback2.AudioFocusController;
import app.playback2.PlayerController;
import app.playback2.PlayerManager;
import app.ui.misc.PlayerPrefs;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import model.InteractionEvent;
import app.ui.model.ItemLayout;
import app.data.CountHolder;
import app.data.FloatHolder;
import app.data.IndexHolder;
import app.data.IntPair;
import app.data.ItemFlag;
import app.data.PlaybackEvent;
import app.data.PositionedItem;
import data.RangeStateEvent;
import app.video.overlay.ActivityClickListener;
import app.video.overlay.ControlToggleTask;
import app.video.overlay.OverlayAnimationListener;
import app.video.overlay.SpeedOverlay;
import app.video.overlay.ThumbnailPopup;
import app.video.overlay.VideoOverlayController;
import app.video.overlay.VideoSetupTask;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.VideoBookmark;
import com.prisario.mediaplayer.view.SpeedStepSeekBar;
import com.prisario.music.activity.base.CustomEventListener;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.view.PlayTopIconView;
import com.prisario.music.view.SeekBar2;

import app.event.EventHandler;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

import app.event.EventBus;

import stream.BufferingEvent;

public class VideoOverlayView extends FrameLayout
		implements CustomEventListener, View.OnClickListener, PlaybackCallback, SeekBar2Listener, TagInterpreter, View.OnLongClickListener {
	public static final int ZERO = 0;
	public final VideoPlayActivity activity;
	public final View topView;
	public final View topBar;
	public final ConstraintLayout bottomView;
	public final View bottomAbView;
	public final View leftView;
	public final View rightView;
	public final View bottomControllerView;

	// 时间
	public final TextView titleView;
	public final TextView speedView;
	public final TextView currentTimeView;
	public final TextView maxTimeView;
	public final TextView residueTimeView;
	public final ViewSwitcher timeSwitcher;

	public final SeekBar2 seekBar;
	public final SeekBar2 bufferSeekBar;
	public final ImageView playView;
	public final PlayTopIconView lockedView;
	public final PlayTopIconView volumeView;
	public final ImageView rewindView;
	public final ImageView fastForwardView;
	public final PlayTopIconView rotateView;
	public final PlayTopIconView playAsAudioView;
	public final PlayTopIconView captureView;
	public final ImageView scaleView;
	/**
	 * Holds the show and hide animations, loaded on first use and cached, plus a back reference to
	 * this view as animator.overlay. Hide sequences finish through it as the animation listener.
	 */
	public final OverlayAnimationListener animator;
	public final LinearLayout timingParent;
	public final TextView timingText;
	public final VideoABView abView;

	public final ContinuePlayView continuePlayView;

	/**
	 * True while showBottomBar has brought up only the bottom strip, with the speed label and
	 * bottom controller hidden. onStopTrackingTouch clears it, and so does setLocked when
	 * unlocking.
	 */
	public boolean bottomHidden;
	/**
	 * Set true by showControls and by setLocked when unlocking, and false by hideControls.
	 * Volatile, so a read on another thread sees the latest write.
	 */
	public volatile boolean controlsVisible;
	/**
	 * The item from the latest onMediaPrepared. Its bucketId is the seek bar maximum and the total
	 * time, and its bitsPerSample is the start position.
	 */
	public MediaItem mediaItem;
	/**
	 * Shown when the controls hide and hidden when they show. It stays null until setDisplayView,
	 * and every use here checks for that.
	 */
	public VideoDisplayView displayView;
	public VideoOverlayController controller;
	/**
	 * onClick ignores every click while this is false, which is its starting value.
	 */
	public boolean clickEnabled = false;
	public int topViewHeight;
	public int topBarHeight;
	public int bottomSpace;

	public VideoOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bottomHidden = false;
		controlsVisible = false;
		// The cast means this view can only be created with a VideoPlayActivity as its context;
		// any other context fails here.
		activity = (VideoPlayActivity) context;
		// Every findViewById below depends on the layout having been inflated into this
		// FrameLayout first.
		inflate(context, R.layout.layout_video_overlay_controller, this);
		animator = new OverlayAnimationListener(this);
		leftView = findViewById(R.id.video_overlay_Left);
		topView = findViewById(R.id.video_overlay_top);
		topBar = findViewById(R.id.top_bar);
		rightView = findViewById(R.id.video_overlay_right);
		bottomView = findViewById(R.id.video_overlay_bottom);
		bottomAbView = findViewById(R.id.fl_bottom_ab);
		ViewCompat.setOnApplyWindowInsetsListener(topView, new p_2(15));
		ViewCompat.setOnApplyWindowInsetsListener(leftView, new MediaItemLoader(true, 5));
		ViewCompat.setOnApplyWindowInsetsListener(rightView, new MediaItemLoader(false, 5));
		ViewCompat.setOnApplyWindowInsetsListener(bottomView, new p_2(16));
		bottomControllerView = findViewById(R.id.video_overlay_bottom_controller);
		abView = findViewById(R.id.video_ab_view);
		titleView = findViewById(R.id.video_overlay_title);
		currentTimeView = findViewById(R.id.video_overlay_current_time);
		maxTimeView = findViewById(R.id.video_overlay_max_time);
		residueTimeView = findViewById(R.id.video_overlay_residue_time);
		timeSwitcher = findViewById(R.id.time_switcher);
		timeSwitcher.setInAnimation(activity, R.anim.fade_in);
		timeSwitcher.setOutAnimation(activity, R.anim.fade_out);
		// The shown child is restored from the saved index key_play_time_show_index and defaults
		// to the first child.
		timeSwitcher.setDisplayedChild(PlayerPrefs.getInstance().prefs.getInt("key_play_time_show_index", 0));
		timeSwitcher.setOnClickListener(new ActivityClickListener(this, 0));
		speedView = findViewById(R.id.video_overlay_speed);
		speedView.setOnClickListener(this);
		// The speed label is visible only on Marshmallow or later. showControls and setLocked
		// apply the same rule each time they reveal it again.
		int px = AppHelper.isMarshmallowOrLater() ? View.VISIBLE : View.GONE;
		speedView.setVisibility(px);
		seekBar = findViewById(R.id.video_overlay_seek);
		seekBar.setOnSeekBarChangeListener(this);
		// Both bars are styled through interpretTag below, which matches them by tag.
		ThemeManager.getInstance().applyWithInterpreter(seekBar, this);
		bufferSeekBar = findViewById(R.id.video_overlay_buffer_seek);
		// The buffer bar is only a display: it has no thumb and is disabled, and onCustomEvent
		// feeds it buffering percentages.
		bufferSeekBar.setDrawThumb(false);
		bufferSeekBar.setEnabled(false);
		ThemeManager.getInstance().applyWithInterpreter(bufferSeekBar, this);
		playView = findViewById(R.id.video_overlay_play);
		// Starts in the engine's current playing state. onMusicStateChanged updates it afterwards.
		playView.setSelected(PlayerController.getInstance().engine.playing);
		playView.setOnClickListener(this);
		lockedView = findViewById(R.id.video_overlay_locked);
		lockedView.setOnClickListener(this);
		ViewCompat.setOnApplyWindowInsetsListener(this, new TaskHolder(this, 20));
		volumeView = findViewById(R.id.video_overlay_volume);
		volumeView.setOnClickListener(this);
		timingParent = findViewById(R.id.video_overlay_timing_parent);
		ImageView timingView = findViewById(R.id.video_overlay_timing);
		timingText = findViewById(R.id.tv_timing);

		findViewById(R.id.video_overlay_back).setOnClickListener(this);
		findViewById(R.id.video_overlay_setting).setOnClickListener(this);
		findViewById(R.id.video_overlay_unlocked).setOnClickListener(this);
		rotateView = findViewById(R.id.video_overlay_rotate);
		rotateView.setOnClickListener(this);
		ImageView imageView = rotateView.getImageView();
		// the saved orientation setting: 1 portrait, 2 landscape, anything else follows the sensor
		switch (PlayerPrefs.getInstance().getScreenOrientation()) {
			case 1:
				imageView.setImageResource(R.drawable.video_ic_player_screen_portrait);
				break;
			case 2:
				imageView.setImageResource(R.drawable.video_ic_player_screen_landscape);
				break;
			default:
				imageView.setImageResource(R.drawable.video_ic_player_screen_rotate);
				break;
		}
		playAsAudioView = findViewById(R.id.video_overlay_play_as_audio);
		playAsAudioView.setOnClickListener(this);
		setPlayAsAudioImageBg(activity.playAsAudio);
		findViewById(R.id.video_overlay_float).setOnClickListener(this);
		captureView = findViewById(R.id.video_overlay_capture);
		captureView.setOnClickListener(this);
		scaleView = findViewById(R.id.video_overlay_scale);
		scaleView.setOnClickListener(this);
		scaleView.setOnLongClickListener(this);
		PlayTopIconView subtitleView = findViewById(R.id.video_overlay_subtitle);
		subtitleView.setOnClickListener(this);
		findViewById(R.id.video_overlay_previous).setOnClickListener(this);
		findViewById(R.id.video_overlay_next).setOnClickListener(this);
		findViewById(R.id.video_overlay_queue).setOnClickListener(this);
		rewindView = findViewById(R.id.video_overlay_rewind);
		// Both seek buttons get a RepeatTouchListener built with this view. onSeekRepeat below
		// turns a repeat count into a seek distance.
		rewindView.setOnTouchListener(new RepeatTouchListener(this));
		fastForwardView = findViewById(R.id.video_overlay_fast_forward);
		fastForwardView.setOnTouchListener(new RepeatTouchListener(this));
		// Icons come from the same saved fast-forward index that onSeekRepeat uses to pick the
		// step size.
		updateSeekIcons(PlayerPrefs.getInstance().getFastForwardTime());

		ThemeManager.getInstance().getCurrentTheme();

		continuePlayView = findViewById(R.id.contine_play);
		continuePlayView.activity = activity;
		continuePlayView.refreshLayout(false);
	}

	/**
	 * Styles the two tagged seek bars for the given theme; it returns true for those two tags and
	 * false for any other tag. playSeekBar gets a progress drawable and thumb overlay in the
	 * theme's accent colour. buffer_bar gets a fixed grey drawable, and it still returns true when
	 * the view is not a SeekBar2.
	 */
	@Override
	public final boolean interpretTag(Theme theme, Object tag, View view) {
		if ("playSeekBar".equals(tag)) {
			int color = theme.getAccentColor();
			int dp4 = DensityUtils.dp2px(view.getContext(), 4.0F);
			SeekBar2 seekBar = (SeekBar2) view;
			seekBar.setProgressDrawable(CommonUtils.createProgressDrawable(0x4dffffff, color, dp4));
			seekBar.setThumbOverlayColor(ColorStateList.valueOf(color));
			return true;

		} else if ("buffer_bar".equals(tag)) {
			if (view instanceof SeekBar2) {
				int dp4 = DensityUtils.dp2px(view.getContext(), 20.0F);
				SeekBar2 seekBar = (SeekBar2) view;
				seekBar.setProgressDrawable(CommonUtils.createProgressDrawable(0x00000000, 0xff888888, dp4));
			}
			return true;
		}

		return false;
	}

	/**
	 * The time labels update on every progress change, whether it comes from the user or the
	 * player. Only a user drag moves the thumbnail preview, and never when the item's channels
	 * reach 3840 and its sampleRate reaches 2160. The remaining time is bucketId minus progress
	 * with a leading minus: bucketId 60000 and progress 15000 format 45000.
	 */
	@Override
	public final void onProgressChanged(SeekBar2 seekBar2, int progress, boolean fromUser) {
		if (fromUser) {
			boolean canShowPreview = !(
					mediaItem.channels >= 3840 && mediaItem.sampleRate >= 2160
			);

			if (canShowPreview) {
				controller.updateProgress(progress, mediaItem);
				controller.positionPreview(seekBar2.getThumbCenter());
			}
		}

		String currentTime = app.thread.CommonUtils.formatDurationShort(progress);
		currentTimeView.setText(currentTime);

		int remaining = mediaItem.bucketId - progress;
		String residueTime = "-" + app.thread.CommonUtils.formatDurationShort(remaining);
		residueTimeView.setText(residueTime);
	}

	/**
	 * Posts a VideoSetupTask rather than running it inline. With delayed it waits 100 ms;
	 * otherwise it runs after the messages already queued.
	 */
	public final void animateControls(final boolean show, boolean delayed, boolean isRotating) {
		long delay = delayed ? 100L : 0L;
		postDelayed(new VideoSetupTask(this, show, isRotating, 0), delay);
	}

	/**
	 * With animate, a locked overlay skips the slides and calls animator.onAnimationEnd directly.
	 * Otherwise the four edge animations are cached on animator, and only bottomHide gets the
	 * listener, so the end callback fires once per hide. Without animate the groups go GONE at
	 * once, and lockedView is hidden too only when locked. Both paths then enter immersive mode,
	 * clear controlsVisible, drop the pending hideRunnable and show displayView.
	 */
	public final void hideControls(boolean animate) {
		if (animate) {
			VideoOverlayView overlay = animator.overlay;
			if (overlay.isControllerEnabled()) {
				animator.onAnimationEnd(null);
			} else {
				if (animator.leftHide == null) {
					animator.leftHide = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.group_left_hide);
				}
				overlay.getLeftView().startAnimation(animator.leftHide);
				if (animator.topHide == null) {
					animator.topHide = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.group_top_hide);
				}
				overlay.getTopView().startAnimation(animator.topHide);
				if (animator.rightHide == null) {
					animator.rightHide = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.group_right_hide);
				}
				overlay.getRightView().startAnimation(animator.rightHide);
				if (animator.bottomHide == null) {
					animator.bottomHide = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.group_bottom_hide);
					animator.bottomHide.setAnimationListener(animator);
				}
				overlay.getBottomView().startAnimation(animator.bottomHide);
			}
		} else {
			topView.setVisibility(GONE);
			captureView.setVisibility(GONE);
			leftView.setVisibility(GONE);
			rightView.setVisibility(GONE);
			bottomView.setVisibility(GONE);
			abView.setTipsBarVisibility(false);
			if (this.isControllerEnabled()) {
				lockedView.setVisibility(GONE);
			}
		}

		VideoAspectHelper.setImmersive(activity, true);
		controlsVisible = false;
		removeCallbacks(hideRunnable);
		if (displayView != null) {
			displayView.setVisibility(VISIBLE);
		}
		// An ItemLayout made of zeros and false flags goes out through PlayerManager after every
		// hide, animated or not.
		PlayerManager.getInstance().dispatchCustomEvent(new ItemLayout(0, 0, false, false));
	}

	/**
	 * A single shared instance, because View.removeCallbacks matches by identity. Each post of it
	 * in this class is preceded by a removal of this same object.
	 */
	public final ControlToggleTask hideRunnable = new ControlToggleTask(this, 0);

	/**
	 * Runs for every touch from dispatchTouchEvent, before any child sees it. A press stops
	 * running overlay animations and the pending hideRunnable. A release or cancel reposts it 3000
	 * ms out, so the countdown restarts after each gesture. Other actions, such as MOVE, leave it
	 * alone.
	 */
	public final void resetHideTimer(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			animator.cancelAnimations();
			this.removeCallbacks(hideRunnable);
		} else if (ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
			this.removeCallbacks(hideRunnable);
			this.postDelayed(hideRunnable, 3000L);
		}
	}

	/**
	 * Serves as the lock test throughout this class. It is true only when a controller is set and
	 * its locked flag is on, so with no controller the overlay counts as unlocked.
	 */
	public final boolean isControllerEnabled() {
		return this.controller != null && this.controller.locked;
	}

	/**
	 * The timer is handled first and the event still goes through normal dispatch, so its result
	 * is super's.
	 */
	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev) {
		this.resetHideTimer(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Shows just the bottom strip. onSeekTouch uses it when a seek starts with the controls
	 * hidden, and setLocked uses it when locking. The slide-in runs only when chapter is true, the
	 * strip mode is not already on, and the overlay is unlocked. Seeking is disabled while locked,
	 * bottomHidden is set, and the speed label and bottom controller are hidden, so only the seek
	 * row remains.
	 */
	public final void showBottomBar(boolean chapter) {
		if (this.bottomView.getVisibility() == View.GONE) {
			this.bottomView.setVisibility(View.VISIBLE);
		}

		if (!bottomHidden && chapter) {
			VideoOverlayView overlay = animator.overlay;
			if (!overlay.isControllerEnabled()) {
				if (animator.bottomShow == null) {
					animator.bottomShow = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.group_bottom_show);
				}
				overlay.getBottomView().startAnimation(animator.bottomShow);
			}
		}

		boolean enableSeek = !this.isControllerEnabled();
		this.seekBar.setEnabled(enableSeek);
		this.updateSeekBarLayout();
		bottomHidden = true;
		this.speedView.setVisibility(View.GONE);
		bottomControllerView.setVisibility(GONE);

		if (this.displayView != null) {
			this.displayView.setVisibility(View.GONE);
		}

		this.animateControls(true, false, false);
	}

	/**
	 * Drops the pending hideRunnable without posting it again, unlike resetHideTimer.
	 */
	public final void cancelHide() {
		if (this.hideRunnable != null) {
			this.removeCallbacks(hideRunnable);
		}
	}

	/**
	 * The groups are made visible and slid in only when controls were hidden, but the countdown
	 * reset below runs on every call, so a repeated call still restarts it. The countdown is
	 * posted here only while the engine is playing. While paused, this call leaves none pending,
	 * though later touches may still post one.
	 */
	public final void showControls(boolean chapter) {
		if (!controlsVisible) {
			setVisibility(VISIBLE);
			topView.setVisibility(VISIBLE);
			captureView.setVisibility(VISIBLE);
			bottomView.setVisibility(VISIBLE);
			bottomControllerView.setVisibility(View.VISIBLE);
			int a = AppHelper.isMarshmallowOrLater() ? View.VISIBLE : View.GONE;
			this.speedView.setVisibility(a);
			leftView.setVisibility(VISIBLE);
			rightView.setVisibility(VISIBLE);
			abView.setTipsBarVisibility(true);

			if (chapter) {
				VideoOverlayView overlay = animator.overlay;
				if (!overlay.isControllerEnabled()) {
					if (animator.leftShow == null) {
						animator.leftShow = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.group_left_show);
					}
					overlay.getLeftView().startAnimation(animator.leftShow);
					if (animator.topShow == null) {
						animator.topShow = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.group_top_show);
					}
					overlay.getTopView().startAnimation(animator.topShow);
					if (animator.rightShow == null) {
						animator.rightShow = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.group_right_show);
					}
					overlay.getRightView().startAnimation(animator.rightShow);
					if (animator.bottomShow == null) {
						animator.bottomShow = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.group_bottom_show);
					}
					overlay.getBottomView().startAnimation(animator.bottomShow);
				}
			}
		}

		controlsVisible = true;
		this.updateSeekBarLayout();
		animator.cancelAnimations();
		removeCallbacks(hideRunnable);
		if (PlayerController.getInstance().engine.playing) {
			this.postDelayed(hideRunnable, 3000);
		}

		if (displayView != null) {
			displayView.setVisibility(View.GONE);
		}

		this.animateControls(true, true, false);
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

	/**
	 * Looked up on each call rather than kept in a field.
	 */
	public FrameLayout getThumbViewParent() {
		return findViewById(R.id.fl_thumb);
	}

	public View getTopView() {
		return topView;
	}

	/**
	 * Posted, so the ControlToggleTask runs after the current message rather than during this
	 * call.
	 */
	public final void refreshView() {
		post(new ControlToggleTask(this, 2));
	}

	/**
	 * The drag factor is refreshed from the current item's bucketId on every event. When controls
	 * are hidden, the bottom strip slides in so the drag has a visible bar. bottomAbView is hidden
	 * while the finger moves and shown for any other action, such as DOWN or UP.
	 */
	public final void onSeekTouch(MotionEvent paramMotionEvent, float paramFloat) {
		this.seekBar.updateDragFactor(PlaybackController.getInstance().getCurrentItem().bucketId, true);
		if (!this.controlsVisible) {
			showBottomBar(true);
		}
		bottomAbView.setVisibility(paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE ? View.GONE: View.VISIBLE);
		this.seekBar.handleDrag(paramMotionEvent, paramFloat);
	}

	/**
	 * Padding is 10 dp on every side in both modes, and unlocked bars are always 48 dp tall. The
	 * same LayoutParams object is set on both the seek bar and the buffer bar, so they always
	 * share height and margins. The cast requires the seek bar to sit inside a ConstraintLayout.
	 */
	public final void updateSeekBarLayout() {
		ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) seekBar.getLayoutParams();
		int padding = DensityUtils.dp2px(activity, 10.0F);
		boolean locked = isControllerEnabled();
		View bufferView = bufferSeekBar;
		if (locked) {
			// a locked screen keeps a thin bar unless bookmarks or A-B points need room
			layoutParams.height = CommonUtils.isEmptyCollection(seekBar.tagPoints) && CommonUtils.isEmptyCollection(seekBar.rangePoints)
					? DensityUtils.dp2px(activity, 12.0F) : DensityUtils.dp2px(activity, 48.0F);
			seekBar.setPadding(padding, padding, padding, padding);
			seekBar.setDrawThumb(true);
			bufferView.setPadding(padding, padding, padding, padding);
		} else {
			seekBar.setDrawThumb(true);
			layoutParams.height = DensityUtils.dp2px(activity, 48.0F);
			int unlockedPadding = DensityUtils.dp2px(activity, 10.0F);
			seekBar.setPadding(unlockedPadding, unlockedPadding, unlockedPadding, unlockedPadding);
			bufferView.setPadding(unlockedPadding, unlockedPadding, unlockedPadding, unlockedPadding);
		}
		seekBar.setLayoutParams(layoutParams);
		bufferView.setLayoutParams(layoutParams);
	}

	/**
	 * index picks an entry in both icon arrays, so it must be within their length. Each TypedArray
	 * is recycled right after its single read, as the framework expects. onFastTimeChange calls
	 * this again when the step setting changes.
	 */
	public final void updateSeekIcons(int index) {
		TypedArray forwardIcons = getResources().obtainTypedArray(R.array.forword_id);
		int forwardId = forwardIcons.getResourceId(index, 0);
		fastForwardView.setImageResource(forwardId);
		forwardIcons.recycle();
		TypedArray rewindIcons = getResources().obtainTypedArray(R.array.rewind_id);
		int rewindId = rewindIcons.getResourceId(index, 0);
		rewindView.setImageResource(rewindId);
		rewindIcons.recycle();
	}

	/**
	 * Subscribes to PlayerManager, then replays the current playback state through the same
	 * handlers that events call, so the overlay matches playback before the first event arrives.
	 * onMediaPrepared goes first because it assigns mediaItem, which the later handlers and seek
	 * callbacks read without null checks. The play button is refreshed from PlaybackController
	 * only in play-as-audio mode; otherwise it keeps the state set in the constructor.
	 */
	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		PlayerManager.getInstance().addListener(this);
		MediaItem item = PlaybackController.getInstance().getCurrentItem();
		onMediaPrepared(new ItemFlag(item, false));
		onMusicProgressChanged(new IndexHolder(PlaybackController.getInstance().getPosition()));
		if (activity.playAsAudio) {
			boolean playing = PlaybackController.getInstance().isPlaybackActive();
			MediaItem item1 = PlaybackController.getInstance().getCurrentItem();
			onMusicStateChanged(new PositionedItem(1, item1, playing));
		}
		// Passing the current configuration applies the portrait and multi-window rule for the
		// seek buttons right away.
		onConfigurationChanged(getResources().getConfiguration());
		final int vol = AudioFocusController.getInstance().getVolume();
		onVolumeChanged(new PlaybackEvent(vol));

		// Speed comes from the saved preference when speed saving is on, and from the engine's
		// live rate otherwise.
		float playSpeed;
		if(PlayerPrefs.getInstance().isPlaySpeedSave()){
			playSpeed= PlayerPrefs.getInstance().getPlaySpeed();
		}else{
			playSpeed = PlayerController.getInstance().engine.speedRate;
		}
		onSpeedChanged(new FloatHolder(playSpeed));
		// Bus registration comes after the replay, so the @EventHandler methods receive bus events
		// only from here on.
		EventBus.getInstance().register(this);
		// Controls start hidden on attach, with no animation.
		hideControls(false);

		// When A-B repeat is already on, the range drawing and both points are reapplied from
		// PlayerController's stored values and the A-B view is shown.
		if (PlayerController.getInstance().abRepeatOn) {
			this.seekBar.setIsRangeState(true);
			PlayerController.getInstance().setRepeatA(PlayerController.getInstance().repeatPointA);
			PlayerController.getInstance().setRepeatB(PlayerController.getInstance().repeatPointB);
			abView.setVisibility(View.VISIBLE);
		}

		this.postDelayed(new ControlToggleTask(this, 1), 500L);
	}

	/**
	 * Every click listener set in the constructor lands here. Nothing happens while clickEnabled
	 * is false; otherwise the view is handed to an ActionRunnable that runs 100 ms later instead
	 * of being handled inline.
	 */
	@Override
	public final void onClick(final View view) {
		if (!clickEnabled) {
			return;
		}
		int delay = 100;
		postDelayed(new ActionRunnable(19, this, view), delay);
	}

	/**
	 * Rewind and fast-forward are hidden in portrait or in multi-window mode and shown otherwise.
	 * A null configuration counts as not portrait. The controls are then laid out again for their
	 * current visibility with isRotating set.
	 */
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		boolean rotationEnabled = (newConfig != null &&
				newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) ||
				activity.isMultiWindowMode();
		int visibility = rotationEnabled ? View.GONE : View.VISIBLE;
		rewindView.setVisibility(visibility);
		fastForwardView.setVisibility(visibility);
		animateControls(controlsVisible, false, true);
	}

	/**
	 * Buffering percentages above 95 display as 100, so 96 fills the buffer bar while 95 stays at
	 * 95. An InteractionEvent restarts the hide countdown, but only while the controls are
	 * visible.
	 */
	@Override
	public final void onCustomEvent(Object event) {
		if (event instanceof BufferingEvent) {
			int progress = ((BufferingEvent) (event)).percent;
			if(progress>95){
				progress=100;
			}
			bufferSeekBar.setProgress(progress);
		} else if (event instanceof InteractionEvent) {
			if (controlsVisible) {
				removeCallbacks(hideRunnable);
				postDelayed(hideRunnable, 3000L);
			}
		}
	}

	/**
	 * Undoes both registrations made in onAttachedToWindow.
	 */
	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		PlayerManager.getInstance().removeListener(this);
		EventBus.getInstance().unregister(this);
	}

	/**
	 * Arrives on the bus when the step index changes, so the seek button icons follow the setting.
	 */
	@SuppressWarnings("unused")
	@EventHandler
	public void onFastTimeChange(CountHolder holder) {
		updateSeekIcons(holder.value);
	}

	/**
	 * In the constructor, only the scale button gets this listener. A long press there hides
	 * visible controls with animation and cancels the countdown before going immersive. The result
	 * is true for every view, so long presses are always consumed.
	 */
	@Override
	public final boolean onLongClick(View view) {
		if (view.getId() == R.id.video_overlay_scale) {
			VideoOverlayController controller = this.controller;
			if (controller != null) {
				if (controller.overlay.controlsVisible) {
					controller.overlay.hideControls(true);
					controller.overlay.cancelHide();
				}
				VideoAspectHelper.setImmersive(controller.activity, true);
				controller.aspectRatioPanel.b();
			}
		}
		return true;
	}

	/**
	 * On a new item, the thumbnail box and indicator return to zero horizontal offset, and the
	 * speed label is refreshed as on attach. When speed saving is off and speedOverlay.v() returns
	 * true, the overlay is synced to the engine rate in percent: 1.5 becomes 150, which
	 * formatSpeed renders and which lands on the step seek bar at 150 - 25 = 125.
	 */
	@SuppressWarnings("unused")
	@EventHandler
	public void onMediaItemChange(MediaItemHolder holder) {
		if (controller != null) {
			ThumbnailPopup thumbnail = controller.thumbnailPopup;
			if (thumbnail != null) {
				View thumbView = thumbnail.thumbBox;
				if (thumbView != null) {
					thumbView.setTranslationX(0.0F);
				}
				View timeView = thumbnail.indicator;
				if (timeView != null) {
					timeView.setTranslationX(0.0F);
				}
			}
		}

		float playSpeed;
		if(PlayerPrefs.getInstance().isPlaySpeedSave()){
			playSpeed= PlayerPrefs.getInstance().getPlaySpeed();
		}else{
			playSpeed = PlayerController.getInstance().engine.speedRate;
		}
		onSpeedChanged(new FloatHolder(playSpeed));

		if(!PlayerPrefs.getInstance().isPlaySpeedSave()){
			if(controller !=null){
				float currentSpeed = PlayerController.getInstance().engine.speedRate;
				SpeedOverlay speedOverlay = controller.speedOverlay;
				if (speedOverlay != null) {
					int percent = (int) (currentSpeed * 100.0F);
					if (speedOverlay.v()) {
						float value;
						if (PlayerPrefs.getInstance().isPlaySpeedSave()) {
							value = PlayerPrefs.getInstance().getPlaySpeed() * 100.0F;
						} else {
							value = percent;
						}
						speedOverlay.speed = value;
						TextView speedText = speedOverlay.tv_curr_sp;
						if (speedText != null) {
							speedText.setText(SpeedOverlay.formatSpeed(value));
						}
						SpeedStepSeekBar speedSeekBar = speedOverlay.mSpeedSeekBar;
						if (speedSeekBar != null) {
							speedSeekBar.setProgress((int) (speedOverlay.speed - 25.0F));
						}
						speedOverlay.applySpeedToAdapter();
					}
				}
			}
		}
	}

	/**
	 * The start position is the item's bitsPerSample, reset to 0 when the
	 * setting_resume_play_video preference is 1 (default 2) or when the position is at or past
	 * bucketId. For bucketId 60000, a position of 60000 becomes 0, while 30000 is kept. Both time
	 * labels and the title are refreshed from the item.
	 */
	@SuppressWarnings("unused")
	@EventHandler
	public void onMediaPrepared(ItemFlag flag) {
		mediaItem = flag.item;
		seekBar.setMax(mediaItem.bucketId);
		int position = mediaItem.bitsPerSample;
		boolean backToStart=PlayerPrefs.getInstance().prefs.getInt("setting_resume_play_video",2) == 1;
		if (backToStart || position >= mediaItem.bucketId) {
			position = 0;
		}
		seekBar.setProgress(position);
		String currentTime = app.thread.CommonUtils.formatDurationShort(position);
		currentTimeView.setText(currentTime);
		String maxTime = app.thread.CommonUtils.formatDurationShort(flag.item.bucketId);
		maxTimeView.setText(maxTime);

		String title = AppUtils.getItemTitleWithSuffix(mediaItem);
		titleView.setText(title);
	}

	/**
	 * Player updates are skipped while the seek bar is pressed, so they do not pull the thumb away
	 * from the user's drag.
	 */
	@SuppressWarnings("unused")
	@EventHandler
	public void onMusicProgressChanged(IndexHolder holder) {
		if (!seekBar.isPressed()) {
			seekBar.setProgress(holder.index);
		}
	}

	/**
	 * Only events whose position is 1 change the play button; any other position is ignored.
	 */
	@SuppressWarnings("unused")
	@EventHandler public void onMusicStateChanged(PositionedItem item) {
		if (item.position == 1) {
			playView.setSelected(item.selected);
		}
	}

	/**
	 * Whole-number speeds drop the ".0" and use the medium text style, so 1.0 shows "1x" and 2.0
	 * shows "2x". A speed such as 1.25 keeps its digits as "1.25x" in the regular style.
	 */
	@SuppressWarnings("unused")
	@EventHandler public void onSpeedChanged(FloatHolder holder) {
		if (this.speedView != null) {
			String speed = String.valueOf(holder.value);
			if (!TextUtils.isEmpty(speed)) {
				if (speed.endsWith(".0")) {
					speed = speed.replace(".0", "");
					speedView.setTextAppearance(activity, R.style.SpeedTextApperanceMedium);
				} else {
					speedView.setTextAppearance(activity, R.style.SpeedTextApperanceRegular);
				}
			}
			speedView.setText(speed + "x");
		}
	}

	/**
	 * The volume icon and its children take the selected look when EffectController reports
	 * silence or the volume is 0.
	 */
	@SuppressWarnings("unused")
	@EventHandler public void onVolumeChanged(PlaybackEvent paramSystemEvent) {
		boolean silentPlayback = EffectController.isSilent() || paramSystemEvent.volume == 0;
		CommonUtils.setSelectedRecursively(this.volumeView, silentPlayback);
	}

	public void setController(VideoOverlayController controller) {
		this.controller = controller;
	}

	public void setDisplayView(VideoDisplayView displayView) {
		this.displayView = displayView;
	}

	/**
	 * The background and bottom-bar branch read the lock through isControllerEnabled, so
	 * controller.locked must already hold the new value when this runs. The locked argument drives
	 * only lockedView, the edge groups and the orientation. Locking shows just the bottom strip on
	 * a transparent background. When unlocking with strip mode on, the full bottom bar is restored
	 * and seeking is re-enabled; immersive mode is left in every unlocked case.
	 */
	@SuppressLint({"SourceLockedOrientationActivity"})
	public void setLocked(boolean locked) {
		lockedView.setVisibility(locked ? VISIBLE : GONE);
		VideoOverlayView overlay = animator.overlay;
		overlay.getLeftView().clearAnimation();
		overlay.getTopView().clearAnimation();
		overlay.getRightView().clearAnimation();
		overlay.getBottomView().clearAnimation();
		topView.setVisibility(locked ? GONE : VISIBLE);
		captureView.setVisibility(locked ? GONE : VISIBLE);
		rightView.setVisibility(locked ? GONE : VISIBLE);
		leftView.setVisibility(locked ? GONE : VISIBLE);
		View viewBottom = findViewById(R.id.fl_bottom);
		viewBottom.setBackground(this.isControllerEnabled() ? new ColorDrawable(0) : ColorMath.getDrawable(getContext(), R.drawable.shape_float_gradient1));
		if (this.isControllerEnabled()) {
			this.showBottomBar(false);
		} else {
			if (bottomHidden) {
				bottomHidden = false;
				this.speedView.setVisibility(AppHelper.isMarshmallowOrLater() ? View.VISIBLE : View.GONE);
				bottomControllerView.setVisibility(View.VISIBLE);
				controlsVisible = true;
				updateSeekBarLayout();
				if (this.displayView != null) {
					this.displayView.setVisibility(VISIBLE);
				}
				this.seekBar.setEnabled(true);
				if (this.displayView != null) {
					this.displayView.setVisibility(GONE);
				}
				this.animateControls(true, false, false);
			}
			VideoAspectHelper.setImmersive(activity, false);
		}
		// When the saved orientation is 0, locking pins the screen to its current orientation and
		// unlocking hands it back to the sensor. Settings 1 and 2 are left alone.
		if (PlayerPrefs.getInstance().getScreenOrientation() == 0) {
			if (locked) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			} else {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}

	}

	/**
	 * When on, the circle background colour comes from MiscUtils.currentId(); when off, it is a
	 * fixed colour.
	 */
	public void setPlayAsAudioImageBg(boolean playAudioOnly) {
		int bgColor = playAudioOnly ? MiscUtils.currentId() : 0xcc202020;
		RippleDrawable drawable = CommonUtils.createCircleRipple(bgColor, 0xe0cccccc);
		playAsAudioView.setBackground(drawable);
	}

	/**
	 * Bookmarks become the seek bar's tagPoints, which also decide the locked bar height in
	 * updateSeekBarLayout.
	 */
	public void setVideoBookmarks(List<VideoBookmark> list) {
		seekBar.setTagPoints(list);
	}

	/**
	 * The step is the fast_time entry at the saved index, times 1000, times the repeat count, so a
	 * held button jumps further on each repeat. Rewind is clamped below at 0, or at point A under
	 * A-B repeat. Fast-forward is clamped above at bucketId, or at point B. With an entry of 10,
	 * repeat 2 and position 15000, rewind gives max(0, -5000) = 0 and shows the rewind-start
	 * toast.
	 */
	@Override
	public final void onSeekRepeat(int repeat, View view) {
		int[] arr = getResources().getIntArray(R.array.fast_time);
		int fastTime = arr[PlayerPrefs.getInstance().getFastForwardTime()];
		if (view.getId() == R.id.video_overlay_rewind) {
			int startTime = PlayerController.getInstance().abRepeatOn ? PlayerController.getInstance().repeatPointA : 0;
			int rewind = Math.max(startTime, PlayerController.getInstance().getPosition() - 1000 * fastTime * repeat);
			if (rewind == 0 && !PlayerController.getInstance().abRepeatOn) {
				app.thread.CommonUtils.showToastResId(R.string.video_play_rewind_start, this.activity);
			} else if (rewind == startTime && PlayerController.getInstance().abRepeatOn) {
				if (this.controller != null && this.controller.fastSeekOverlay != null) {
					this.controller.fastSeekOverlay.showSeek(0, false);
				}
			} else if (this.controller != null && this.controller.fastSeekOverlay != null) {
				this.controller.fastSeekOverlay.showSeek(repeat, false);
			}
			PlayerController.getInstance().seekTo(rewind);
		} else if (view.getId() == R.id.video_overlay_fast_forward) {
			int endTime = PlayerController.getInstance().abRepeatOn ? PlayerController.getInstance().repeatPointB : mediaItem.bucketId;
			int fastForward = Math.min(endTime, 1000 * fastTime * repeat + PlaybackController.getInstance().getPosition());
			// Reaching bucketId sets progress to one unit before the end instead of seeking, with
			// a toast unless the play mode is 3. Stopping at B under A-B repeat only shows the
			// overlay and does not seek.
			if (fastForward == mediaItem.bucketId) {
				if (PlaybackController.getInstance().getPlayMode().mode != 3) {
					app.thread.CommonUtils.showToastResId(R.string.video_play_fast_end, this.activity);
				}
				PlaybackController.getInstance().setProgress(mediaItem.bucketId - 1, true);
			} else if (fastForward == endTime && PlayerController.getInstance().abRepeatOn) {
				if (this.controller != null && this.controller.fastSeekOverlay != null) {
					this.controller.fastSeekOverlay.showSeek(0, true);
				}
			} else {
				if (this.controller != null && this.controller.fastSeekOverlay != null) {
					this.controller.fastSeekOverlay.showSeek(repeat, true);
				}
				PlayerController.getInstance().seekTo(fastForward);
			}
		}
	}

	/**
	 * With a controller set, the preview starts unless channels and sampleRate reach 3840 and
	 * 2160, the same cut-off as onProgressChanged. bottomAbView hides for the drag in either case.
	 */
	@Override
	public final void onStartTrackingTouch(SeekBar2 seekBar) {
		if (this.controller != null) {
			boolean disableControllerByFactor = mediaItem.channels >= 3840 && mediaItem.sampleRate >= 2160;
			ThumbnailPopup thumbnail = this.controller.thumbnailPopup;
			if (!disableControllerByFactor) {
				thumbnail.b();
			}
			if (!disableControllerByFactor) {
				this.controller.updateProgress(seekBar.getProgress(), mediaItem);
				this.controller.positionPreview(seekBar.getThumbCenter());
			}
		}
		bottomAbView.setVisibility(GONE);
	}

	/**
	 * Under A-B repeat, a release inside [A, B], ends included, seeks there; a release outside
	 * jumps to A. With A 10000 and B 20000, a release at 25000 seeks to 10000. If the drag started
	 * from strip mode, the strip then slides out, seeking is re-enabled, bottomHidden clears and
	 * immersive mode is re-entered. bottomAbView is shown again in every case.
	 */
	@Override
	public final void onStopTrackingTouch(SeekBar2 seekBar) {
		if (PlayerController.getInstance().abRepeatOn) {
			PlayerController player = PlayerController.getInstance();
			int progress = seekBar.getProgress();
			if (progress >= player.repeatPointA && progress <= player.repeatPointB) {
				PlayerController.getInstance().seekTo(seekBar.getProgress());
			} else {
				PlayerController.getInstance().seekTo(PlayerController.getInstance().repeatPointA);
			}
		} else {
			PlayerController.getInstance().seekTo(seekBar.getProgress());
		}
		if (this.controller != null) {
			this.controller.positionPreview(seekBar.getThumbCenter());
			boolean disableControllerByFactor = mediaItem.channels >= 3840 && mediaItem.sampleRate >= 2160;
			ThumbnailPopup thumbnail = this.controller.thumbnailPopup;
			if (!disableControllerByFactor) {
				thumbnail.g();
			}
			this.controller.overlayPanel.g();
			this.controller.volumeTip.g();
		}
		if (bottomHidden) {
			VideoOverlayView overlay = animator.overlay;
			if (animator.bottomHide == null) {
				animator.bottomHide = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.group_bottom_hide);
				animator.bottomHide.setAnimationListener(animator);
			}
			overlay.getBottomView().startAnimation(animator.bottomHide);

			this.seekBar.setEnabled(true);
			bottomHidden = false;
			VideoAspectHelper.setImmersive(activity, true);
			if (bottomView.getVisibility() == View.VISIBLE) {
				bottomView.setVisibility(View.GONE);
			}
			animateControls(false, false, false);
		}
		bottomAbView.setVisibility(VISIBLE);
	}

	/**
	 * Entries are matched on their B value. The first range pair whose second equals pair.second
	 * is replaced; otherwise the pair is appended, so resending a B with a new A moves that range
	 * instead of adding one. postInvalidate can be called from any thread.
	 */
	@SuppressWarnings("unused")
	@EventHandler public void onABSelected(IntPair pair) {
		int indexFind = -1;
		int findB = pair.second;
		ArrayList rangePoints = this.seekBar.rangePoints;
		for (int index = 0; index < rangePoints.size(); index++) {
			if ((Integer) ((Pair) rangePoints.get(index)).second == findB) {
				indexFind = index;
				break;
			}
		}
		if (indexFind != -1) {
			rangePoints.set(indexFind, new Pair<>(pair.first, pair.second));
		} else {
			rangePoints.add(new Pair<>(pair.first, pair.second));
		}
		this.seekBar.postInvalidate();
	}

	@SuppressWarnings("unused")
	@EventHandler public void onABState(RangeStateEvent paramRangeStateEvent) {
		seekBar.setIsRangeState(paramRangeStateEvent.enabled);
	}

	@Override
	public final void onThemeChanged(Theme theme) {
	}

}
