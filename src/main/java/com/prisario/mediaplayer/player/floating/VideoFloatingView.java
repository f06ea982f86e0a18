package com.prisario.mediaplayer.player.floating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.subtitle.view.SubtitleView;
import com.prisario.music.activity.music.MusicPlayActivity;
import com.prisario.music.activity.base.CustomEventListener;
import com.prisario.music.activity.video.VideoPlayActivity;

import app.event.EventBus;

import database.MediaDatabase;

import app.event.OnEvent;

import mediaevent.MediaItemChangedEvent;
import mediaevent.SubtitleSelectEvent;

import notifier.MediaItemEvent;
import notifier.Notifier;

import player.PlayerAction;
import player.PlayerManager;

import playback.ItemUpdater;
import playback.PlaybackController;
import playback.ServiceBridge;
import playback.VolumeManager;

import playerevent.FastForwardEvent;
import playerevent.MediaDisplayEvent;
import playerevent.MediaPlayCompleteEvent;
import playerevent.MediaPlayStateEvent;
import playerevent.MediaPreparedEvent;
import playerevent.MusicProgressEvent;
import playerevent.ServiceStopEvent;
import playerevent.VolumeChangedEvent;

import java.util.ArrayList;
import java.util.List;

import settings.SettingsManager;
import settings.TitleFormatter;

import subtitle.SubtitleDownloadResult;
import subtitle.SubtitleLoadResult;
import subtitle.SubtitleSetting;

import subtitleevent.SubtitleEvent;
import player.subtitle.SubtitleSettingEvent;

import subtitleloader.SubtitleBinder;

import app.task.TaskExecutor;

import app.skin.Theme;
import app.skin.ThemeManager;

import util.DelayedExecutor;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import util.MediaItemUtil;
import util.ToastUtil;

public class VideoFloatingView extends FrameLayout implements View.OnClickListener, TextureView.SurfaceTextureListener, CustomEventListener {
	private int lastVolume;
	private Context context;
	private boolean showByUser;
	private FrameLayout playRoot;
	private FrameLayout bottomLayout;
	private LinearLayout centerLayout;
	private View controllerView;
	private AppCompatImageView audioButton;
	private AppCompatImageView previousButton;
	private AppCompatImageView playButton;
	private AppCompatImageView nextButton;
	private AppCompatImageView closeButton;
	private AppCompatImageView fullButton;
	private AppCompatImageView moveButton;
	private AppCompatImageView rewindButton;
	private AppCompatImageView forwardButton;
	private TextView titleText;
	private ProgressBar progressBar;
	private TextureView textureView;
	private SubtitleView subtitleView;
	private ProgressBar loadingBar;
	private ImageView playView;
	private boolean preparing = true;
	private List queue = new ArrayList();
	/**
	 * Starts at 1 and is reset to 1 when the window is hidden. onMediaItemChanged compares the new
	 * item's play mode against it.
	 */
	private int lastPlayMode = 1;
	private MediaItem currentItem;
	private VolumeChangeBroadcast volumeReceiver;
	private Surface surface;
	private final FrameLayout coverLayout;

