/*
 * Runs the full-screen video player screen. It hands a Surface built from its TextureView to the
 * shared MusicPlayer singleton, then reacts to player, subtitle, battery and lock events to keep
 * the picture, subtitles and controls in step. onPreCreate reads the launch extras. onInitView
 * builds a VideoPlayHelper around the overlay views, applies stored display and subtitle settings,
 * and registers with PlayerEventBus and two broadcast receivers; onDestroy undoes those
 * registrations. Playback setup starts once the surface texture exists and runs through
 * onMediaPrepared, with firstPrepare, autoPlay and displayMode carrying state across item changes.
 * Leaving the screen saves progress and then pauses, hands off to a floating window or switches to
 * audio mode, depending on settings and launch extras; resumeOnForeground tells onResume whether
 * to restart playback.
 */
package com.prisario.music.activity;

import utils.FloatWindowPermission;
import utils.MediaListCodec;
import utils.ScreenUtil;
import utils.StatusBarUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import subtitleevent.SubtitleDownloadEvent;
import subtitleevent.SubtitleLoadEvent;
import subtitleevent.SubtitleOffsetEvent;
import player.subtitle.SubtitleSettingEvent;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.subtitle.view.SubtitleDragLayout;
import com.prisario.mediaplayer.subtitle.view.SubtitleView;
import com.prisario.mediaplayer.view.SurfaceOverlayView;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.model.receive.BatteryReceiver;
import com.prisario.music.model.receive.HomeReceiver;
import com.prisario.music.model.video.VideoABView;
import com.prisario.music.model.video.VideoDisplayView;
import com.prisario.music.model.video.VideoOverlayView;
import com.prisario.music.model.video.VideoPlayHelper;

import settings.AppSettings;

import base.BaseFragment;

import h8.h_2;

import result.ActivityResultData;

import controller.VideoControllerFragment;

import java.util.ArrayList;
import java.util.List;

import bookmark.VideoBookmark;

import videofragment.VideoBookmarkHelper;
import videofragment.VolumeKeyHandler;

import mediadb.MediaItemDao;

import mediaevent.MediaItemChangedEvent;

import common.ActivityThemeHelper;
import common.AppStateHelper;
import common.Logger;
import common.ToastUtil;

import playerevent.MediaDisplayEvent;
import playerevent.MediaPlayCompleteEvent;
import playerevent.MediaPreparedEvent;
import playerevent.MusicProgress;
import playerevent.PlayStateEvent;
import playerevent.PlayerLockEvent;

import floatwindow.FloatWindowService;

import bookmarkdb.BookmarkListBuilder;

import playmode.PlaylistMode;

import concurrent.ThreadPool;

import player.MusicPlayer;
import player.PlayerEventBus;

import subtitleloader.SubtitleLoader;

import subtitlestore.SubtitleStore;

import systemevent.BackgroundPlayEvent;
import systemevent.BatteryChangedEvent;
import android.util.TypedValue;

public class VideoPlayActivity extends BaseActivity implements PlayerEventBus.PlayerListener, TextureView.SurfaceTextureListener {
    private FrameLayout fitRoot;
    /**
     * Exposed through isSuppressed and setSuppressPlayback. Within this class it is only ever set
     * to false: in onPause, in onStop, and in the pause branch of applyBackgroundAction.
     */
    public boolean suppressPlayback = false;

    /**
     * Passed to ScreenUtil.applyVideoScale on every rescale, and cleared whenever a media item
     * with a different path arrives.
     */
    private boolean positionLocked = false;
    private View nightModeCover;
    /**
     * The four extras are read once in onPreCreate. A false autoPlay is consumed by the first
     * prepare, which pauses instead of playing and then resets the flag to true, so later items
     * play normally. playCompleted makes every later progress save store 0.
     */
    private boolean autoPlay = true, fromFloat, playAsAudio, closeMute, playCompleted = false;
    /**
     * displayMode comes from AppSettings when that setting is remembered. playState is only the
     * last value pushed through onPlayerStateChanged.
     */
    private int displayMode = 0, playState;
    /**
     * Snapshot taken in onPlayerStateChanged, not a live reading. getCurrentPosition returns this
     * cached value, while progress saving asks MusicPlayer directly.
     */
    private long currentPosition;
    /**
     * applyDisplayMode resets this to 1.0 whenever isFirstPlay is true, which happens on every
     * prepare. setPlaybackSpeed stores a value without rescaling the view.
     */
    private float playbackSpeed = 1.0f;
    public VideoPlayHelper playHelper;
    /**
     * Encoded queue refreshed by loadInBackground and written to saved state under "list". It
     * stays null until the first background load has run.
     */
    private String mediaListJson;
    private TextureView textureView;
    private FrameLayout playerParent;
    private VideoDisplayView displayView;
    private VideoOverlayView overlayView;

