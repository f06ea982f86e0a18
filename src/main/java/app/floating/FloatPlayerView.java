/*
 * Runs a floating playback window: it inflates a layout with a TextureView, a subtitle view, a
 * progress bar and control buttons, and drives the shared PlaybackController and PlayerController
 * singletons from them. When the texture becomes available it wraps it in a Surface and hands it
 * to the playback controller through switchPlayerType. That Surface is released when the texture
 * is destroyed, when the window goes GONE, and when the user expands or closes the window.
 * Attaching registers a volume receiver and an EventBus subscription and replays the current state
 * through the same handler methods that later react to events. Detaching undoes both and removes
 * the view from PlayerManager's listeners. The handlers share currentItem, surface and
 * lastDisplayMode, so the order in which they run changes what they do.
 */
package app.floating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.os.Build;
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
import com.google.firebase.concurrent.Api26Impl;
import com.prisario.ffmpegtrimlib.util.ExecutorFactory;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.floating.FloatVolumeReceiver;
import com.prisario.mediaplayer.subtitle.view.SubtitleView;
import com.prisario.music.activity.music.MusicPlayActivity;
import com.prisario.music.activity.base.CustomEventListener;
import com.prisario.music.activity.video.VideoPlayActivity;

import java.util.ArrayList;

import app.event.EventHandler;
import app.event.EventBus;
import app.crop.CropCompleteCallback;
import app.playback.PlaybackController;
import app.playback2.AudioFocusController;
import app.playback2.PlayerController;
import app.playback2.PlayerManager;
import app.hidemedia.DispatchRunnable;
import app.picker.ActionRunnable;
import app.schedule.AppHelper;
import app.util2.AppUtils;
import app.util2.MultiTargetHandler;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.skin.Theme;
import app.skin.ThemeManager;
import audio.effect.AppContext;
import app.audioeffect.EffectController;
import app.ui.misc.PlayerPrefs;
import app.subtitle.SubtitleLoader;
import app.lyric3.LyricCache;
import app.lyric3.LyricRequest;
import app.data.CountHolder;
import app.data.IndexHolder;
import app.data.ItemFlag;
import app.data.PairHolder;
import app.data.PlaybackEvent;
import app.data.PlaybackResetEvent;
import app.data.PositionedItem;
import app.data.ShapedFlag;
import app.model2.MediaItemHolder;
import app.model2.MediaItemRef;
import app.playback3.SettingsChangedEvent;
import app.playback3.TextHolder;
import player.subtitle.MediaItemSource;
import player.subtitle.SubtitleDownloadItem;
import player.subtitle.SubtitleSettingEvent;
import android.util.TypedValue;

/**
 * Listens for clicks, texture lifecycle and custom events. It is added to PlayerManager in the
 * constructor and removed only in onDetachedFromWindow.
 */
public final class FloatPlayerView extends FrameLayout implements View.OnClickListener, TextureView.SurfaceTextureListener, CustomEventListener {
    /**
     * Raw list of queue items, refilled from getQueueItems(false) on attach and whenever a
     * different item becomes current.
     */
    public final ArrayList playlist;
    public final View controllerView;
    public final TextureView textureView;
    public final SubtitleView subtitleView;
    public final ImageView playToggle;
    public final TextView titleText;
    public final ProgressBar progressBar;
    public final ProgressBar loadingBar;
    public final FrameLayout bottomLayout;
    public final Context context;
    public final FrameLayout playParent;
    public final AppCompatImageView playImage;
    public final AppCompatImageView previousButton;
    public final AppCompatImageView nextButton;
    public final AppCompatImageView closeButton;
    public final AppCompatImageView fullButton;
    public final AppCompatImageView moveButton;
    public final AppCompatImageView audioButton;
    public final AppCompatImageView rewindButton;
    public final AppCompatImageView forwardButton;
    public final FrameLayout coverLayout;
    /**
     * Removed on touch down and posted again 3000 ms after touch up, so it runs only after the
     * user stops touching the window.
     */
    public final DispatchRunnable hideControlsTask;
    /**
     * Owned by this view: it is created from the texture and set back to null by releaseSurface,
     * so null means no texture is bound.
     */
    public Surface surface;
    /**
     * The item this window is showing. onMediaItemChanged compares it with the controller's
     * current item to choose between a light refresh and a full switch.
     */
    public MediaItem currentItem;
    /**
     * Non-null only between onAttachedToWindow and onDetachedFromWindow.
     */
    public FloatVolumeReceiver volumeReceiver;
    /**
     * When true, attaching resumes playback if it is not active. When false, a new texture only
     * re-seeks to the current position.
     */
    public boolean showByUser;
    /**
     * mediaType of the last item shown, starting at 1 and reset to 1 when the window goes GONE. It
     * is used to detect a change of media type that needs the player rebound.
     */
    public int lastDisplayMode;
    /**
     * Read from AudioFocusController each time the view is attached.
     */
    public int systemVolume;