	/**
	 * The loading bar is hidden whichever way the cover is switched.
	 */
	private void setCoverVisible(boolean visible) {
		if (coverLayout != null) {
			coverLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		if (loadingBar != null) {
			loadingBar.setVisibility(View.GONE);
		}
	}

	/**
	 * The texture stays invisible until onMediaPrepared reveals it for a video item with a known
	 * size.
	 */
	private void hideTexture() {
		textureView.setAlpha(0.0f);
	}

	public VideoFloatingView(Context context, boolean showByUser) {
		super(context);
		this.context = context;
		this.showByUser = showByUser;
		inflate(context, R.layout.video_layout_float_window, this);
		playRoot = (FrameLayout) findViewById(R.id.play_perent);
		findViewById(R.id.float_previous).setOnClickListener(this);
		findViewById(R.id.float_next).setOnClickListener(this);
		findViewById(R.id.float_close).setOnClickListener(this);
		findViewById(R.id.float_full).setOnClickListener(this);
		audioButton = ((AppCompatImageView) findViewById(R.id.float_audio));
		audioButton.setOnClickListener(this);
		previousButton = (AppCompatImageView) findViewById(R.id.float_previous);
		playButton = (AppCompatImageView) findViewById(R.id.float_play);
		nextButton = (AppCompatImageView) findViewById(R.id.float_next);
		coverLayout = findViewById(R.id.fl_cover);
		centerLayout = (LinearLayout) findViewById(R.id.center_layout);

		titleText = (TextView) findViewById(R.id.float_title_text);
		loadingBar = (ProgressBar) findViewById(R.id.loading_progress_bar);

		playView = (ImageView) findViewById(R.id.float_play);
		playView.setOnClickListener(this);
		textureView = (TextureView) findViewById(R.id.float_texture_view);
		textureView.setSurfaceTextureListener(this);
		progressBar = (ProgressBar) findViewById(R.id.float_progressbar);
		progressBar.setMax(PlayerManager.getInstance().getCurrentItem().getDuration());
		Drawable drawable = CommonUtils.createProgressDrawable(Color.WHITE,
				ThemeManager.getInstance().getCurrentTheme().getThemeColor(), 0);
		progressBar.setProgressDrawable(drawable);
		subtitleView = (SubtitleView) findViewById(R.id.float_subtitle_view);

		controllerView = findViewById(R.id.float_controller);
		bottomLayout = (FrameLayout) findViewById(R.id.bottom_layout);
		closeButton = (AppCompatImageView) findViewById(R.id.float_close);
		fullButton = (AppCompatImageView) findViewById(R.id.float_full);
		moveButton = (AppCompatImageView) findViewById(R.id.float_move);
		rewindButton = (AppCompatImageView) findViewById(R.id.float_10_back);
		forwardButton = (AppCompatImageView) findViewById(R.id.float_10_forward);
		rewindButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);

		updateSeekIcons(SettingsManager.getInstance().getFastForwardIndex());

		// currentItem is set here, so the onMediaItemChanged call made on attach finds the same
		// item and takes the short path.
		SubtitleBinder.bind(PlayerManager.getInstance().getCurrentItem(), subtitleView);
		currentItem = PlayerManager.getInstance().getCurrentItem();
		hideTexture();
		ServiceBridge.getInstance().addListener(this);
	}

	private void scaleButton(View v, float scale) {
		float width = context.getResources().getDimension(R.dimen.float_manager_window_image_size1);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
		params.width = params.height = (int) (width * scale);
		v.setLayoutParams(params);
	}

	private void refreshQueue() {
		queue.clear();
		List l = PlayerManager.getInstance().getQueue(false);
		queue.addAll(l);
	}

	/**
	 * The mode indexes both forword_id and rewind_id. An entry that is not a resource yields 0,
	 * which clears the icon.
	 */
	private void updateSeekIcons(int mode) {
		if (null != forwardButton) {
			TypedArray forwards = getResources().obtainTypedArray(R.array.forword_id);
			forwardButton.setImageResource(forwards.getResourceId(mode, 0));
			// Each TypedArray is recycled right after reading, as the framework requires.
			forwards.recycle();
		}
		if (null != rewindButton) {
			TypedArray rewinds = getResources().obtainTypedArray(R.array.rewind_id);
			rewindButton.setImageResource(rewinds.getResourceId(mode, 0));
			rewinds.recycle();
		}
	}

	/**
	 * Seek-row buttons sit in a FrameLayout. Size is float_manager_window_image_size2 × scale, and
	 * the rewind and forward buttons also get a 32dp × scale side margin, e.g. scale 0.5 gives
	 * 16dp.
	 */
	private void scaleSeekButton(View v, float scale) {
		float width = context.getResources().getDimension(R.dimen.float_manager_window_image_size2);
		LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
		params.width = params.height = (int) (width * scale);
		if (v.getId() == R.id.float_10_back) {
			params.leftMargin = (int) (DensityUtils.dp2px(context, 32.0F) * scale);
		} else if (v.getId() == R.id.float_10_forward) {
			params.rightMargin = (int) (DensityUtils.dp2px(context, 32.0F) * scale);
		}
		v.setLayoutParams(params);
	}

