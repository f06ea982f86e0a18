/*
 * Shows the current media item in a small floating window with its own playback controls, a
 * progress bar and a subtitle overlay. On attach it registers for event-bus events and a volume
 * broadcast, and replays the item, play-state, subtitle and theme handlers so the window matches
 * the player at once. When the TextureView's texture becomes available it is wrapped in a Surface
 * and handed to PlaybackController. The video stays hidden behind a cover until a prepared event
 * with a known video size reveals it. Button clicks go to PlaybackController and PlayerController.
 * The fields surface and lastPlayMode are shared by the surface callbacks, the item-change handler
 * and the click handler.
 */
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

import app.event.OnEvent;

import app.audioeffect.EffectController;
import app.data.CountHolder;
import app.data.IndexHolder;
import app.data.ItemFlag;
import app.data.PairHolder;
import app.data.PlaybackEvent;
import app.data.PlaybackResetEvent;
import app.data.PositionedItem;
import app.data.ShapedFlag;
import app.lyric3.LyricCache;
import app.lyric3.LyricRequest;
import app.model2.MediaItemHolder;
import app.model2.MediaItemRef;
import app.playback.PlaybackController;
import app.playback2.AudioFocusController;
import app.playback2.PlayerController;
import app.playback2.PlayerManager;
import app.playback3.TextHolder;
import app.schedule.AppHelper;
import app.crop.CropCompleteCallback;
import app.subtitle.SubtitleLoader;
import app.ui.misc.PlayerPrefs;
import app.util2.AppUtils;
import app.util2.MultiTargetHandler;
import audio.effect.AppContext;
import com.prisario.ffmpegtrimlib.util.ExecutorFactory;

import java.util.ArrayList;
import java.util.List;

import player.subtitle.MediaItemSource;
import player.subtitle.SubtitleDownloadItem;
import player.subtitle.SubtitleSettingEvent;

import app.skin.Theme;
import app.skin.ThemeManager;

import app.util4.CommonUtils;
import app.util4.DensityUtils;

public class VideoFloatingView extends FrameLayout implements View.OnClickListener, TextureView.SurfaceTextureListener, CustomEventListener {
	/**
	 * Set on attach and after each music-stream volume broadcast from the receiver below.
	 */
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
	/**
	 * True from attach until the first prepared event for an item.
	 */
	private boolean preparing = true;
	/**
	 * Local copy of the controller's queue, rebuilt by refreshQueue on attach and on each item
	 * change.
	 */
	private List queue = new ArrayList();
	/**
	 * The mediaType of the last item handled by onMediaItemChanged. It starts at 1 and goes back
	 * to 1 when the window becomes GONE, so a different type after that triggers a player switch.
	 */
	private int lastPlayMode = 1;
	private MediaItem currentItem;
	private VolumeChangeBroadcast volumeReceiver;
	/**
	 * The Surface given to the player for switching. It is cleared by the full-screen and close
	 * buttons, by a GONE window and when the texture is destroyed.
	 */
	private Surface surface;
	/**
	 * Owns the Surface that wraps the TextureView's texture and is released whenever that Surface
	 * is replaced or destroyed.
	 */
	private Surface textureSurface;
	private final FrameLayout coverLayout;

	/**
	 * Shows the cover for non-video items and hides it once video frames are visible. The loading
	 * bar is hidden in either case.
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
	 * Alpha 0 keeps the texture laid out and able to receive a SurfaceTexture while staying
	 * invisible until onMediaPrepared raises it to 1.
	 */
	private void hideTexture() {
		textureView.setAlpha(0.0f);
	}

	/**
	 * showByUser decides whether attach resumes paused playback and whether a new surface re-seeks
	 * paused playback.
	 */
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
		// The bar's maximum is the item duration, in the same units that onMusicProgressChanged
		// feeds as progress.
		progressBar.setMax(PlaybackController.getInstance().getCurrentItem().getDuration());
		Drawable drawable = CommonUtils.createProgressDrawable(Color.WHITE,
				ThemeManager.getInstance().getCurrentTheme().getAccentColor(), 0);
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

		// The saved fast-forward index picks the seek icons from the typed arrays.
		updateSeekIcons(PlayerPrefs.getInstance().getFastForwardTime());