    public FloatPlayerView(Context context, boolean showFace) {
        super(context);
        this.playlist = new ArrayList();
        this.lastDisplayMode = 1;
        // The same task object is reused for every post, so removeCallbacks can cancel the pending
        // one.
        this.hideControlsTask = new DispatchRunnable(this, 15);
        this.context = context;
        this.showByUser = showFace;
        View.inflate(context, R.layout.video_layout_float_window, this);
        this.playParent = (FrameLayout) findViewById(R.id.play_perent);
        findViewById(R.id.float_previous).setOnClickListener(this);
        findViewById(R.id.float_next).setOnClickListener(this);
        findViewById(R.id.float_close).setOnClickListener(this);
        findViewById(R.id.float_full).setOnClickListener(this);
        this.audioButton = (AppCompatImageView) findViewById(R.id.float_audio);
        this.audioButton.setOnClickListener(this);
        this.previousButton = (AppCompatImageView) findViewById(R.id.float_previous);
        // float_play is fetched twice: playImage and playToggle refer to the same view.
        this.playImage = (AppCompatImageView) findViewById(R.id.float_play);
        this.nextButton = (AppCompatImageView) findViewById(R.id.float_next);
        this.coverLayout = (FrameLayout) findViewById(R.id.fl_cover);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.center_layout);
        TextView textView = (TextView) findViewById(R.id.float_title_text);
        this.titleText = textView;
        this.loadingBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        this.playToggle = (ImageView) findViewById(R.id.float_play);
        this.playToggle.setOnClickListener(this);
        this.textureView = (TextureView) findViewById(R.id.float_texture_view);
        this.textureView.setSurfaceTextureListener(this);
        this.progressBar = (ProgressBar) findViewById(R.id.float_progressbar);
        // The bar's maximum is the current item's bucketId. onMusicProgressChanged feeds progress
        // values in the same units, and onMediaItemChanged resets this maximum for each new item.
        this.progressBar.setMax(PlaybackController.getInstance().getCurrentItem().bucketId);
        // The drawable uses the theme's accent color; onThemeChanged builds it again the same way.
        this.progressBar.setProgressDrawable(CommonUtils.createProgressDrawable(-1, ThemeManager.getInstance().getCurrentTheme().getAccentColor(), 0));
        this.subtitleView = (SubtitleView) findViewById(R.id.float_subtitle_view);
        this.controllerView = findViewById(R.id.float_controller);
        this.bottomLayout = (FrameLayout) findViewById(R.id.bottom_layout);
        this.closeButton = (AppCompatImageView) findViewById(R.id.float_close);
        this.fullButton = (AppCompatImageView) findViewById(R.id.float_full);
        this.moveButton = (AppCompatImageView) findViewById(R.id.float_move);
        this.rewindButton = (AppCompatImageView) findViewById(R.id.float_10_back);
        this.forwardButton = (AppCompatImageView) findViewById(R.id.float_10_forward);
        this.rewindButton.setOnClickListener(this);
        this.forwardButton.setOnClickListener(this);
        // The saved fast-forward preference is an index into the icon arrays, the same index the
        // seek buttons use for their step size.
        updateSeekIcons(PlayerPrefs.getInstance().getFastForwardTime());
        AppHelper.bindSubtitle(PlaybackController.getInstance().getCurrentItem(), this.subtitleView);
        // Set after the subtitle is bound, so the first onMediaItemChanged call on attach sees a
        // matching item and takes the light-refresh branch.
        this.currentItem = PlaybackController.getInstance().getCurrentItem();
        // The texture starts fully transparent.
        this.textureView.setAlpha(0.0f);
        PlayerManager.getInstance().addListener(this);
    }

    /**
     * Sets the view to a square whose side is the base dimension times scale, truncated to an int.
     * For example, a base of 40 px with scale 1.5 gives 60 px. The view must have
     * LinearLayout.LayoutParams or the cast throws.
     */
    public final void resizeImageView(AppCompatImageView imageView, float scale) {
        float baseSize = this.context.getResources().getDimension(R.dimen.float_manager_window_image_size1);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        int newSize = (int) (baseSize * scale);
        layoutParams.width = newSize;
        layoutParams.height = newSize;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Looks up the forward and rewind icons at the same index in two typed arrays. Each TypedArray
     * is recycled right after one read so it goes back to the resource pool.
     */
    public final void updateSeekIcons(int index) {
        AppCompatImageView appCompatImageView = this.forwardButton;
        if (appCompatImageView != null) {
            TypedArray obtainTypedArray = getResources().obtainTypedArray(R.array.forword_id);
            appCompatImageView.setImageResource(obtainTypedArray.getResourceId(index, 0));
            obtainTypedArray.recycle();
        }
        AppCompatImageView appCompatImageView2 = this.rewindButton;
        if (appCompatImageView2 != null) {
            TypedArray obtainTypedArray2 = getResources().obtainTypedArray(R.array.rewind_id);
            appCompatImageView2.setImageResource(obtainTypedArray2.getResourceId(index, 0));
            obtainTypedArray2.recycle();
        }
    }

    /**
     * Same square sizing as resizeImageView but from the second base dimension and FrameLayout
     * params. It also insets the rewind button from the left and the forward button from the right
     * by 32 dp times scale, so a scale of 0.5 gives a 16 dp margin.
     */
    public final void resizeSeekImageView(AppCompatImageView imageView, float scale) {
        Context context = this.context;
        float baseSize = context.getResources().getDimension(R.dimen.float_manager_window_image_size2);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        int newSize = (int) (baseSize * scale);
        layoutParams.width = newSize;
        layoutParams.height = newSize;
        if (imageView.getId() == R.id.float_10_back) {
            layoutParams.leftMargin = (int) (scale * DensityUtils.dpToPx(context, 32.0f));
        } else if (imageView.getId() == R.id.float_10_forward) {
            layoutParams.rightMargin = (int) (scale * DensityUtils.dpToPx(context, 32.0f));
        }
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Only DOWN and UP change the timer; moves and cancels leave any pending post alone. The
        // event is always passed on to super, so children still receive their clicks.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(this.hideControlsTask);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            removeCallbacks(this.hideControlsTask);
            postDelayed(this.hideControlsTask, 3000L);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new receiver is made on every attach and unregistered on detach, so two registrations
        // of this view never overlap.
        this.volumeReceiver = new FloatVolumeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        intentFilter.addAction("android.media.EXTRA_VOLUME_STREAM_TYPE");
        // On API 26 and above the receiver is registered through Api26Impl.registerNotExported;
        // older versions use the plain registerReceiver call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Api26Impl.registerNotExported(this.context, this.volumeReceiver, intentFilter);
        } else {
            this.context.registerReceiver(this.volumeReceiver, intentFilter);
        }
        this.systemVolume = AudioFocusController.getInstance().getVolume();
        // Playback is resumed only for a user-opened window. A window that was not opened by the
        // user keeps the paused state.
        if (this.showByUser && !PlaybackController.getInstance().isPlaybackActive()) {
            PlaybackController.getInstance().resumePlayback();
        }
        // The list is cleared before refilling so repeated attaches do not duplicate entries.
        this.playlist.clear();
        this.playlist.addAll(PlaybackController.getInstance().getQueueItems(false));
        // Replays the current item, play state, subtitle settings and theme through the normal
        // handlers so the window is correct before any event arrives. The EventBus subscription is
        // taken only afterwards.
        onMediaItemChanged(new MediaItemHolder(PlaybackController.getInstance().getCurrentItem()));
        onMediaPlayStateChanged(new PositionedItem(1, PlaybackController.getInstance().getCurrentItem(), PlayerController.getInstance().engine.playing));
        onSubtitleSettingChanged(new SubtitleSettingEvent());
        onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
        EventBus.getInstance().register(this);
    }

    @Override
    public final void onClick(View view) {
        // Each branch returns, so exactly one action runs per click.
        int id = view.getId();
        if (id == R.id.float_previous) {
            // With one item or none in the queue, previous and next only show a toast and do not
            // move.
            if (PlaybackController.getInstance().getQueueCount() <= 1) {
                app.thread.CommonUtils.showToastResId(R.string.player_previous_no_more_tips, getContext());
                return;
            } else {
                PlaybackController.getInstance().moveToPrevious();
                return;
            }
        }
        if (id == R.id.float_next) {
            if (PlaybackController.getInstance().getQueueCount() <= 1) {
                app.thread.CommonUtils.showToastResId(R.string.player_next_no_more_tips, getContext());
                return;
            } else {
                PlaybackController.getInstance().moveToNext(false);
                return;
            }
        }
        if (id == R.id.float_play) {
            PlaybackController.getInstance().togglePlayPause();
            return;
        }
        // Before leaving the window: progress is saved, the item is replayed, the controller
        // position is copied into currentItem.bitsPerSample, the floating window is hidden and
        // this view's surface is released.
        if (id == R.id.float_full) {
            PlayerController.getInstance().saveProgress(PlayerController.getInstance().getPosition());
            PlaybackController.getInstance().playItem(this.currentItem, new MultiTargetHandler(this, 15));
            this.currentItem.bitsPerSample = PlaybackController.getInstance().getPosition();
            PlayerController.getInstance().hideFloatingWindow();
            PlaybackController.getInstance().switchPlayerType(AppContext.ofVideo(null), true);
            releaseSurface();
            // Music opens MusicPlayActivity with NEW_TASK always added. Other items switch to the
            // video player and open VideoPlayActivity.
            if (this.currentItem.isMusic()) {
                PlaybackController.getInstance().switchPlayerType(AppContext.ofAudio(), true);
                Intent intent2 = new Intent(this.context, MusicPlayActivity.class);
                intent2.putExtra("isFromVideo", true);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent2);
                return;
            }
            PlaybackController.getInstance().switchPlayerType(AppContext.ofVideo(null), true);
            Intent intent = new Intent(this.context, VideoPlayActivity.class);
            intent.putExtra("KEY_AUTO_PLAY", true);
            intent.putExtra("KEY_FROM_VIDEO_PLAY_AS_AUDIO", false);
            intent.putExtra("KEY_CLOSE_MUTE", false);
            intent.putExtra("KEY_FROM_FLOAT", true);
            intent.putExtra("KEY_OPEN_WITH_PERMISSION", false);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK; an Activity context can start it in its own task.
            if (!(this.context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            this.context.startActivity(intent);
            return;
        }
        if (id == R.id.float_close) {
            // Saves progress, detaches the player with a none context, releases the surface, then
            // calls toggleLoop and restartQueue on the playback controller.
            PlayerController.getInstance().saveProgress(PlayerController.getInstance().getPosition());
            PlaybackController.getInstance().switchPlayerType(AppContext.ofNone(), false);
            releaseSurface();
            PlaybackController.getInstance().toggleLoop();
            PlaybackController.getInstance().restartQueue();
            return;
        }
        if (id == R.id.float_10_back) {
            // The step is read in seconds from fast_time at the preference index and multiplied by
            // 1000 to get milliseconds. For example, position 25000 with a 10 s step gives 15000.
            // Position 8000 gives -2000, which shows the start toast and seeks to 1.
            int[] intArray = getResources().getIntArray(R.array.fast_time);
            int fastForwardTime = PlayerPrefs.getInstance().getFastForwardTime();
            int position = PlayerController.getInstance().getPosition() - (intArray[fastForwardTime] * 1000);
            int max = Math.max(0, position);
            if (position <= 0) {
                app.thread.CommonUtils.showToastResId(R.string.video_play_rewind_start, this.context);
                PlaybackController.getInstance().setProgress(1, true);
                return;
            } else {
                PlaybackController.getInstance().setProgress(max, true);
                return;
            }
        }
        if (id == R.id.float_10_forward) {
            int[] intArray2 = getResources().getIntArray(R.array.fast_time);
            int fastForwardTime2 = PlayerPrefs.getInstance().getFastForwardTime();
            // With bucketId 60000 and a 10 s step, position 30000 seeks to 40000. Position 55000
            // reaches 65000, which shows the end toast and seeks to 59999, one below the bucketId
            // limit.
            int position2 = PlayerController.getInstance().getPosition() + (intArray2[fastForwardTime2] * 1000);
            int min = Math.min(PlaybackController.getInstance().getCurrentItem().bucketId, position2);
            if (position2 >= PlaybackController.getInstance().getCurrentItem().bucketId) {
                app.thread.CommonUtils.showToastResId(R.string.video_play_fast_end, this.context);
                PlaybackController.getInstance().setProgress(PlaybackController.getInstance().getCurrentItem().bucketId - 1, true);
                return;
            }
            PlaybackController.getInstance().setProgress(min, true);
            return;
        }
        if (id == R.id.float_audio) {
            // The mute flag follows the button's new selected state. onVolumeChanged can set this
            // state again from the system volume.
            this.audioButton.setSelected(!this.audioButton.isSelected());
            PlayerController.getInstance().setMuted(this.audioButton.isSelected());
        }
    }

    @Override
    public final void onCustomEvent(Object customEvent) {
        // A TextHolder's text is shown on the subtitle view directly. A SettingsChangedEvent
        // reapplies all subtitle styling, and a PlaybackResetEvent clamps the floating window.
        if (customEvent instanceof TextHolder) {
            TextHolder textHolder = (TextHolder) customEvent;
            this.subtitleView.showText(textHolder.text);
        } else if (customEvent instanceof SettingsChangedEvent) {
            onSubtitleSettingChanged(new SubtitleSettingEvent());
        } else if (customEvent instanceof PlaybackResetEvent) {
            PlayerController.getInstance().clampFloatingWindow();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FloatVolumeReceiver videoFloatingView$VolumeChangeBroadcast = this.volumeReceiver;
        // The null check plus clearing the field keep a second detach from unregistering again;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        if (videoFloatingView$VolumeChangeBroadcast != null) {
            this.context.unregisterReceiver(videoFloatingView$VolumeChangeBroadcast);
            this.volumeReceiver = null;
        }
        EventBus.getInstance().unregister(this);
        PlayerManager.getInstance().removeListener(this);
    }

    @EventHandler
    public void onFastForwordChange(CountHolder countHolder) {
        updateSeekIcons(countHolder.value);
    }

    @EventHandler
    public void onMediaDisplayChanged(PairHolder pairHolder) {
        // Any display pair whose index is not 2 hides the floating window. Index 2 only refreshes
        // the seek icons.
        if (pairHolder.pair.index != 2) {
            PlayerController.getInstance().hideFloatingWindow();
        } else {
            updateSeekIcons(PlayerPrefs.getInstance().getFastForwardTime());
        }
    }

    @EventHandler
    public void onMediaItemChanged(final MediaItemHolder mediaItemHolder) {
        MediaItem mediaItem = this.currentItem;
        final SubtitleView subtitleView = this.subtitleView;
        final ProgressBar progressBar = this.progressBar;
        TextView textView = this.titleText;
        // The test compares this view's stored item with the controller's current item, not with
        // the event's item. When they match, only the title, progress maximum and subtitle move to
        // the event's item; the playlist, cover and surface binding are left as they are.
        if (mediaItem != null && mediaItem.equals(PlaybackController.getInstance().getCurrentItem())) {
            this.currentItem = mediaItemHolder.mediaItem;
            textView.setText(AppUtils.getItemTitleWithSuffix(this.currentItem));
            progressBar.setMax(this.currentItem.bucketId);
            AppHelper.bindSubtitle(mediaItemHolder.mediaItem, subtitleView);
        } else {
            // A mediaId of -1 detaches and resets the player, but the view is still updated to
            // that item below.
            if (mediaItemHolder.mediaItem.mediaId == -1) {
                PlaybackController.getInstance().switchPlayerType(AppContext.ofNone(), false);
                PlayerController.getInstance().resetPlayback(true);
            }
            MediaItem mediaItem3 = mediaItemHolder.mediaItem;
            this.currentItem = mediaItem3;
            textView.setText(AppUtils.getItemTitleWithSuffix(mediaItem3));
            progressBar.setMax(this.currentItem.bucketId);
            AppHelper.bindSubtitle(mediaItem3, subtitleView);
            this.playlist.clear();
            this.playlist.addAll(PlaybackController.getInstance().getQueueItems(false));
            // The cover layout is shown for any item that is not a video and hidden for video.
            boolean notVideo = !this.currentItem.isVideo();
            FrameLayout frameLayout = this.coverLayout;
            if (frameLayout != null) {
                frameLayout.setVisibility(notVideo ? View.VISIBLE : View.GONE);
            }
            ProgressBar progressBar2 = this.loadingBar;
            if (progressBar2 != null) {
                progressBar2.setVisibility(View.GONE);
            }
            // When a surface exists and the player type index is 2, the player is rebound only if
            // mediaType changed. Moving from a video to an audio item passes a null surface;
            // moving back passes this view's surface.
            if (this.surface != null) {
                if (PlaybackController.getInstance().playerType.index == 2 && this.lastDisplayMode != this.currentItem.mediaType) {
                    PlaybackController.getInstance().switchPlayerType(new AppContext(2, 9, this.currentItem.isVideo() ? this.surface : null), true);
                }
            }
            // Recorded on every full switch, even when the rebind above was skipped.
            this.lastDisplayMode = this.currentItem.mediaType;
        }
    }

    @EventHandler
    public void onMediaPlayComplete(ShapedFlag shapedFlag) {
        // Finishing playback detaches the player with a none context; the view itself stays
        // attached.
        PlaybackController.getInstance().switchPlayerType(AppContext.ofNone(), false);
    }

    @EventHandler
    public void onMediaPlayStateChanged(PositionedItem positionedItem) {
        // The play toggle and subtitle state change only when the event is about the current item,
        // but the window's focusability is set for every event.
        boolean equals = PlaybackController.getInstance().getCurrentItem().equals(positionedItem.item);
        boolean playing = positionedItem.selected;
        if (equals) {
            this.playToggle.setSelected(playing);
            this.subtitleView.setPlaying(playing);
        }
        if (playing) {
            PlayerController.getInstance().setFloatingFocusable(true);
        } else {
            // While paused, focusability follows the follow_sleep preference, which is false by
            // default.
            PlayerController.getInstance().setFloatingFocusable(PlayerPrefs.getInstance().prefs.getBoolean("follow_sleep", false));
        }
    }

    @EventHandler
    public void onMediaPrepared(ItemFlag itemFlag) {
        // Refreshes the mute icon from the current volume on each prepare.
        int volume = AudioFocusController.getInstance().getVolume();
        onVolumeChanged(new PlaybackEvent(volume));
        MediaItem mediaItem = itemFlag.item;
        boolean hasSize = false;
        // A null item leaves hasSize false, so nothing is clamped or posted.
        if (mediaItem != null) {
            int videoWidth = PlayerController.getInstance().getVideoWidth();
            int videoHeight = PlayerController.getInstance().getVideoHeight();
            int width = videoWidth;
            int height = videoHeight;
            // Fall back to the size stored on the item when the player has none yet
            if (width == 0 || height == 0) {
                int itemWidth = mediaItem.channels;
                height = mediaItem.sampleRate;
                width = itemWidth;
            }
            // For example, a player reporting 0 for its width falls back to the item's channels
            // and sampleRate. With values 1280 and 720 both are non-zero, so hasSize is true.
            hasSize = (width == 0 || height == 0) ? false : true;
        }
        if (hasSize) {
            PlayerController.getInstance().clampFloatingWindow();
            // Runs an ActionRunnable on this view and item 300 ms after the window is clamped.
            MultiTargetHandler.getInstance().postDelayed2(new ActionRunnable(22, this, mediaItem), 300L);
        }
    }

    @EventHandler
    public void onMusicProgressChanged(IndexHolder indexHolder) {
        // The same index drives both the subtitle's current time and the bar's progress.
        this.subtitleView.setCurrentTime(indexHolder.index);
        this.progressBar.setProgress(indexHolder.index);
    }

    @EventHandler
    public void onSubtitleDownloadResult(SubtitleDownloadItem subtitleDownloadItem) {
        String path = subtitleDownloadItem.filePath;
        MediaItem mediaItem = subtitleDownloadItem.request.mediaItem;
        // The downloaded path is stored on the request's item before the IO task runs with that
        // item and path.
        mediaItem.lyricPath = path;
        AppHelper.getIoExecutor().execute(new android.support.v4.media.g_2(this, 15, mediaItem, path));
        LyricRequest request = new LyricRequest(mediaItem);
        // Removes the cached lyric entry for this item, looked up by a new LyricRequest, so the
        // next lookup does not reuse the old one.
        LyricCache.lyrics.remove(request);
        PlayerController.getInstance().onPlayResult(PlayerController.getPlayStrategy().updateItem(mediaItem, new CropCompleteCallback(this, 15)));
    }

    @EventHandler
    public void onSubtitleLoadResult(MediaItemSource mediaItemSource) {
        this.subtitleView.bind(mediaItemSource.item, mediaItemSource.source);
    }

    @EventHandler
    public void onSubtitleSelectMediaChanged(MediaItemRef mediaItemRef) {
        // Downloads for other items are ignored; only the window's own item starts a
        // SubtitleLoader.
        if (CommonUtils.equalsSafe(this.currentItem, mediaItemRef.mediaItem)) {
            ExecutorFactory.quick().execute(new SubtitleLoader(mediaItemRef.mediaItem));
        }
    }

    @EventHandler
    public void onSubtitleSettingChanged(SubtitleSettingEvent subtitleSettingEvent) {
        // Color defaults to -1, which is white, and alpha defaults to 1.
        int color = PlayerPrefs.getInstance().prefs.getInt("subtitle_color", -1);
        float alpha = PlayerPrefs.getInstance().prefs.getFloat("subtitle_alpha", 1.0f);
        SubtitleView subtitleView = this.subtitleView;
        if (alpha < 0.0f) {
            alpha = 0.0f;
        }
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }
        // Alpha is clamped to the range 0 to 1, scaled to a byte and placed over the color's RGB
        // bits. For example, alpha 0.5 gives 127, so the result is 0x7F000000 combined with the
        // RGB.
        subtitleView.setTextColor(((int) (alpha * 255.0f)) << 24 | (color & 16777215));
        TextView textView = subtitleView.outlineView;
        int currentTextColor = textView.getCurrentTextColor();
        if (alpha < 0.0f) {
            alpha = 0.0f;
        }
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }
        // The outline view keeps its own RGB and only takes the same alpha.
        textView.setTextColor(((int) (alpha * 255.0f)) << 24 | (currentTextColor & 16777215));
        // Text size is fixed at 16 sp here and no preference is read for it.
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        subtitleView.setAlignment(PlayerPrefs.getInstance().prefs.getInt("subtitle_alignment", 1));
        subtitleView.setVisibility(PlayerPrefs.getInstance().isSubtitleEnabled() ? View.VISIBLE : View.GONE);
        int backgroundColor = PlayerPrefs.getInstance().prefs.getInt("subtitle_background_color", 0);
        float backgroundAlpha = PlayerPrefs.getInstance().prefs.getFloat("subtitle_background_alpha", 1.0f);
        // Both background values are stored, but they are applied right away only when
        // backgroundSet is true.
        subtitleView.backgroundColor = backgroundColor;
        subtitleView.backgroundAlpha = backgroundAlpha;
        if (subtitleView.backgroundSet) {
            subtitleView.applyBackground();
        }
        int borderColor = PlayerPrefs.getInstance().prefs.getInt("subtitle_border_color", 0);
        int borderSize = PlayerPrefs.getInstance().prefs.getInt("subtitle_border_size", 10);
        subtitleView.strokeWidth = borderSize;
        subtitleView.outlineView.setTextColor(borderColor);
        // The border width goes to both strokeWidth and the outline paint; postInvalidate
        // schedules a redraw with the new stroke.
        subtitleView.outlinePaint.setStrokeWidth(borderSize);
        subtitleView.postInvalidate();
        boolean shadowEnabled = PlayerPrefs.getInstance().prefs.getBoolean("subtitle_shadow_enable", false);
        PlayerPrefs.getInstance().prefs.getInt("subtitle_shadow_size", 5);
        // When enabled, the shadow color Integer.MIN_VALUE is 0x80000000, a half-transparent
        // black; when disabled it is 0, fully transparent.
        subtitleView.setShadowLayer(2.0f, 5.0f, 0.0f, shadowEnabled ? Integer.MIN_VALUE : 0);
        subtitleView.setVisibility(PlayerPrefs.getInstance().isSubtitleEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Any earlier Surface is released first so the new texture does not leave the old one
        // behind.
        releaseSurface();
        this.surface = new Surface(surfaceTexture);
        // Binds the player to the new surface, then runs the prepare handler for the current item
        // so the window gets sized.
        PlaybackController.getInstance().switchPlayerType(new AppContext(2, 9, this.surface), true);
        onMediaPrepared(new ItemFlag(PlaybackController.getInstance().getCurrentItem(), true));
        // A window not opened by the user only re-seeks to the current position, passing false as
        // the second argument.
        if (!this.showByUser && !PlaybackController.getInstance().isPlaybackActive()) {
            PlaybackController.getInstance().setProgress(PlaybackController.getInstance().getPosition(), false);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        releaseSurface();
        // Returning true tells the TextureView to release the SurfaceTexture itself; the Surface
        // built on it was released just above.
        return true;
    }

    /**
     * Safe to call repeatedly: after the first call surface is null and later calls do nothing.
     */
    private void releaseSurface() {
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public final void onThemeChanged(Theme theme) {
        // The theme argument is ignored and the current theme is read from ThemeManager instead.
        this.progressBar.setProgressDrawable(CommonUtils.createProgressDrawable(-1, ThemeManager.getInstance().getCurrentTheme().getAccentColor(), 0));
    }

    @EventHandler
    public void onVolumeChanged(PlaybackEvent playbackEvent) {
        AppCompatImageView button = this.audioButton;
        if (button != null) {
            // The button shows muted when the effect controller reports silence or the reported
            // volume is zero.
            button.setSelected(EffectController.isSilent() || playbackEvent.volume == 0);
        }
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Going GONE releases the surface and resets lastDisplayMode to 1, so the next item switch
        // compares against the starting value.
        if (visibility == GONE) {
            releaseSurface();
            this.lastDisplayMode = 1;
        }
    }

    public void setGestureDetector(FloatingTouchListener floatingTouchListener) {
        // The same listener is set on the move handle and on the whole view.
        findViewById(R.id.float_move).setOnTouchListener(floatingTouchListener);
        setOnTouchListener(floatingTouchListener);
    }

    public void setShowByUser(boolean show) {
        this.showByUser = show;
    }
}