    /**
     * firstPrepare stays true until onMediaPrepared has run once for the current file, and is set
     * again when the path changes. returningFromPermission is set by onActivityResult for request
     * code 10119 and consumed in onRestart.
     */
    private boolean firstPrepare = true, returningFromPermission = false;
    private BatteryReceiver batteryReceiver;
    private HomeReceiver homeReceiver;

    /**
     * inForeground is true between onResume and onPause. resumeOnForeground is set wherever this
     * class pauses a playing player, so onResume can restart it. backgroundPlayHandled limits
     * applyBackgroundAction to one run per foreground period and is cleared in onResume.
     */
    private boolean inForeground, resumeOnForeground, backgroundPlayHandled;

    private SubtitleDragLayout subtitleDragLayout;
    private SubtitleView subtitleView;
    /**
     * Compared by path in onMediaItemChanged to tell a new file from a repeat event for the same
     * file.
     */
    private MediaItem currentMediaItem = null;

    /**
     * Set by backgroundPlay and read in onResume to decide whether to start FloatWindowService.
     */
    private boolean backgroundPlayPending;

    /**
     * Marks a deferred floating-window start only when the event arrives while the screen is in
     * the foreground, overlay permission is granted and the helper allows float playback.
     * Independently, applyBackgroundAction runs only for the first such event after each onResume.
     */
    @h_2
    public void backgroundPlay(BackgroundPlayEvent event) {
        boolean shouldNotifyLater = inForeground
                && FloatWindowPermission.hasPermission(this)
                && playHelper.canPlayInFloatWindow();
        if (shouldNotifyLater) {
            backgroundPlayPending = true;
        }
        if (!backgroundPlayHandled) {
            backgroundPlayHandled = true;
            applyBackgroundAction();
        }
    }

    /**
     * Runs before the layout is built. Each extra falls back to its default (autoPlay true, the
     * rest false) when absent, and with no intent at all the field initializers stand.
     */
    @Override
    protected boolean onPreCreate(Bundle bundle) {
        // Keep-screen-on is set up front; onPlayStateChange may clear it again when the player is
        // unlocked and the keep-screen-on setting is off.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ScreenUtil.addWindowFlags(this, Integer.MIN_VALUE);

        StatusBarUtil.setTranslucent(this, true);
        ActivityThemeHelper.apply(this);
        if (getIntent() != null) {
            autoPlay = getIntent().getBooleanExtra("KEY_AUTO_PLAY", true);
            playAsAudio = getIntent().getBooleanExtra("KEY_FROM_VIDEO_PLAY_AS_AUDIO", false);
            closeMute = getIntent().getBooleanExtra("KEY_CLOSE_MUTE", false);
            fromFloat = getIntent().getBooleanExtra("KEY_FROM_FLOAT", false);
        }
        return super.onPreCreate(bundle);
    }