		AppHelper.bindSubtitle(PlaybackController.getInstance().getCurrentItem(), subtitleView);
		currentItem = PlaybackController.getInstance().getCurrentItem();
		// The texture starts invisible. It is shown only when a prepared video item has a non-zero
		// size.
		hideTexture();
		// Removed again in onDetachedFromWindow.
		PlayerManager.getInstance().addListener(this);
	}

	/**
	 * Sizes the button from a base dimension times scale. For example, a base of 40 px and a scale
	 * of 1.5 give 60 px square. The cast expects the view to sit in a LinearLayout.
	 */
	private void scaleButton(View v, float scale) {
		float width = context.getResources().getDimension(R.dimen.float_manager_window_image_size1);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
		params.width = params.height = (int) (width * scale);
		v.setLayoutParams(params);
	}

	private void refreshQueue() {
		queue.clear();
		List l = PlaybackController.getInstance().getQueueItems(false);
		queue.addAll(l);
	}

	/**
	 * The mode is an index into both the forward and rewind icon arrays, and 0 is returned if an
	 * entry has no resource. Each TypedArray is recycled right after its single lookup.
	 */
	private void updateSeekIcons(int mode) {
		if (null != forwardButton) {
			TypedArray forwards = getResources().obtainTypedArray(R.array.forword_id);
			forwardButton.setImageResource(forwards.getResourceId(mode, 0));
			forwards.recycle();
		}
		if (null != rewindButton) {
			TypedArray rewinds = getResources().obtainTypedArray(R.array.rewind_id);
			rewindButton.setImageResource(rewinds.getResourceId(mode, 0));
			rewinds.recycle();
		}
	}

	/**
	 * Same sizing as scaleButton, but for views with FrameLayout parameters. Only the rewind and
	 * forward buttons also get a 32 dp side margin times scale, so a scale of 0.5 gives 16 dp.
	 */
	private void scaleSeekButton(View v, float scale) {
		float width = context.getResources().getDimension(R.dimen.float_manager_window_image_size2);
		LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
		params.width = params.height = (int) (width * scale);
		if (v.getId() == R.id.float_10_back) {
			params.leftMargin = (int) (DensityUtils.dpToPx(context, 32.0F) * scale);
		} else if (v.getId() == R.id.float_10_forward) {
			params.rightMargin = (int) (DensityUtils.dpToPx(context, 32.0F) * scale);
		}
		v.setLayoutParams(params);
	}

	/**
	 * Auto-hide timing: touching down cancels a pending hide, and lifting the finger schedules the
	 * controls to hide 3 seconds later. Events are still passed on to the children.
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
	 * Takes the player's reported video size. If either dimension is 0, it falls back to the
	 * item's channels and sampleRate fields. It is true only when both final values are non-zero
	 * and false for a null item.
	 */
	public boolean hasVideoSize(MediaItem item) {
		if (item == null)
			return false;
		int width = PlayerController.getInstance().getVideoWidth();
		int height = PlayerController.getInstance().getVideoHeight();
		if (width == 0 || height == 0) {
			width = item.channels;
			height = item.sampleRate;
		}
		return width != 0 && height != 0;
	}

	public boolean isShowByUser() {
		return showByUser;
	}

	/**
	 * Registered on attach and unregistered on detach. API 26 and later use the overload that
	 * takes an export flag.
	 */
	public void registerVolumeReceiver() {
		volumeReceiver = new VolumeChangeBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.media.VOLUME_CHANGED_ACTION");
		filter.addAction("android.media.EXTRA_VOLUME_STREAM_TYPE");
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			context.registerReceiver(volumeReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(volumeReceiver, filter);
		}
	}

	/**
	 * The three centre buttons use the LinearLayout sizing. The remaining six buttons use the
	 * FrameLayout sizing with margins.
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
	 * The controller and the progress bar are toggled independently, so each one flips its own
	 * current visibility.
	 */
	public void toggleControls() {
		controllerView.setVisibility(controllerView.getVisibility() == View.VISIBLE
				? View.GONE
				: View.VISIBLE);
		progressBar.setVisibility(
				progressBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/**
	 * The null check and reset let this run more than once without unregistering twice.
	 */
	public void unregisterVolumeReceiver() {
		if (volumeReceiver != null) {
			context.unregisterReceiver(volumeReceiver);
			volumeReceiver = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerVolumeReceiver();
		// Initial volume snapshot, taken before the broadcast starts updating it.
		lastVolume = AudioFocusController.getInstance().getVolume();
		// A window opened by the user resumes paused playback. One opened otherwise leaves the
		// play state as it is.
		if (showByUser && !PlaybackController.getInstance().isPlaybackActive())
			PlaybackController.getInstance().resumePlayback();
		refreshQueue();
		preparing = true;
		// The handlers are called directly here to sync the UI with the current item, play state,
		// subtitle settings and theme, and only then is the view registered for later events.
		onMediaItemChanged(new MediaItemHolder(PlaybackController.getInstance().getCurrentItem()));
		onMediaPlayStateChanged(new PositionedItem(1, PlaybackController.getInstance().getCurrentItem(),
				PlayerController.getInstance().engine.playing));
		onSubtitleSettingChanged(new SubtitleSettingEvent());
		onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
		EventBus.getInstance().register(this);
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.float_previous) {
			// With one item or fewer in the queue, a toast is shown instead of moving.
			if (PlaybackController.getInstance().getQueueCount() <= 1)
				app.thread.CommonUtils.showToastResId(
						R.string.player_previous_no_more_tips, getContext());
			else
				PlaybackController.getInstance().moveToPrevious();
		} else if (id == R.id.float_next) {
			if (PlaybackController.getInstance().getQueueCount() <= 1)
				app.thread.CommonUtils.showToastResId(
						R.string.player_next_no_more_tips, getContext());
			else
				PlaybackController.getInstance().moveToNext(false);
		} else if (id == R.id.float_play) {
			PlaybackController.getInstance().togglePlayPause();
		} else if (id == R.id.float_full) {
			// Progress is saved before the item is replayed, so the full-screen player can
			// continue from the same point.
			PlayerController.getInstance().saveProgress(
					PlayerController.getInstance().getPosition());
			// Kind 15 stores the playback position in the queued item's bitsPerSample.
			PlaybackController.playItem(currentItem, new MultiTargetHandler(this, 15));
			// The current position is also written into the item's bitsPerSample before the
			// floating window is hidden and the full-screen activity starts.
			currentItem.bitsPerSample = PlaybackController.getInstance().getPosition();
			PlayerController.getInstance().hideFloatingWindow();
			PlaybackController.getInstance().switchPlayerType(
					AppContext.ofVideo(null), true);
			// The floating Surface is dropped so later item changes do not switch the player back
			// to this window.
			surface = null;
			// Music items go to the audio player and MusicPlayActivity, and other items to
			// VideoPlayActivity. Both need FLAG_ACTIVITY_NEW_TASK when the context is not an
			// Activity.
			if (currentItem.isMusic()) {
				PlaybackController.getInstance().switchPlayerType(
						AppContext.ofAudio(), true);
				Intent intent = new Intent(context, MusicPlayActivity.class);
				intent.putExtra("isFromVideo", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				PlaybackController.getInstance().switchPlayerType(
						AppContext.ofVideo(null), true);
				Intent videoIntent = new Intent(context, VideoPlayActivity.class);
				videoIntent.putExtra("KEY_FROM_FLOAT", true);
				videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(videoIntent);
			}
		} else if (id == R.id.float_close) {
			// Closing drops the Surface, saves the position, switches the player to no output,
			// then calls toggleLoop and restartQueue on the controller.
			surface = null;
			PlayerController.getInstance().saveProgress(
					PlayerController.getInstance().getPosition());
			PlaybackController.getInstance().switchPlayerType(
					AppContext.ofNone(), false);
			PlaybackController.getInstance().toggleLoop();
			PlaybackController.getInstance().restartQueue();
		} else if (id == R.id.float_10_back) {
			int[] mTimes = getResources().getIntArray(R.array.fast_time);
			// make it milliseconds
			int jumpTime = mTimes[PlayerPrefs.getInstance().getFastForwardTime()] * 1000;

			int p = PlayerController.getInstance().getPosition() - jumpTime;
			int jumpTo = Math.max(0, p);
			// Example: position 5000 with a 10000 jump gives p = -5000, so a toast is shown and
			// playback seeks to 1 rather than 0.
			if (p <= 0) {
				app.thread.CommonUtils.showToastResId(
						R.string.video_play_rewind_start, context);
				PlaybackController.getInstance().setProgress(1, true);
			} else {
				PlaybackController.getInstance().setProgress(jumpTo, true);
			}
		} else if (id == R.id.float_10_forward) {
			int[] mTimes = getResources().getIntArray(R.array.fast_time);
			int jumpTime = mTimes[PlayerPrefs.getInstance()
					.getFastForwardTime()] * 1000;

			int p = PlayerController.getInstance().getPosition();
			int end = PlaybackController.getInstance().getCurrentItem().getDuration();
			int jumpTo = Math.min(end, p + jumpTime);
			// Example: duration 60000, position 55000, jump 10000: 65000 ≥ 60000, so a toast is
			// shown and playback seeks to 59999, one unit before the end.
			if (p + jumpTime >= PlaybackController.getInstance().getCurrentItem().getDuration()) {
				app.thread.CommonUtils.showToastResId(R.string.video_play_fast_end, context);
				PlaybackController.getInstance().setProgress(PlaybackController.getInstance().getCurrentItem().getDuration() - 1, true);
			} else {
				PlaybackController.getInstance().setProgress(jumpTo, true);
			}
		} else if (id == R.id.float_audio) {
			// The selected state doubles as the mute flag, so the icon and the player's mute stay
			// in step.
			audioButton.setSelected(!audioButton.isSelected());
			PlayerController.getInstance().setMuted(audioButton.isSelected());
		}

	}

	@Override
	public void onCustomEvent(Object event) {
		if (event instanceof TextHolder)
			subtitleView.showText(((TextHolder) event).text);
		else if (event instanceof SubtitleSettingEvent)
			onSubtitleSettingChanged(new SubtitleSettingEvent());
		else if (event instanceof PlaybackResetEvent)
			PlayerController.getInstance().clampFloatingWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregisterVolumeReceiver();
		EventBus.getInstance().unregister(this);
		PlayerManager.getInstance().removeListener(this);
	}

	@OnEvent
	public void onFastForwordChange(CountHolder event) {
		updateSeekIcons(event.value);
	}

	@OnEvent
	public void onMediaDisplayChanged(PairHolder event) {
		if (event.pair.index != 2)
			PlayerController.getInstance().hideFloatingWindow();
		else
			updateSeekIcons(PlayerPrefs.getInstance().getFastForwardTime());
	}

	/**
	 * Also called from onAttachedToWindow with the controller's current item.
	 */
	@OnEvent
	public void onMediaItemChanged(MediaItemHolder event) {
		// Same item as before: only refresh title, duration and subtitle
		if (currentItem != null && currentItem.equals(PlaybackController.getInstance().getCurrentItem())) {
			// The early path updates title, duration and subtitle but leaves the queue, the cover
			// and the player output alone.
			currentItem = event.mediaItem;
			titleText.setText(AppUtils.getItemTitleWithSuffix(currentItem));
			progressBar.setMax(currentItem.getDuration());
			AppHelper.bindSubtitle(event.mediaItem, subtitleView);
			return;
		}
		// A mediaId of -1 switches the player to no output and resets playback before the UI is
		// updated for that item.
		if (event.mediaItem.mediaId == -1) {
			PlaybackController.getInstance().switchPlayerType(AppContext.ofNone(),
					false);
			PlayerController.getInstance().resetPlayback(true);
		}
		currentItem = event.mediaItem;
		titleText.setText(AppUtils.getItemTitleWithSuffix(currentItem));
		progressBar.setMax(currentItem.getDuration());
		AppHelper.bindSubtitle(event.mediaItem, subtitleView);
		refreshQueue();
		setCoverVisible(!currentItem.isVideo());
		// The player is re-switched only when this window holds a Surface, the player type index
		// is 2 and the media type differs from the last one. Video items get the Surface and other
		// items get null.
		if (surface != null && PlaybackController.getInstance().playerType.index == 2) {
			if (lastPlayMode != currentItem.mediaType) {
				PlaybackController.getInstance().switchPlayerType(
						new AppContext(2, 9,
								currentItem.isVideo() ? surface : null), true);
			}
		}
		lastPlayMode = currentItem.mediaType;
	}


	@OnEvent
	public void onMediaPlayComplete(ShapedFlag event) {
		PlaybackController.getInstance().switchPlayerType(AppContext.ofNone(), false);
	}

	@OnEvent
	public void onMediaPlayStateChanged(PositionedItem event) {
		MediaItem item = PlaybackController.getInstance().getCurrentItem();
		// The play icon and the subtitle playing flag change only when the event concerns the
		// controller's current item. Focusability below is set for every event.
		if (item != null && item.equals(event.item)) {
			playView.setSelected(event.selected);
			subtitleView.setPlaying(event.selected);
		}
		if (event.selected) {
			// While playing, the window is focusable. While paused, the follow_sleep preference
			// decides, and it defaults to false.
			PlayerController.getInstance().setFloatingFocusable(true);
		} else {
			PlayerController.getInstance().setFloatingFocusable(PlayerPrefs.getInstance().prefs.getBoolean("follow_sleep", false));
		}
	}

	@OnEvent
	public void onMediaPrepared(ItemFlag event) {
		preparing = false;
		// Brings the mute icon in line with the volume now that the item is ready.
		onVolumeChanged(new PlaybackEvent(AudioFocusController.getInstance().getVolume()));
		final MediaItem item = event.item;
		// Only a known non-zero size clamps the window and schedules the reveal. The 300 ms delay
		// lets the first frames arrive before the texture is made opaque and the cover hidden.
		if (hasVideoSize(item)) {
			PlayerController.getInstance().clampFloatingWindow();
			MultiTargetHandler.getInstance().postDelayed2(new Runnable() {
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
	public void onMusicProgressChanged(IndexHolder event) {
		subtitleView.setCurrentTime(event.index);
		progressBar.setProgress(event.index);
	}

	/**
	 * The path is set on the item at once, stored in the database on a worker thread, the item's
	 * cached lyric is dropped, then the path is copied into the player's matching item.
	 */
	@OnEvent
	public void onSubtitleDownloadResult(SubtitleDownloadItem result) {
		final String path = result.filePath;
		final MediaItem item = result.request.mediaItem;
		item.lyricPath = path;
		AppHelper.getIoExecutor().execute(new Runnable() {
			@Override
			public void run() {
				com.bumptech.glide.e_2.y0(item.mediaId, path);
			}
		});
		// The item's cached lyric entry is removed so a later lookup does not return the one held
		// before the path changed.
		LyricCache.lyrics.remove(new LyricRequest(item));
		PlayerController.getInstance().onPlayResult(PlayerController.getPlayStrategy().updateItem(item, new CropCompleteCallback(this, 15)));
	}

	@OnEvent
	public void onSubtitleLoadResult(MediaItemSource result) {
		// The loaded source is bound together with its item, so the view knows which item the
		// subtitles belong to.
		subtitleView.bind(result.item, result.source);
	}

	@OnEvent
	public void onSubtitleSelectMediaChanged(MediaItemRef event) {
		// A null-safe comparison limits reloading to the item shown in this window. The loader
		// runs on the quick executor, not on the UI thread.
		if (CommonUtils.equalsSafe(currentItem, event.mediaItem))
			ExecutorFactory.quick().execute(new SubtitleLoader(event.mediaItem));
	}

	/**
	 * Text colour and alpha, alignment, background, border and shadow come from the subtitle
	 * preferences. The size is fixed at 16 sp, not taken from settings.
	 */
	@OnEvent
	public void onSubtitleSettingChanged(SubtitleSettingEvent event) {
		int color = PlayerPrefs.getInstance().prefs.getInt("subtitle_color", -1);
		// The stored alpha is clamped to 0..1 and turned into the top byte of the colour. For
		// example, 0.5 gives (int) 127.5 = 127, so the colour is 0x7F in the alpha byte with the
		// stored colour's low 24 bits. The default -1 keeps 0xFFFFFF there.
		float alpha = Math.max(0.0f, Math.min(1.0f, PlayerPrefs.getInstance().prefs.getFloat("subtitle_alpha", 1.0f)));
		subtitleView.setTextColor(((int) (alpha * 255.0f)) << 24 | (color & 0xFFFFFF));
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		subtitleView.setAlignment(PlayerPrefs.getInstance().prefs.getInt("subtitle_alignment", 1));
		subtitleView.backgroundColor = PlayerPrefs.getInstance().prefs.getInt("subtitle_background_color", 0);
		subtitleView.backgroundAlpha = PlayerPrefs.getInstance().prefs.getFloat("subtitle_background_alpha", 1.0f);
		// The new background colour and alpha are applied at once only if a background was already
		// set. Otherwise they are just stored.
		if (subtitleView.backgroundSet) {
			subtitleView.applyBackground();
		}
		// The border width goes both into the view's strokeWidth field and into the outline paint.
		// The outline text takes the border colour, and postInvalidate redraws.
		int borderSize = PlayerPrefs.getInstance().prefs.getInt("subtitle_border_size", 10);
		subtitleView.strokeWidth = borderSize;
		subtitleView.outlineView.setTextColor(PlayerPrefs.getInstance().prefs.getInt("subtitle_border_color", 0));
		subtitleView.outlinePaint.setStrokeWidth(borderSize);
		subtitleView.postInvalidate();
		boolean shadowEnabled = PlayerPrefs.getInstance().prefs.getBoolean("subtitle_shadow_enable", false);
		// The shadow has radius 2 and x offset 5, with colour Integer.MIN_VALUE, 0x80000000, when
		// enabled and colour 0 when disabled.
		subtitleView.setShadowLayer(2.0f, 5.0f, 0.0f, shadowEnabled ? Integer.MIN_VALUE : 0);
		subtitleView.setVisibility(
				PlayerPrefs.getInstance().isSubtitleEnabled()
						? View.VISIBLE
						: View.GONE);
	}

	/**
	 * One Surface is kept for later switchDisplay calls and is also handed to the player.
	 * Prepared handling is replayed because the texture may become ready after the real
	 * event. When the window was not opened by the user and playback is paused, it re-seeks to the
	 * current position.
	 */
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		// At most one Surface wraps the texture at a time, so any earlier one is released before
		// the new one is made.
		if (textureSurface != null)
			textureSurface.release();
		textureSurface = new Surface(surface);
		this.surface = textureSurface;
		PlaybackController.getInstance().switchPlayerType(new AppContext(2, 9, textureSurface),
				true);
		// Replayed with the controller's current item, so the texture can be revealed even if the
		// real prepared event came first.
		onMediaPrepared(new ItemFlag(PlaybackController.getInstance().getCurrentItem(), true));
		if (!isShowByUser() && !PlaybackController.getInstance().isPlaybackActive())
			PlaybackController.getInstance().setProgress(
					PlaybackController.getInstance().getPosition(), false);
	}

	/**
	 * Clears the shared surface only when it is this texture's Surface. Returning true lets the
	 * TextureView release the SurfaceTexture itself.
	 */
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if (textureSurface != null) {
			if (this.surface == textureSurface)
				this.surface = null;
			textureSurface.release();
			textureSurface = null;
		}
		return true;
	}

	/**
	 * Size changes need no work here.
	 */
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
	}

	/**
	 * Per-frame updates are ignored.
	 */
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	@Override
	public void onThemeChanged(final Theme onChangeTheme) {
		Drawable drawable = CommonUtils.createProgressDrawable(Color.WHITE,
				ThemeManager.getInstance().getCurrentTheme().getAccentColor(), 0);
		progressBar.setProgressDrawable(drawable);
	}
	
	@OnEvent
	public void onVolumeChanged(PlaybackEvent event) {
		if (audioButton != null) {
			// The mute icon is selected when effects report silence or the reported volume is 0.
			audioButton.setSelected(EffectController.isSilent() || event.volume == 0);	
		}

    }

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Once the window is GONE, the Surface is no longer used for switching and the media type
		// memory returns to its initial 1.
		if (visibility == View.GONE) {
			surface = null;
			lastPlayMode = 1;
		}
	}

	/**
	 * Hides the controller and the progress bar together. It is posted from dispatchTouchEvent.
	 */
	private Runnable hideControllerTask = new Runnable() {
		public void run() {
			controllerView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	};

	/**
	 * The same listener handles drags on the move button and on the whole window.
	 */
	public void setGestureDetector(FloatingGestureListener gestureDetector) {
		findViewById(R.id.float_move).setOnTouchListener(gestureDetector);
		this.setOnTouchListener(gestureDetector);
	}

	/**
	 * Changes only later decisions in onAttachedToWindow and onSurfaceTextureAvailable, not the
	 * current play state.
	 */
	public void setShowByUser(boolean showByUser) {
		this.showByUser = showByUser;
	}

	/**
	 * Reacts only to volume-change broadcasts for STREAM_MUSIC: posts the new volume and keeps it
	 * in lastVolume.
	 */
	public class VolumeChangeBroadcast extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// A null intent is ignored before its action and extras are read.
			if (intent == null)
				return;
			String action = intent.getAction();
			int volumeStreamType = intent.getIntExtra(
					"android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
			if (TextUtils.equals("android.media.VOLUME_CHANGED_ACTION", action)
					&& volumeStreamType == AudioManager.STREAM_MUSIC) {
				// The volume is read from AudioFocusController rather than from the intent, then
				// posted so onVolumeChanged can update the mute icon.
				EventBus.getInstance().post(new PlaybackEvent(AudioFocusController.getInstance().getVolume()));
				lastVolume = AudioFocusController.getInstance().getVolume();
			}
		}
	}
}