	/**
	 * Any touch cancels the pending auto-hide. Only a finger lift re-arms it for 3000 ms.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			removeCallbacks(hideControllerTask);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			removeCallbacks(hideControllerTask);
			postDelayed(hideControllerTask, 3000);
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Prefers the size reported by playback and falls back to the item's stored size when either
	 * dimension is 0. Returns false for a null item or when no source has both dimensions.
	 */
	public boolean hasVideoSize(MediaItem item) {
		if (item == null)
			return false;
		int width = PlaybackController.getInstance().getVideoWidth();
		int height = PlaybackController.getInstance().getVideoHeight();
		if (width == 0 || height == 0) {
			width = item.getWidth();
			height = item.getHeight();
		}
		return width != 0 && height != 0;
	}

	public boolean isShowByUser() {
		return showByUser;
	}

	public void registerVolumeReceiver() {
		volumeReceiver = new VolumeChangeBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.media.VOLUME_CHANGED_ACTION");
		filter.addAction("android.media.EXTRA_VOLUME_STREAM_TYPE");
		// The registerReceiver overload that takes flags exists from API 26.
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			context.registerReceiver(volumeReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(volumeReceiver, filter);
		}
	}

	/**
	 * The first three buttons must have LinearLayout params and the rest FrameLayout params.
	 * scaleButton and scaleSeekButton cast accordingly and throw on a mismatch.
	 */
	public void scaleButtons(float scale) {
		scaleButton(previousButton, scale);
		scaleButton(playButton, scale);
		scaleButton(nextButton, scale);
		scaleSeekButton(audioButton, scale);
		scaleSeekButton(closeButton, scale);
		scaleSeekButton(fullButton, scale);
		scaleSeekButton(moveButton, scale);
		scaleSeekButton(rewindButton, scale);
		scaleSeekButton(forwardButton, scale);
	}