    /**
     * Back first pops any fragment back-stack entry, which exists only for fragments shown with
     * isBack true. Next, playHelper may consume the press. Only if neither applies does the
     * default handling run.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        if (playHelper.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    /**
     * Order matters here. textureView must be found before resetVideoLayout, and subtitleView and
     * subtitleDragLayout before onMediaPlayStateChanged and onSubtitleSettingChanged, because
     * those methods dereference the fields without null checks.
     */
    @Override
    protected void onInitView(View rootView, Bundle savedInstanceState) {
        ScreenUtil.setFullScreen(this, true);
        ScreenUtil.applyImmersive(this);
        fitRoot = findViewById(R.id.fl_play_fit_root);
        playerParent = findViewById(R.id.player_parent);
        subtitleDragLayout = findViewById(R.id.player_subtitle_drag_layout);
        subtitleView = findViewById(R.id.player_subtitle_view);
        overlayView = findViewById(R.id.video_overlay_view);
        displayView = findViewById(R.id.video_display_view);
        playHelper = new VideoPlayHelper(this,
                overlayView,
                displayView,
                (VideoABView) findViewById(R.id.video_ab_view),
                (SurfaceOverlayView) findViewById(R.id.surface_overlay_view));
        playHelper.init();
        if (AppSettings.getInstance().isRememberBrightness()) {
            playHelper.applyBrightness(this, AppSettings.getInstance().getBrightness());
        }

        nightModeCover = rootView.findViewById(R.id.night_mode_cover_view);
        nightModeCover.setVisibility(View.GONE);
        textureView = rootView.findViewById(R.id.texture);
        textureView.setSurfaceTextureListener(this);
        // When the display mode is not remembered, the field is forced to 0 and written back, so
        // the stored setting matches what the screen uses.
        if (AppSettings.getInstance().isRememberDisplayMode()) {
            displayMode = AppSettings.getInstance().getDisplayMode();
        } else {
            AppSettings.getInstance().setDisplayMode(displayMode = 0);
        }
        resetVideoLayout();
        // Calls the handler directly with a synthetic event so the subtitle view starts in the
        // player's current playing state.
        onMediaPlayStateChanged(PlayStateEvent.create(MusicPlayer.getInstance().isPlaying()));

        currentMediaItem = MusicPlayer.getInstance().getCurrentItem();
        // The flag is cleared before the bookmark helper fragment is shown, so this fragment
        // appears on the first launch only.
        if (AppSettings.getInstance().isFirstLaunch()) {
            AppSettings.getInstance().clearFirstLaunch();
            showInitialFragment();
        }
        PlayerEventBus.getInstance().register(this);

        // Writes a default subtitle style only while no configuration is stored. The call below
        // then applies whatever is stored, defaults or user values.
        if (!AppSettings.getInstance().isSubtitleConfigured()) {
            AppSettings.getInstance().setSubtitleTextColor(-1);
            AppSettings.getInstance().setSubtitleTextSize(16);

            AppSettings.getInstance().setSubtitleBorderStyle(1);
            AppSettings.getInstance().setSubtitleBorderWidth(1f);
            AppSettings.getInstance().setSubtitleShadowStyle(0);
            AppSettings.getInstance().setSubtitleShadowRadius(1f);
            AppSettings.getInstance().setSubtitleBackgroundColor(0);
            AppSettings.getInstance().setSubtitleBackgroundAlpha(20);
            AppSettings.getInstance().setSubtitleBold(false);
        }
        onSubtitleSettingChanged(SubtitleSettingEvent.create());
        if (subtitleDragLayout != null && subtitleView != null) {
            subtitleDragLayout.setMediaItem(currentMediaItem);
            SubtitleLoader.load(currentMediaItem, subtitleView);
        }
        registerHomeReceiver();
        registerBatteryReceiver();
    }

    /**
     * obj is either a MediaItem or null. Both cases re-encode the player queue into mediaListJson,
     * but bookmarks are loaded only for a non-null item, so a null obj returns an empty list.
     */
    @Override
    protected Object loadInBackground(Object obj) {
        mediaListJson = MediaListCodec.encode(MusicPlayer.getInstance().getQueue(false));
        List<VideoBookmark> videoBookmarks = new ArrayList<>();
        if (obj != null) {
            MediaItem item = (MediaItem) obj;
            videoBookmarks = BookmarkListBuilder.load(item.getId());
        }
        return videoBookmarks;
    }

    /**
     * A null obj skips setBookmarks, so a queue-only load leaves the overlay's current bookmarks
     * untouched.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onLoadFinished(Object obj, Object result) {
        if (obj != null) {
            List<VideoBookmark> videoBookmarks = (List<VideoBookmark>) result;
            setBookmarks(videoBookmarks);
        }
    }

    /**
     * Caches the position and state for the getters. State 2 gets extra handling from the helper,
     * and the controls refresh for every state.
     */
    @Override
    public void onPlayerStateChanged(int state, long position) {
        currentPosition = position;
        playState = state;
        if (state == 2) {
            playHelper.handlePausedState();
        }
        playHelper.refreshControls();
    }

    @Override
    protected boolean canMoveTaskToBack() {
        return false;
    }

    /**
     * The helper sees the new configuration first. The texture is then relaid out only for
     * landscape or portrait; any other orientation value leaves the layout as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        playHelper.onConfigurationChanged(newConfig);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_PORTRAIT) {
            ScreenUtil.updateVideoLayout(this, textureView, displayMode, true);
        }
    }

    /**
     * Volume keys are always consumed by returning true. A controller fragment that implements
     * VolumeKeyHandler takes priority, and otherwise playHelper adjusts the volume. All other keys
     * go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (findControllerFragment() != null && findControllerFragment() instanceof VolumeKeyHandler) {
                ((VolumeKeyHandler) findControllerFragment()).adjustVolume(true);
                return true;
            }
            playHelper.adjustVolume(true);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (findControllerFragment() != null && findControllerFragment() instanceof VolumeKeyHandler) {
                ((VolumeKeyHandler) findControllerFragment()).adjustVolume(false);
                return true;
            }
            playHelper.adjustVolume(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The receiver helpers null-check their fields, so onDestroy tolerates a receiver that was
     * never registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        playHelper.release();
        PlayerEventBus.getInstance().unregister(this);
        unregisterHomeReceiver();
        unregisterBatteryReceiver();
    }

    /**
     * Acts only while the player's display type is 1. Without play-as-audio, playback is torn down
     * in order: playlist mode none, pause, stop video, clear the surface, reset the queue. With
     * play-as-audio, progress is saved (0 once playback completed) and the player is switched to
     * audio mode instead. onMediaDisplayChanged and onMediaPlayComplete also end up here.
     */
    @Override
    public void finish() {
        if (MusicPlayer.getInstance().getMediaDisplay().getType() == 1) {
            if (!playAsAudio) {
                MusicPlayer.getInstance().setPlaylistMode(PlaylistMode.none());
                MusicPlayer.getInstance().pause();
                MusicPlayer.getInstance().stopVideo();

                MusicPlayer.getInstance().clearVideoSurface();
                MusicPlayer.getInstance().resetQueue();
            } else {
                MusicPlayer.getInstance().saveProgress(playCompleted ? 0 : MusicPlayer.getInstance().getCurrentPosition(), "finish");
                MusicPlayer.getInstance().setPlaylistMode(PlaylistMode.audio());
            }
        }
        super.finish();
    }

    @h_2
    public void onBatteryChanged(BatteryChangedEvent event) {
        int level = event.getLevel();
        boolean charging = event.isCharging();
        displayView.updateBattery(level, charging);
    }

    /**
     * Any display type other than 1 closes the screen.
     */
    @h_2
    public void onMediaDisplayChanged(MediaDisplayEvent event) {
        if (event.getDisplay().getType() != 1) finish();
    }

    /**
     * A new path hides the texture until the next prepare, updates the helper without touching the
     * texture view, re-arms firstPrepare so bookmarks load again, and unlocks the position.
     * Subtitles are reloaded even when the path is unchanged.
     */
    @h_2
    public void onMediaItemChanged(MediaItemChangedEvent event) {
        if (!currentMediaItem.getPath().equals(event.getMediaItem().getPath())) {
            resetVideoLayout();
            updateHelperState(false);
            firstPrepare = true;
            setPositionLocked(false);
        }
        currentMediaItem = event.getMediaItem();
        if (subtitleDragLayout != null && subtitleView != null) {
            subtitleDragLayout.setMediaItem(event.getMediaItem());
            SubtitleLoader.load(event.getMediaItem(), subtitleView);
        }
    }

    /**
     * Completion always closes the screen; isFinished only decides whether finish saves progress
     * as 0.
     */
    @h_2
    public void onMediaPlayComplete(MediaPlayCompleteEvent event) {
        playCompleted = event.isFinished();
        finish();
    }

    @h_2
    public void onMediaPlayStateChanged(PlayStateEvent event) {
        subtitleView.setPlaying(event.isPlaying());
    }