	/**
	 * Each view flips from its own state, so both must start with the same visibility to stay in
	 * step.
	 */
	public void toggleControls() {
		controllerView.setVisibility(controllerView.getVisibility() == View.VISIBLE
				? View.GONE
				: View.VISIBLE);
		progressBar.setVisibility(
				progressBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	public void unregisterVolumeReceiver() {
		if (volumeReceiver != null) {
			context.unregisterReceiver(volumeReceiver);
			volumeReceiver = null;
		}
	}

	/**
	 * Order matters here. lastVolume is captured after the receiver is registered so the first
	 * broadcast has a baseline. Current item, play state, subtitle style and theme are then
	 * replayed by hand, because events posted before register() at the end are not received.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerVolumeReceiver();
		lastVolume = VolumeManager.getInstance().getVolume();
		if (showByUser && !PlayerManager.getInstance().isPlaying())
			PlayerManager.getInstance().play();
		refreshQueue();
		preparing = true;
		onMediaItemChanged(MediaItemChangedEvent.create(PlayerManager.getInstance().getCurrentItem()));
		onMediaPlayStateChanged(MediaPlayStateEvent.create(PlaybackController.getInstance().isPlaying(),
				1, PlayerManager.getInstance().getCurrentItem()));
		onSubtitleSettingChanged(new SubtitleSetting());
		onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
		EventBus.getInstance().register(this);
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.float_previous) {
			// With one item or none there is nowhere to move, so only a toast is shown.
			if (PlayerManager.getInstance().getQueueSize() <= 1)
				ToastUtil.show(getContext(),
						R.string.player_previous_no_more_tips);
			else
				PlayerManager.getInstance().previous();
		} else if (id == R.id.float_next) {
			if (PlayerManager.getInstance().getQueueSize() <= 1)
				ToastUtil.show(getContext(),
						R.string.player_next_no_more_tips);
			else
				PlayerManager.getInstance().next();
		} else if (id == R.id.float_play) {
			PlayerManager.getInstance().togglePlay();
		} else if (id == R.id.float_full) {
			PlaybackController.getInstance().savePosition(
					PlaybackController.getInstance().getCurrentPosition(), "float");
			PlayerManager.getInstance().updateQueueItem(currentItem,
					new ItemUpdater.Callback<MediaItem>() {
						@Override
						public void update(MediaItem oldItem, MediaItem newItem) {
							oldItem.setPlayPosition(PlayerManager.getInstance()
									.getPosition());
						}
					});
			currentItem.setPlayPosition(PlayerManager.getInstance().getPosition());
			PlaybackController.getInstance().dismissFloatingWindow();
			PlayerManager.getInstance().setDisplay(
					PlayerAction.video(null), true);
			surface = null;
			if (currentItem.isPlayAsAudio()) {
				PlayerManager.getInstance().switchDisplay(
						PlayerAction.music());
				Intent intent = new Intent(context, MusicPlayActivity.class);
				intent.putExtra("isFromVideo", true);
				// Needed to start an activity from a context that is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				PlayerManager.getInstance().switchDisplay(
						PlayerAction.video(null));
				Intent videoIntent = new Intent(context, VideoPlayActivity.class);
				videoIntent.putExtra("KEY_FROM_FLOAT", true);
				videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(videoIntent);
			}
		} else if (id == R.id.float_close) {
			surface = null;
			PlaybackController.getInstance().savePosition(
					PlaybackController.getInstance().getCurrentPosition(), "float");
			PlayerManager.getInstance().setDisplay(
					PlayerAction.none(), false);
			PlayerManager.getInstance().stop();
			PlayerManager.getInstance().setFloatingEnabled(false);
		} else if (id == R.id.float_10_back) {
			// Example: if the selected fast_time entry is 10, jumpTime is 10000 ms. From position
			// 4000, p is -6000, so a toast is shown and playback seeks to 1 ms.
			int[] mTimes = getResources().getIntArray(R.array.fast_time);
			// make it milliseconds
			int jumpTime = mTimes[SettingsManager.getInstance().getFastForwardIndex()] * 1000;

			int p = PlaybackController.getInstance().getCurrentPosition() - jumpTime;
			int jumpTo = Math.max(0, p);
			if (p <= 0) {
				ToastUtil.show(context,
						R.string.video_play_rewind_start);
				PlayerManager.getInstance().seekTo(1, true);
			} else {
				PlayerManager.getInstance().seekTo(jumpTo, true);
			}
		} else if (id == R.id.float_10_forward) {
			// Example: duration 60000, position 55000, jumpTime 10000. The sum reaches the end, so
			// it seeks to 59999 and shows a toast.
			int[] mTimes = getResources().getIntArray(R.array.fast_time);
			int jumpTime = mTimes[SettingsManager.getInstance()
					.getFastForwardIndex()] * 1000;

			int p = PlaybackController.getInstance().getCurrentPosition();
			int end = PlayerManager.getInstance().getCurrentItem().getDuration();
			int jumpTo = Math.min(end, p + jumpTime);
			if (p + jumpTime >= PlayerManager.getInstance().getCurrentItem().getDuration()) {
				ToastUtil.show(context, R.string.video_play_fast_end);
				PlayerManager.getInstance().seekTo(PlayerManager.getInstance().getCurrentItem().getDuration() - 1, true);
			} else {
				PlayerManager.getInstance().seekTo(jumpTo, true);
			}
		} else if (id == R.id.float_audio) {
			// The selected state is the mute state. onVolumeChanged also sets it when the volume
			// hits 0.
			audioButton.setSelected(!audioButton.isSelected());
			PlaybackController.getInstance().setMuted(audioButton.isSelected());
		}

	}

	@Override
	public void onCustomEvent(Object event) {
		if (event instanceof SubtitleEvent)
			subtitleView.update(((SubtitleEvent) event).getValue());
		else if (event instanceof SubtitleSettingEvent)
			onSubtitleSettingChanged(SubtitleSetting.create());
		else if (event instanceof ServiceStopEvent)
			PlaybackController.getInstance().updateWindowSize();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregisterVolumeReceiver();
		// Everything registered on attach or in the constructor is released here. The receiver
		// unregister is skipped when it is already null.
		EventBus.getInstance().unregister(this);
		ServiceBridge.getInstance().removeListener(this);
	}

	@OnEvent
	public void onFastForwordChange(FastForwardEvent event) {
		updateSeekIcons(event.getIndex());
	}

	@OnEvent
	public void onMediaDisplayChanged(MediaDisplayEvent event) {
		if (event.getDisplay().getType() != 2)
			PlaybackController.getInstance().dismissFloatingWindow();
		else
			updateSeekIcons(SettingsManager.getInstance().getFastForwardIndex());
	}

	/**
	 * The early check compares against the player's current item, not the event's item.
	 */
	@OnEvent
	public void onMediaItemChanged(MediaItemChangedEvent event) {
		// Same item as before: only refresh title, duration and subtitle
		if (currentItem != null && currentItem.equals(PlayerManager.getInstance().getCurrentItem())) {
			currentItem = event.getItem();
			titleText.setText(TitleFormatter.getTitle(currentItem));
			progressBar.setMax(currentItem.getDuration());
			SubtitleBinder.bind(event.getItem(), subtitleView);
			return;
		}
		// A media id of -1 detaches the display and marks playback stopped.
		if (event.getItem().getMediaId() == -1) {
			PlayerManager.getInstance().setDisplay(PlayerAction.none(),
					false);
			PlaybackController.getInstance().setStopped(true);
		}
		currentItem = event.getItem();
		titleText.setText(TitleFormatter.getTitle(currentItem));
		progressBar.setMax(currentItem.getDuration());
		SubtitleBinder.bind(event.getItem(), subtitleView);
		refreshQueue();
		setCoverVisible(!currentItem.isVideo());
		// The surface is rebound only while a surface exists, the display type is 2 and the play
		// mode has changed. Non-video items get a null surface.
		if (surface != null && PlayerManager.getInstance().getDisplay().getType() == 2) {
			if (lastPlayMode != currentItem.getPlayMode()) {
				PlayerManager.getInstance().switchDisplay(
						PlayerAction.floating(
								currentItem.isVideo() ? surface : null));
			}
		}
		lastPlayMode = currentItem.getPlayMode();
	}


	@OnEvent
	public void onMediaPlayComplete(MediaPlayCompleteEvent event) {
		PlayerManager.getInstance().setDisplay(PlayerAction.none(), false);
	}

	@OnEvent
	public void onMediaPlayStateChanged(MediaPlayStateEvent event) {
		// The play button follows only events for the item now playing. Keep-screen-on applies to
		// every event.
		MediaItem item = PlayerManager.getInstance().getCurrentItem();
		if (item != null && item.equals(event.getItem())) {
			playView.setSelected(event.isPlaying());
			subtitleView.setPlaying(event.isPlaying());
		}
		if (event.isPlaying()) {
			PlaybackController.getInstance().setKeepScreenOn(true);
		} else {
			PlaybackController.getInstance().setKeepScreenOn(SettingsManager.getInstance().isKeepScreenOn());
		}
	}

	/**
	 * Also called directly from onSurfaceTextureAvailable. The mute icon is refreshed first. The
	 * 300 ms delay before showing the texture applies only when a video size is known.
	 */
	@OnEvent
	public void onMediaPrepared(MediaPreparedEvent event) {
		preparing = false;
		onVolumeChanged(VolumeChangedEvent.create(VolumeManager.getInstance().getVolume()));
		final MediaItem item = event.getItem();
		if (hasVideoSize(item)) {
			PlaybackController.getInstance().updateWindowSize();
			DelayedExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (item.isVideo()) {
                        textureView.setAlpha(1.0f);
						setCoverVisible(false);
                    }
                }
            }, 300L);
		}
	}

	@OnEvent
	public void onMusicProgressChanged(MusicProgressEvent event) {
		subtitleView.setCurrentTime(event.getProgress());
		progressBar.setProgress(event.getProgress());
	}

	/**
	 * The path is set on the item at once, stored in the database on a worker thread, then copied
	 * into the player's matching item.
	 */
	@OnEvent
	public void onSubtitleDownloadResult(SubtitleDownloadResult result) {
		final String path = result.getPath();
		final MediaItem item = result.getRequest().getMediaItem();
		item.setLyricPath(path);
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				MediaDatabase.updateSubtitlePath(item.getId(), path);
			}
		});
		Notifier.post(new MediaItemEvent(item));
		PlaybackController.getInstance().updateMediaItem(item, new ItemUpdater.Callback<MediaItem>() {
            @Override
            public void update(MediaItem oldItem, MediaItem newItem) {
                oldItem.setLyricPath(newItem.getLyricPath());
            }
        });
	}

	@OnEvent
	public void onSubtitleLoadResult(SubtitleLoadResult result) {
		subtitleView.setSubtitles(result.getPath(), result.getSubtitles());
	}

	@OnEvent
	public void onSubtitleSelectMediaChanged(SubtitleSelectEvent event) {
		if (MediaItemUtil.isEqual(currentItem, event.getItem()))
			SubtitleBinder.reload(event.getItem());
	}

	@OnEvent
	public void onSubtitleSettingChanged(SubtitleSetting event) {
		subtitleView.setTextStyle(SettingsManager.getInstance().getSubtitleTextColor(),
				SettingsManager.getInstance().getSubtitleTextStyle());
		// The size is fixed at 16 sp, not taken from settings.
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		subtitleView
				.setAlignment(SettingsManager.getInstance().getSubtitleAlignment());
		subtitleView.setVisibility(
				SettingsManager.getInstance().isSubtitleVisible()
						? View.VISIBLE
						: View.GONE);
		subtitleView.setOutline(SettingsManager.getInstance().getSubtitleOutlineEnabled(),
				SettingsManager.getInstance().getSubtitleOutlineColor());
		subtitleView.setShadow(SettingsManager.getInstance().getSubtitleShadowEnabled(),
				SettingsManager.getInstance().getSubtitleShadowColor());
		subtitleView.setSubtitleBackground(SettingsManager.getInstance().getSubtitleBackgroundEnabled(),
				SettingsManager.getInstance().getSubtitleBackgroundColor());
		subtitleView.setVisibility(
				SettingsManager.getInstance().isSubtitleVisible()
						? View.VISIBLE
						: View.GONE);
	}

	/**
	 * One Surface is kept for later switchDisplay calls and a separate one is handed to the
	 * player. Prepared handling is replayed because the texture may become ready after the real
	 * event. When the window was not opened by the user and playback is paused, it re-seeks to the
	 * current position.
	 */
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		this.surface = new Surface(surface);
		PlayerManager.getInstance().setDisplay(PlayerAction.floating(new Surface(surface)),
				true);
		onMediaPrepared(MediaPreparedEvent.create(PlayerManager.getInstance().getCurrentItem(), true));
		if (!isShowByUser() && !PlayerManager.getInstance().isPlaying())
			PlayerManager.getInstance().seekTo(
					PlayerManager.getInstance().getPosition(), false);
	}

	/**
	 * Returning true lets the TextureView release the SurfaceTexture itself.
	 */
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		return true;
	}

	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
	}

	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	@Override
	public void onThemeChanged(final Theme onChangeTheme) {
		Drawable drawable = CommonUtils.createProgressDrawable(Color.WHITE,
				ThemeManager.getInstance().getCurrentTheme().getThemeColor(), 0);
		progressBar.setProgressDrawable(drawable);
	}
	
	/**
	 * Muted or volume 0 both show the selected (muted) icon.
	 */
	@OnEvent
	public void onVolumeChanged(VolumeChangedEvent event) {
		if (audioButton != null) {
			audioButton.setSelected(PlaybackController.getInstance().isMuted() || event.getVolume() == 0);	
		}

    }

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// A hidden window drops its surface and resets lastPlayMode, so the next item change is
		// compared against 1.
		if (visibility == View.GONE) {
			surface = null;
			lastPlayMode = 1;
		}
	}

	private Runnable hideControllerTask = new Runnable() {
		public void run() {
			controllerView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	};

	/**
	 * Drags are handled both on the move button and on the whole view.
	 */
	public void setGestureDetector(FloatingGestureListener gestureDetector) {
		findViewById(R.id.float_move).setOnTouchListener(gestureDetector);
		this.setOnTouchListener(gestureDetector);
	}

	public void setShowByUser(boolean showByUser) {
		this.showByUser = showByUser;
	}

	/**
	 * Reacts only to volume-change broadcasts for STREAM_MUSIC. Direction is judged against
	 * lastVolume, which is updated after posting so the next broadcast compares against this one.
	 */
	public class VolumeChangeBroadcast extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if (intent == null)
				return;
			String action = intent.getAction();
			int volumeStreamType = intent.getIntExtra(
					"android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
			if (TextUtils.equals("android.media.VOLUME_CHANGED_ACTION", action)
					&& volumeStreamType == AudioManager.STREAM_MUSIC) {
				boolean doVolumeDown = lastVolume > VolumeManager.getInstance().getVolume();
				PlaybackController.getInstance().handleVolumeChange(doVolumeDown);
				EventBus.getInstance().post(new VolumeChangedEvent(VolumeManager.getInstance().getVolume()));
				lastVolume = VolumeManager.getInstance().getVolume();
			}
		}
	}
}