    /**
     * Reached from the event and directly from onSurfaceTextureAvailable. Example: startVideo(ctx,
     * false, false) makes the first prepare pause and set autoPlay to true, so the next prepare
     * plays.
     */
    @h_2
    public void onMediaPrepared(MediaPreparedEvent event) {
        if (event == null) return;
        if (autoPlay) {
            MusicPlayer.getInstance().play();
        } else {
            autoPlay = true;
            MusicPlayer.getInstance().pause();
        }
        // Only the first prepare of a file whose duration exceeds 1000 triggers onPausePlayback on
        // the overlay, and bookmarks are requested once per file.
        if (event.getMediaItem().getDuration() > 1000 && firstPrepare) {
            overlayView.onPausePlayback();
        }
        if (firstPrepare) {
            startLoad(event.getMediaItem());
        }
        // Passing isFirstPlay true resets the speed to 1.0 on every prepare. The alpha restore
        // undoes resetVideoLayout's hiding once the mode is applied.
        applyDisplayMode(displayMode, true, false);
        textureView.setAlpha(1f);
        firstPrepare = false;
    }

    /**
     * Each progress update moves the subtitle clock. A helper sync runs only when MusicPlayer
     * reports that one is needed.
     */
    @h_2
    public void onMusicProgressChanged(MusicProgress event) {
        subtitleView.setCurrentTime(event.getPosition());
        if (MusicPlayer.getInstance().needsProgressSync()) {
            syncProgress();
        }
    }

    /**
     * inForeground drops first, so a later background event no longer marks a floating-window
     * start as pending. On N and above, playback pauses only when the screen was in multi-window
     * mode and has left it. Below N, any playing video pauses. In both cases resumeOnForeground
     * records the pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        inForeground = false;
        MusicPlayer.getInstance().saveProgress(playCompleted ? 0 : MusicPlayer.getInstance().getCurrentPosition(), "VideoPlayerActivity");
        startLoad(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isMultiWindow() && !isInMultiWindowMode()) {
                setMultiWindow(false);
                if (MusicPlayer.getInstance().isPlaying()) {
                    resumeOnForeground = true;
                    MusicPlayer.getInstance().pause();
                }
                setSuppressPlayback(false);
            }
        } else {
            if (MusicPlayer.getInstance().isPlaying()) {
                resumeOnForeground = true;
                MusicPlayer.getInstance().pause();
            }
        }
    }

    /**
     * Locking forces keep-screen-on. Unlocking clears it only when the keep-screen-on setting is
     * off.
     */
    @h_2
    public void onPlayStateChange(PlayerLockEvent event) {
        if (event.isLocked()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else if (!AppSettings.getInstance().isKeepScreenOn()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Runs only after the overlay-permission request returned through onActivityResult while the
     * request flag is still set. The flag is cleared right away, and the permission is checked 500
     * ms later. If permission is still missing, returningFromPermission stays true but nothing
     * retries it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (returningFromPermission && FloatWindowPermission.isRequesting()) {
            FloatWindowPermission.setRequesting(false);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (FloatWindowPermission.hasPermission(VideoPlayActivity.this)) {
                        MusicPlayer.getInstance().startFloatPlay(true);
                        returningFromPermission = false;
                    }
                }
            }, 500);
        }
    }

    /**
     * The queue is restored on a pool thread, so setQueue may finish after this method returns.
     * Any exception here is only logged, and the playlist name defaults to an empty string.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            restorePlaylist(savedInstanceState);
            setMultiWindow(savedInstanceState.getBoolean("isInMultiWindowMode"));
            MusicPlayer.getInstance().setPlaylistName(savedInstanceState.getString("playlistName", ""));
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    /**
     * The float service starts only when a deferred start was marked, AppSettings still has one
     * pending and permission is granted; only the settings flag is cleared afterward. A
     * float-launched screen with closeMute unmutes on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
        if (backgroundPlayPending && AppSettings.getInstance().isPendingFloatPlay() && FloatWindowPermission.hasPermission(this)) {
            FloatWindowService.start(this);
            AppSettings.getInstance().setPendingFloatPlay(false);
        }
        backgroundPlayHandled = false;
        if (resumeOnForeground) {
            resumeOnForeground = false;
            MusicPlayer.getInstance().play();
        }
        if (closeMute) {
            MusicPlayer.getInstance().setMuted(false);
        }
    }

    /**
     * Keys must match those read in onRestoreInstanceState and restorePlaylist. Failures are
     * logged rather than thrown.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putString("list", mediaListJson);
            outState.putInt("position", MusicPlayer.getInstance().getCurrentIndex());
            outState.putBoolean("isInMultiWindowMode", isMultiWindow());
            outState.putString("playlistName", MusicPlayer.getInstance().getPlaylistName());
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    /**
     * With a video display and AppStateHelper reporting zero started count, a playing video is
     * paused and marked to resume in onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (MusicPlayer.getInstance().getMediaDisplay().getType() == 1 && AppStateHelper.getInstance().getStartedCount() == 0) {
            if (MusicPlayer.getInstance().isPlaying()) {
                resumeOnForeground = true;
                MusicPlayer.getInstance().pause();
            }
            setSuppressPlayback(false);
        }
    }

    /**
     * The toast reports success when a path came back. The path is stored under the target key
     * even when it is null.
     */
    @h_2
    public void onSubtitleDownloadResult(SubtitleDownloadEvent event) {
        String path = event.getPath();
        ToastUtil.show(this, path != null ? getString(R.string.subtitle_download_succeed, event.getSubtitle().getName()) : getString(R.string.subtitle_download_failed, event.getSubtitle().getName()));
        SubtitleStore.savePath(event.getTarget().getKey(), path);
    }

    /**
     * For items stored in the database, a loaded subtitle's path is saved as the lyric path on a
     * pool thread so the update stays off the main thread. Dragging is enabled only when subtitles
     * are visible and one was loaded.
     */
    @h_2
    public void onSubtitleLoadResult(SubtitleLoadEvent event) {
        subtitleView.setSubtitle(event.getMediaItem(), event.getSubtitle());
        if (event.getMediaItem() != null) {
            if (event.getMediaItem().isInDatabase() && event.getSubtitle() != null) {
                final MediaItem item1 = event.getMediaItem();
                item1.setLyricPath(event.getSubtitle().getPath());
                ThreadPool.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        MediaItemDao.update(1, item1);
                    }
                });
            }
        }
        subtitleDragLayout.setEnabled(AppSettings.getInstance().isSubtitleVisible() && event.getSubtitle() != null);
    }

    /**
     * Re-sends the current player position so the subtitle view re-evaluates its timing at once.
     */
    @h_2
    public void onSubtitleOffset(SubtitleOffsetEvent event) {
        subtitleView.setCurrentTime(MusicPlayer.getInstance().getCurrentPosition());
    }

    /**
     * Reapplies every stored subtitle style field. Unlike onSubtitleLoadResult, it enables
     * dragging based on visibility alone.
     */
    @h_2
    public void onSubtitleSettingChanged(SubtitleSettingEvent event) {
        subtitleView.applyTextStyle(AppSettings.getInstance().getSubtitleTextColor(), AppSettings.getInstance().getSubtitleFontStyle());
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.getInstance().getSubtitleTextSize());
        subtitleDragLayout.setAlignment(AppSettings.getInstance().getSubtitleAlignment());
        subtitleView.setVisibility(AppSettings.getInstance().isSubtitleVisible() ? View.VISIBLE : View.GONE);
        subtitleView.applyBorder(AppSettings.getInstance().getSubtitleBorderStyle(), AppSettings.getInstance().getSubtitleBorderWidth());
        subtitleView.applyShadow(AppSettings.getInstance().getSubtitleShadowStyle(), AppSettings.getInstance().getSubtitleShadowRadius());
        subtitleView.applyBackground(AppSettings.getInstance().getSubtitleBackgroundColor(), AppSettings.getInstance().getSubtitleBackgroundAlpha());
        subtitleDragLayout.setEnabled(AppSettings.getInstance().isSubtitleVisible());
    }

    /**
     * Wraps the texture in a Surface, puts the player into video mode with it, then runs the
     * prepare path for the current item directly.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Surface surface = new Surface(surfaceTexture);
        MusicPlayer.getInstance().setPlaylistMode(PlaylistMode.video(surface));
        onMediaPrepared(MediaPreparedEvent.create(MusicPlayer.getInstance().getCurrentItem(), false));
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * On regaining focus, full-screen mode follows whether the player is playing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            ScreenUtil.setFullScreen(this, MusicPlayer.getInstance().isPlaying());
        }
    }

    /** Collapses the texture view and hides it until the next video is prepared. */
    private void resetVideoLayout() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        layoutParams.height = 0;
        layoutParams.width = 0;
        textureView.setLayoutParams(layoutParams);
        textureView.setAlpha(0.0f);
    }

    /**
     * Listens for CLOSE_SYSTEM_DIALOGS broadcasts while the screen exists.
     */
    private void registerHomeReceiver() {
        homeReceiver = new HomeReceiver();
        IntentFilter intentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(homeReceiver, intentFilter);
    }

    private void registerBatteryReceiver() {
        batteryReceiver = new BatteryReceiver();
        IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        registerReceiver(batteryReceiver, intentFilter);
    }

    private void unregisterHomeReceiver() {
        if (homeReceiver != null) {
            unregisterReceiver(homeReceiver);
        }
    }

    private void unregisterBatteryReceiver() {
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
    }

    /**
     * Chooses the background behaviour from a stored mode. Mode 0 pauses and marks a resume. Mode
     * 1 starts float play, or requests overlay permission, with the result handled through
     * onActivityResult and onRestart. Mode 2 switches to audio mode. Any other value does nothing.
     */
    private void applyBackgroundAction() {
        switch (AppSettings.getInstance().getBackgroundPlayMode()) {
            case 0:
                if (MusicPlayer.getInstance().isPlaying()) {
                    resumeOnForeground = true;
                    MusicPlayer.getInstance().pause();
                }
                setSuppressPlayback(false);
                break;
            case 1:
                boolean hasOverlay = FloatWindowPermission.hasPermission(this);
                if (hasOverlay) {
                    MusicPlayer.getInstance().startFloatPlay(false);
                } else {
                    FloatWindowPermission.requestPermission(this, true);
                }
                break;
            case 2:
                MusicPlayer.getInstance().setPlaylistMode(PlaylistMode.audio());
                if (!MusicPlayer.getInstance().isPlaying()) {
                    MusicPlayer.getInstance().pause();
                }
                break;
        }
    }

    /**
     * Runs on a pool thread that captures the bundle; decode or queue errors are logged and leave
     * the queue unchanged.
     */
    private void restorePlaylist(Bundle bundle) {
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = bundle.getString("list");
                    List<MediaItem> items = MediaListCodec.decode(json);
                    int position = bundle.getInt("position");
                    MusicPlayer.getInstance().setQueue(items, position);
                } catch (Exception e) {
                    Logger.log(e.toString());
                }
            }
        });
    }

    /**
     * A non-activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is added. The
     * float-related extras are fixed to false.
     */
    public static void startVideo(Context context, boolean autoPlay, boolean playAsAudio) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("KEY_AUTO_PLAY", autoPlay);
        intent.putExtra("KEY_FROM_VIDEO_PLAY_AS_AUDIO", playAsAudio);
        intent.putExtra("KEY_CLOSE_MUTE", false);
        intent.putExtra("KEY_FROM_FLOAT", false);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as startVideo, but marks the launch as coming from the floating window and passes
     * closeMute, which onResume uses to unmute.
     */
    public static void startVideoFromFloat(Context context, boolean autoPlay, boolean playAsAudio, boolean closeMute) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("KEY_AUTO_PLAY", autoPlay);
        intent.putExtra("KEY_FROM_VIDEO_PLAY_AS_AUDIO", playAsAudio);
        intent.putExtra("KEY_CLOSE_MUTE", closeMute);
        intent.putExtra("KEY_FROM_FLOAT", true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void showInitialFragment() {
        showFragment(VideoBookmarkHelper.createFragment(), false);
    }

    /**
     * Replaces whatever fills the controller container, tagged by class simple name. The back
     * stack is used only when isBack is true, which onBackPressed pops first.
     * commitAllowingStateLoss lets this run after state is saved, at the risk of losing the change
     * on recreation.
     */
    @Override
    public void showFragment(BaseFragment fragment, boolean isBack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.video_play_controller_container, fragment, fragment.getClass().getSimpleName());
        if (isBack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Never adds to the back stack, so back does not bring the previous fragment back.
     */
    public void showControllerFragment(VideoControllerFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.video_play_controller_container, fragment, fragment.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    public void removeController() {
        VideoControllerFragment fragment = (VideoControllerFragment) getSupportFragmentManager().findFragmentById(R.id.video_play_controller_container);
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onResultData(ActivityResultData resultData) {
        super.onResultData(resultData);
    }

    /**
     * Request code 10119 marks a return from the permission screen for onRestart to check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10119) {
            returningFromPermission = true;
        }
    }

    public boolean isSuppressed() {
        return suppressPlayback;
    }

    public void setSuppressPlayback(boolean value) {
        suppressPlayback = value;
    }

    public void setFromFloat(boolean fromFloat) {
        this.fromFloat = fromFloat;
    }

    public void setSubtitleDisabled(boolean disable) {
        subtitleDragLayout.setEnabled(!disable);
    }

    public void setBookmarks(List<VideoBookmark> list) {
        overlayView.setVideoBookmarks(list);
    }

    /**
     * Rescales using the speed argument directly, not the stored playbackSpeed.
     */
    public void applySpeed(float speed) {
        ScreenUtil.applyVideoScale(this, textureView, nightModeCover, displayMode, speed, positionLocked);
    }

    public void setPlaybackSpeed(float speed) {
        playbackSpeed = speed;
    }

    public void forwardFrame() {
        playHelper.forwardFrame();
    }

    public void rewindFrame() {
        playHelper.rewindFrame();
    }

    public void playNext() {
        playHelper.playNext();
    }

    public void playPrevious() {
        playHelper.playPrevious();
    }

    public void togglePlayPause() {
        playHelper.togglePlayPause();
    }

    public void updateSurfaceSize(int videoWidth, int videoHeight) {
        ScreenUtil.resizeTexture(this, textureView, videoWidth, videoHeight);
    }

    public void updateHelperState(boolean updateTextureView) {
        playHelper.updateState(updateTextureView);
    }

    public void syncProgress() {
        playHelper.syncProgress();
    }

    public boolean isNightCoverShown() {
        return nightModeCover.getVisibility() == View.VISIBLE;
    }

    public void toggleNightCover() {
        nightModeCover.setVisibility(nightModeCover.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void refreshScreen() {
        ScreenUtil.refresh(this, textureView);
    }

    /**
     * Any exception, such as a ClassCastException when the container holds another fragment type,
     * is logged and turned into null.
     */
    public VideoControllerFragment getControllerFragment() {
        try {
            return (VideoControllerFragment) getSupportFragmentManager().findFragmentById(R.id.video_play_controller_container);
        } catch (Exception e) {
            Logger.logError("MainActivity", e);
            return null;
        }
    }

    /**
     * onKeyDown relies on the null result to fall back to playHelper for volume.
     */
    public VideoControllerFragment findControllerFragment() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            return (VideoControllerFragment) fm.findFragmentById(R.id.video_play_controller_container);
        } catch (Exception e) {
            Logger.logError("MainActivity", e);
            return null;
        }
    }

    /**
     * Example: applyDisplayMode(2, true, false) sets the speed to 1.0, stores mode 2, rescales the
     * texture and tells the helper without a toast.
     */
    public void applyDisplayMode(int mode, boolean isFirstPlay, boolean showToast) {
        if (isFirstPlay) {
            playbackSpeed = 1.0f;
        }
        displayMode = mode;
        ScreenUtil.applyVideoScale(this, textureView, nightModeCover, mode, getPlaybackSpeed(), positionLocked);
        playHelper.onDisplayModeChanged(displayMode, showToast);
    }

    public TextureView getTextureView() {
        return textureView;
    }

    /**
     * Returns the value cached by onPlayerStateChanged, which can lag the player's live position.
     */
    public long getCurrentPosition() {
        return currentPosition;
    }

    public int getPlayState() {
        return playState;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public boolean isPositionLocked() {
        return positionLocked;
    }

    public void setPositionLocked(boolean locked) {
        positionLocked = locked;
    }

    public boolean isPlayAsAudio() {
        return playAsAudio;
    }

    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    public VideoOverlayView getOverlayView() {
        return overlayView;
    }

    public boolean isFromFloat() {
        return fromFloat;
    }
}
