/*
 * Hosts full-screen video playback. It reads launch extras, builds the overlay controller and
 * subtitle views, and hands the shared playback singletons a Surface from the TextureView once
 * that surface exists. Playback state lives in the PlaybackController, PlayerController and
 * MediaSessionController singletons. This activity reacts to their @OnEvent callbacks (prepare,
 * play state, progress, completion, battery, subtitles) and to lifecycle callbacks by pausing,
 * resuming, switching to audio-only or opening a floating window, as the preferences decide. Flags
 * carry state between callbacks: autoPlay set on pause or stop is consumed by onResume, and
 * firstPrepare gates the once-per-item bookmark load and resume prompt.
 */
package com.prisario.music.activity.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;

import com.elift.hdplayer.R;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.base.activity.ActivityHost;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.model.receive.BatteryReceiver;
import com.prisario.music.model.receive.HomeReceiver;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.model.video.ContinuePlayView;
import com.prisario.mediaplayer.model.video.VideoABView;
import com.prisario.mediaplayer.model.video.VideoDisplayView;
import com.prisario.mediaplayer.model.video.VideoOverlayView;
import com.prisario.mediaplayer.subtitle.download.SubtitleInfo;
import com.prisario.mediaplayer.subtitle.view.SubtitleDragLayout;
import com.prisario.mediaplayer.subtitle.view.SubtitleView;
import com.prisario.mediaplayer.view.SurfaceOverlayView;

import app.util3.AppUtils;
import buffer.BufferEndEvent;
import buffer.BufferSpeedEvent;
import buffer.BufferStartEvent;
import app.event.EventBus;
import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;
import app.data.BoolHolder;
import app.data.IndexHolder;
import app.data.ItemFlag;
import app.data.PairHolder;
import app.data.PlaybackResetEvent;
import app.data.PositionedItem;
import app.data.ShapedFlag;
import app.dialog.AutoPlayDialog;
import dialog2.BaseDialog;
import app.event.OnEvent;
import app.gift5.GiftUtils;
import app.ui.model.ItemLayout;
import app.video.ui.ClickDispatcher;
import app.video.ui.TaskRunnable;
import app.model2.MediaItemHolder;
import model.PlayEvent;
import app.model.PositionFlag;
import app.playback3.SettingsChangedEvent;
import app.playback3.TextHolder;
import app.video.overlay.CaptureZoomOverlay;
import app.video.overlay.OverlayPanel;
import app.video.overlay.VideoOverlayController;
import app.picker.ActionRunnable;
import app.play.VideoHelpFirstFragment;
import app.play.VideoPlayMenuFragment;
import app.playback.PlaybackController;
import app.playback2.AudioFocusController;
import app.playback2.PlayerController;
import app.playback2.PlayerManager;
import player.QueueFragment;
import app.playback2.SleepTimer;
import app.ui.misc.PlayerPrefs;
import audio.effect.AppContext;
import app.schedule.AppHelper;
import app.util4.CommonUtils;
import media.session.MediaSessionController;
import app.skin.Theme;
import player.subtitle.MediaItemSource;
import player.subtitle.SubtitleDownloadItem;
import player.subtitle.SubtitleOffsetChangeEvent;
import player.subtitle.SubtitleSettingEvent;
import app.ui.VideoPlayTask;
import app.util4.DensityUtils;
import app.audioeffect.EffectController;
import app.media.query3.MediaItemLoader;
import app.media.scan.MediaHelper;
import app.media4.VideoAspectHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import android.util.TypedValue;

/**
 * The activity is itself added to SleepTimer's listener list in bindView and removed in onDestroy.
 * Its TextureView callbacks feed the rendering surface to PlaybackController.
 */
public class VideoPlayActivity extends BaseActivity implements QueueFragment, TextureView.SurfaceTextureListener {
    public static final int ZERO_INDEX = 0;
    /**
     * Set when the first-run help fragment is opened. onMediaPlayComplete then records
     * completePending instead of calling e_2.q0 immediately.
     */
    public boolean firstTimeVideo;
    /**
     * Only written by onMediaPlayComplete, when a completion with error 5 arrives while
     * firstTimeVideo is set.
     */
    public boolean completePending;
    /**
     * Once true, onResume finishes the activity as soon as AppUtils.needsMediaPermission reports
     * false.
     */
    public boolean pendingPermissionDialog;
    public NativeAdsContainer nativeAdsContainer;
    public LinearLayout nativeAdParent;
    public SubtitleView subtitleView;
    public SubtitleDragLayout subtitleDragLayout;
    public VideoOverlayView videoOverlayView;
    public VideoDisplayView videoDisplayView;
    public VideoOverlayController controller;
    public FrameLayout fitRootLayout;
    /**
     * True between onResume and onPause. backgroundPlay only considers arming the auto-play dialog
     * while this is set.
     */
    public boolean resumed;
    public View nightModeCoverView;
    public int reservedValue;
    public TextureView textureView;
    public long lastActiveTime;
    /**
     * From KEY_FROM_VIDEO_PLAY_AS_AUDIO. When set, onStop and onDestroy switch the player to
     * audio-only instead of pausing or stopping it.
     */
    public boolean playAsAudio;
    public FrameLayout playerParent;
    /**
     * From KEY_CLOSE_MUTE. When true, onResume unmutes the player, but only while the player type
     * index is not 1.
     */
    public boolean closeMute;
    /**
     * Read in onDestroy: when set, the audio-only switch is skipped on the play-as-audio path.
     */
    public boolean playerDetached;
    /**
     * From KEY_FROM_FLOAT. onSurfaceTextureAvailable resumes playback once and then clears it.
     * onMediaPrepared suppresses the continue-play prompt while it is still set.
     */
    public boolean fromFloat;
    /**
     * Makes the background-play branch of backgroundPlay run at most once per resume. onResume
     * clears it again.
     */
    public boolean isBackgroundPlayHandled;
    public HomeReceiver homeReceiver;
    public BatteryReceiver batteryReceiver;
    /**
     * Armed by backgroundPlay when no panel is up. The next onResume shows the AutoPlayDialog if
     * key_ask_auto_play is still true and overlay permission is granted.
     */
    public boolean showAutoPlayDialog;
    public boolean openWithPermission;
    /**
     * Passed to VideoAspectHelper.applyAspectRatio. It is reset to false whenever the current
     * item's title changes.
     */
    public boolean mirrored = false;
    /**
     * Starts from the launch extra and is set again whenever playback is paused on leaving.
     * onResume clears it, and resumes playback if nothing is active and the state was not restored
     * after a kill.
     */
    public boolean autoPlay = false;
    /**
     * From KEY_FROM_MUSIC_PLAY, which launch does not put. onMediaPrepared sets it to true after
     * its first long-item check, so later prepares pass the play-as-audio test.
     */
    public boolean fromMusicPlay = false;
    /**
     * Mirrors the last completion flag. While it is true, the progress saved in onStop and
     * onDestroy is 0, so the next start begins at the top.
     */
    public boolean playCompleted = false;
    /**
     * Key into VideoAspectHelper.ratioIcons and ratioLabels. It must stay a key present in those
     * maps, because setAspectRatio unboxes the looked-up value.
     */
    public String aspectRatio = "best_fit";
    /**
     * Zoom factor passed to applyAspectRatio. setAspectRatio resets it to 1.0 when called with
     * resetScale.
     */
    public float currentScale = 1.0f;
    /**
     * True until the first onMediaPrepared for an item. It gates loadData(item) and the
     * continue-play prompt, and onMediaItemChanged sets it true again when the title changes.
     */
    public boolean firstPrepare = true;
    /**
     * Set when the result for request 10119 arrives. onRestart needs it together with
     * GiftUtils.cachedFlag before posting VideoPlayTask 0.
     */
    public boolean overlayPermissionResult = false;
    public boolean autoPaused = false;
    /** Whether the video was playing when the subtitle search stopped it; the search resumes it. */
    public boolean pausedForDialog;
    /** Set when leaving the video player for the music player (play as audio). */
    public boolean switchToMusic;
    /** Sleep timer state and end time, written by SleepTimer for the timing display. */
    public int sleepState;
    public long sleepRemaining;
    /** Main-thread handler for work the player posts from its gesture and click handlers. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Item whose subtitles are bound. onMediaItemChanged compares its title with the incoming
     * item, so it must be non-null by then; bindView sets it from PlaybackController.
     */
    public MediaItem currentItem = null;
    /**
     * Last queue JSON written by loadDataInBackgroundThread. The file is rewritten only when the
     * new JSON differs from this string.
     */
    public String cachedJson = "";
    /**
     * Restored from the saved bundle, where onSaveInstanceState always stores true. While it is
     * set, onResume will not auto-resume playback.
     */
    public boolean backgroundKilled = false;

    /**
     * Starts the player with auto-play on and every other extra off. KEY_FROM_MUSIC_PLAY is left
     * out, so it reads false.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("KEY_AUTO_PLAY", true);
        intent.putExtra("KEY_FROM_VIDEO_PLAY_AS_AUDIO", false);
        intent.putExtra("KEY_CLOSE_MUTE", false);
        intent.putExtra("KEY_FROM_FLOAT", false);
        intent.putExtra("KEY_OPEN_WITH_PERMISSION", false);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context
        // such as a service or the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public final boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            autoPlay = intent.getBooleanExtra("KEY_AUTO_PLAY", true);
            playAsAudio = intent.getBooleanExtra("KEY_FROM_VIDEO_PLAY_AS_AUDIO", false);
            closeMute = intent.getBooleanExtra("KEY_CLOSE_MUTE", false);
            fromFloat = intent.getBooleanExtra("KEY_FROM_FLOAT", false);
            fromMusicPlay = intent.getBooleanExtra("KEY_FROM_MUSIC_PLAY", false);
            openWithPermission = intent.getBooleanExtra("KEY_OPEN_WITH_PERMISSION", false);
        }
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    public final boolean isImmersiveNavigationBar() {
        return true;
    }

    @Override
    public final void bindView(View view, Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CommonUtils.addSystemUiFlags(VideoPlayActivity.this, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        AppUtils.applyNotchFlags(VideoPlayActivity.this);
        VideoAspectHelper.setImmersive(this, true);

        // Preference 1 locks to sensor portrait and 2 to sensor landscape. Any other value follows
        // the sensor freely.
        int orientation = PlayerPrefs.getInstance().getScreenOrientation();
        switch (orientation) {
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
        }

        fitRootLayout = findViewById(R.id.fl_play_fit_root);
        ViewCompat.setOnApplyWindowInsetsListener(fitRootLayout, new MediaItemLoader(true, 4));

        playerParent = findViewById(R.id.player_parent);
        subtitleDragLayout = findViewById(R.id.player_subtitle_drag_layout);
        subtitleView = findViewById(R.id.player_subtitle_view);
        videoOverlayView = findViewById(R.id.video_overlay_view);
        videoDisplayView = findViewById(R.id.video_display_view);

        SurfaceOverlayView surfaceView = findViewById(R.id.surface_overlay_view);
        VideoABView abView = findViewById(R.id.video_ab_view);

        // The controller owns every overlay panel. The six registered here are unregistered
        // one-for-one in onDestroy, so adding a panel means touching both places.
        controller = new VideoOverlayController(this, videoOverlayView, videoDisplayView, surfaceView);
        EventBus.getDefault().register(controller.queueOverlay);
        EventBus.getDefault().register(controller.bookmarkPanel);

        // Primes the subtitle panel with the current item before it is registered, so it has an
        // item before any event arrives.
        controller.subtitlePanel.onMusicChanged(new MediaItemHolder(PlaybackController.getInstance().getCurrentItem()));
        EventBus.getDefault().register(controller.subtitlePanel);
        EventBus.getDefault().register(controller.equalizerPanel);

        EventBus.getDefault().register(controller.fastSeekOverlay);
        EventBus.getDefault().register(controller.aspectRatioPanel);

        // Brightness is restored only when remembering is on (the default). The -1 fallback means
        // nothing was saved, so the system brightness is left alone.
        if (PlayerPrefs.getInstance().prefs.getBoolean("video_setting_remember_brightness", true)) {
            float brightness = PlayerPrefs.getInstance().prefs.getFloat("preference_play_brightness", -1.0f);
            if (brightness >= 0.0f) {
                OverlayPanel.setBrightness(this, brightness);
            }
        }

        nativeAdParent = findViewById(R.id.player_native_ad_container_parent);
        nativeAdsContainer = findViewById(R.id.player_native_ad_container);

        int scr_w = CommonUtils.getScreenShortSide(VideoPlayActivity.this);
        int lay_w = DensityUtils.dpToPx(VideoPlayActivity.this, 200f);
        // The ad box is at least 200dp on each side and otherwise two thirds by one half of the
        // screen's short side. With a 1080px short side and 200dp = 600px, width is max(720, 600)
        // = 720 and height is max(540, 600) = 600.
        int width = Math.max(scr_w * 2 / 3, lay_w);
        int height = Math.max(scr_w / 2, lay_w);
        ViewGroup.LayoutParams lp = nativeAdsContainer.getLayoutParams();
        if (lp != null) {
            // Layout params are reassigned only on a real change, which avoids an extra layout
            // pass.
            if (lp.width != width || lp.height != height) {
                lp.width = width;
                lp.height = height;
                nativeAdsContainer.setLayoutParams(lp);
            }
        }
        View closeNativeBtn = findViewById(R.id.image_close_native_ad);
        closeNativeBtn.setOnClickListener(new ClickDispatcher(this, 7));
        nightModeCoverView = view.findViewById(R.id.night_mode_cover_view);
        nightModeCoverView.setVisibility(View.GONE);

        textureView = view.findViewById(R.id.texture);
        // Rendering starts only once onSurfaceTextureAvailable delivers the surface; until then
        // the player has no video target.
        textureView.setSurfaceTextureListener(this);

        // With remembering off, the ratio is forced back to best_fit and written to the
        // preferences, so a stale stored ratio cannot apply later.
        boolean rememberAspect = PlayerPrefs.getInstance().prefs.getBoolean("video_setting_remember_aspect_ratio", false);
        if (rememberAspect) {
            aspectRatio = PlayerPrefs.getInstance().prefs.getString("video_aspect_ratio_new", "best_fit");
        } else {
            aspectRatio = "best_fit";
            PlayerPrefs.getInstance().setAspectRatio(aspectRatio);
        }

        // Zero size and zero alpha keep the texture invisible until onMediaPrepared sizes it and
        // sets its alpha to 1.
        resetVideoLayout();

        boolean playbackActive = PlaybackController.getInstance().isPlaybackActive();
        MediaItem currentItem = PlaybackController.getInstance().getCurrentItem();
        // Position 1 is used so onMediaPlayStateChanged does not skip this initial sync, which
        // sets the subtitle playing state and may hide the ad.
        onMediaPlayStateChanged(new PositionedItem(1, currentItem, playbackActive));

        this.currentItem = PlaybackController.getInstance().getCurrentItem();

        // On first use the help fragment is shown without a back-stack entry. firstTimeVideo then
        // changes how onMediaPlayComplete handles error 5.
        if (PlayerPrefs.getInstance().prefs.getBoolean("first_time_video", true)) {
            android.support.v4.media.b_2.s(PlayerPrefs.getInstance().prefs, "first_time_video", false);
            firstTimeVideo = true;
            openFragment(new VideoHelpFirstFragment(), false);
        }

        ArrayList listeners = SleepTimer.getInstance().listeners;
        // The contains check keeps the listener from being added twice if bindView runs again on
        // the same instance.
        if (!listeners.contains(this)) {
            listeners.add(this);
        }

        // The presence of subtitle_color serves as the marker that defaults have been written, so
        // the defaults below are seeded only once per preference store.
        if (!PlayerPrefs.getInstance().prefs.contains("subtitle_color")) {
            PlayerPrefs.getInstance().prefs.edit().putInt("subtitle_color", 0xFFFFFFFF).apply();
            PlayerPrefs.getInstance().prefs.edit().putInt("subtitle_size", 16).apply();
            PlayerPrefs.getInstance().prefs.edit().putInt("subtitle_alignment", 1).apply();
            PlayerPrefs.getInstance().prefs.edit().putFloat("subtitle_alpha", 1.0f).apply();
            PlayerPrefs.getInstance().prefs.edit().putInt("subtitle_background_color", 0x00000000).apply();
            PlayerPrefs.getInstance().prefs.edit().putFloat("subtitle_background_alpha", 1.0f).apply();
            PlayerPrefs.getInstance().prefs.edit().putInt("subtitle_border_color", 0x00000000).apply();
            PlayerPrefs.getInstance().prefs.edit().putInt("subtitle_border_size", 20).apply();
            android.support.v4.media.b_2.s(PlayerPrefs.getInstance().prefs, "subtitle_shadow_enable", false);
        }
        // Applies the stored subtitle style right away rather than waiting for a settings event.
        onSubtitleSettingChanged(new SubtitleSettingEvent());
        updateSubtitleMedia();
        homeReceiver = new HomeReceiver();
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        int sdkInt = Build.VERSION.SDK_INT;
        // From API 26 the receivers are registered through the not-exported helper; older versions
        // use plain registerReceiver. onDestroy unregisters both when non-null.
        if (sdkInt >= Build.VERSION_CODES.O) {
            com.google.firebase.concurrent.Api26Impl.registerNotExported(this, homeReceiver, homeFilter);
        } else {
            registerReceiver(homeReceiver, homeFilter);
        }
        batteryReceiver = new BatteryReceiver();
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        if (sdkInt >= Build.VERSION_CODES.O) {
            com.google.firebase.concurrent.Api26Impl.registerNotExported(this, batteryReceiver, batteryFilter);
        } else {
            registerReceiver(batteryReceiver, batteryFilter);
        }

        // For a permission-driven launch, pendingPermissionDialog makes onResume finish the
        // activity once the media permission is no longer needed.
        if (openWithPermission) {
            com.bumptech.glide.e_2.q0(this);
            pendingPermissionDialog = true;
        }
    }

    /**
     * Re-binds subtitles to currentItem. It is called after bindView, on item changes and after
     * all-files access is granted; the null guard covers calls before the views exist.
     */
    public final void updateSubtitleMedia() {
        if (subtitleDragLayout != null && subtitleView != null) {
            subtitleDragLayout.setMediaItem(currentItem);
            AppHelper.bindSubtitle(currentItem, subtitleView);
        }
    }

    @Override
    public final boolean isNavigationBarWhite(Theme theme) {
        return false;
    }

    @Override
    public final boolean isUseBlackStatusTextBar(Theme theme) {
        return false;
    }

    @Override
    public final void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    public final void finish() {
        super.finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (pendingPermissionDialog && !AppUtils.needsMediaPermission(VideoPlayActivity.this)) {
            finish();
            return;
        }
        resumed = true;

        if (showAutoPlayDialog && PlayerPrefs.getInstance().prefs.getBoolean("key_ask_auto_play", true)
                && Settings.canDrawOverlays(this)) {
            new AutoPlayDialog().show(getSupportFragmentManager(), "DialogVideoAutoPlay");
            android.support.v4.media.b_2.s(PlayerPrefs.getInstance().prefs, "key_ask_auto_play", false);
        }

        isBackgroundPlayHandled = false;
        // The auto-resume and unmute only happen while the player type index is not 1.
        if (PlaybackController.getInstance().playerType.index != 1) {
            if (autoPlay) {
                autoPlay = false;
                // backgroundKilled stops the auto-resume after the process was killed and the
                // state restored.
                if (!PlaybackController.getInstance().isPlaybackActive() && !backgroundKilled) {
                    PlaybackController.getInstance().resumePlayback();
                }
            }
            if (closeMute) {
                PlayerController.getInstance().setMuted(false);
            }
        }
        BaseFragment fragment = getControllerFragment();
        if (fragment != null && fragment instanceof VideoPlayMenuFragment) {
            VideoPlayMenuFragment menuFragment = (VideoPlayMenuFragment) fragment;
            int currentVolume = AudioFocusController.getInstance().getVolume();
            int maxVolume = VideoPlayMenuFragment.maxVolume;
            if (currentVolume == maxVolume) {
                // At the maximum the seek bar also shows the boosted part
                EffectController.getInstance();
                // Above the maximum the bar shows the loudness-enhancer share. With max 15 and
                // progress 0.4, the bar gets 15 + (int)(6.0) = 21, and the label shows 21 /
                // volumeStep in integer division.
                int boostedVolume = maxVolume + (int) (EffectController.getLoudnessEnhancerProgress() * maxVolume);
                menuFragment.volumeSeekBar.setProgress(boostedVolume);
                menuFragment.volumeValueView.setText(String.valueOf(boostedVolume / menuFragment.volumeStep));
            } else {
                menuFragment.volumeSeekBar.setProgress(currentVolume);
                menuFragment.volumeValueView.setText(String.valueOf(currentVolume / menuFragment.volumeStep));
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
        loadData(null);
        // Before Android N, leaving always pauses active playback and sets autoPlay so onResume
        // restarts it. From N on, this happens only when isMultiWindowMode() says multi-window but
        // the system reports it is no longer in that mode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (PlaybackController.getInstance().isPlaybackActive()) {
                autoPlay = true;
                PlaybackController.getInstance().pausePlayback();
            }
        } else if (isMultiWindowMode() && !isInMultiWindowMode()) {
            setInMultiWindowMode(false);
            if (PlaybackController.getInstance().isPlaybackActive()) {
                autoPlay = true;
                PlaybackController.getInstance().pausePlayback();
            }
            autoPaused = false;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        PlayerController.getInstance().saveProgress(playCompleted ? 0 : PlayerController.getInstance().getPosition());
        if (PlaybackController.getInstance().playerType.index == 1) {
            // Playing as audio hands playback to the audio-only context and returns early, so
            // playback keeps running without the pause below.
            if (playAsAudio && PlaybackController.getInstance().isPlaybackActive()) {
                PlaybackController.getInstance().switchPlayerType(AppContext.audioOnly(), true);
                return;
            }
            // A started count of zero from the lifecycle tracker means no other activity of the
            // app is started. Only then is playback paused, with autoPlay armed for the return.
            if (ActivityLifecycleTracker.getInstance().startedCount.get() == 0) {
                if (PlaybackController.getInstance().isPlaybackActive()) {
                    autoPlay = true;
                    PlaybackController.getInstance().pausePlayback();
                }
                autoPaused = false;
            }
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        if (overlayPermissionResult && GiftUtils.cachedFlag) {
            GiftUtils.cachedFlag = false;
            getContentView().postDelayed(new VideoPlayTask(this, 0), 500L);
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On regaining focus, immersive mode is turned on exactly when the overlay controls are
        // hidden.
        if (hasFocus) {
            if (videoOverlayView != null) {
                VideoAspectHelper.setImmersive(this, !videoOverlayView.controlsVisible);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (PlaybackController.getInstance().playerType.index == 1) {
            // Without play-as-audio the session is released and the player switched to an empty
            // context before pausing, restoring the volume, cancelling the sleep timer and
            // stopping.
            if (!playAsAudio) {
                MediaSessionController.getInstance().release();
                PlaybackController.getInstance().switchPlayerType(AppContext.empty(), true);
                if (PlaybackController.getInstance().isPlaybackActive()) {
                    PlaybackController.getInstance().pausePlayback();
                }
                PlayerController.getInstance().restoreVolume();
                PlayerController.getInstance().cancelSleepTimer();
                PlaybackController.getInstance().stop();
            } else {
                // In play-as-audio mode the position is saved and playback moves to the audio-only
                // context unless playerDetached is set.
                PlayerController.getInstance().saveProgress(playCompleted ? 0 : PlayerController.getInstance().getPosition());
                if (!playerDetached) {
                    PlaybackController.getInstance().switchPlayerType(AppContext.audioOnly(), true);
                }
            }
        }
        EventBus.getDefault().unregister(controller.queueOverlay);
        EventBus.getDefault().unregister(controller.bookmarkPanel);
        EventBus.getDefault().unregister(controller.subtitlePanel);
        EventBus.getDefault().unregister(controller.equalizerPanel);
        EventBus.getDefault().unregister(controller.fastSeekOverlay);
        EventBus.getDefault().unregister(controller.aspectRatioPanel);
        SleepTimer.getInstance().listeners.remove(this);
        if (homeReceiver != null) unregisterReceiver(homeReceiver);
        if (batteryReceiver != null) unregisterReceiver(batteryReceiver);
    }

    @Override
    public final boolean onHandleBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            return false;
        }
        boolean handled = false;
        VideoOverlayController c = controller;
        // Only aspectRatioPanel and equalizerPanel are null-checked here; the other panels are
        // dereferenced directly.
        if (c.aspectRatioPanel != null && c.aspectRatioPanel.v()) {
            c.aspectRatioPanel.g();
            handled = true;
        } else if (c.queueOverlay.v()) {
            c.queueOverlay.g();
            handled = true;
        } else if (c.speedOverlay.v()) {
            c.speedOverlay.g();
            handled = true;
        } else if (c.bookmarkPanel.v()) {
            c.bookmarkPanel.g();
            handled = true;
        } else if (c.sleepOverlay.v()) {
            c.sleepOverlay.g();
            handled = true;
        } else if (c.captureOverlay.v()) {
            c.captureOverlay.g();
            handled = true;
        } else if (c.subtitlePanel.v()) {
            c.subtitlePanel.g();
            handled = true;
        } else if (c.equalizerPanel != null && c.equalizerPanel.v()) {
            c.equalizerPanel.g();
            handled = true;
        } else if (c.sleepTimerOverlay.v()) {
            c.sleepTimerOverlay.g();
            handled = true;
        } else if (c.ratioPanel.v()) {
            c.ratioPanel.g();
            handled = true;
        } else if (c.syncPanel.v()) {
            c.syncPanel.g();
            handled = true;
        } else if (c.fastSeekOverlay.v()) {
            c.fastSeekOverlay.g();
            handled = true;
        }
        return handled;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // backgroundKilled is always written as true. A restore therefore marks the instance as
        // recreated, which stops onResume from auto-resuming.
        super.onSaveInstanceState(outState);
        try {
            outState.putInt("position", PlaybackController.getInstance().getCurrentIndex());
            outState.putInt("progress", PlaybackController.getInstance().getPosition());
            outState.putBoolean("isInMultiWindowMode", isMultiWindowMode());
            outState.putString("playlistName", PlaybackController.getInstance().title);
            outState.putBoolean("backgroundKilled", true);
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Read before the try block, so the flag is kept even if the later restore steps throw.
        backgroundKilled = savedInstanceState.getBoolean("backgroundKilled", false);
        try {
            // The whole bundle goes to TaskRunnable 5 on the IO executor, so that work happens off
            // the main thread.
            AppHelper.getIoExecutor().execute(new TaskRunnable(5, this, savedInstanceState));
            setInMultiWindowMode(savedInstanceState.getBoolean("isInMultiWindowMode"));
            PlaybackController.getInstance().title = savedInstanceState.getString("playlistName", "");
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public final Object loadDataInBackgroundThread(Object object) {
        List<MediaItem> items = PlaybackController.getInstance().getQueueItems(false);
        String json;
        // An empty or null queue becomes "", so a queue that empties overwrites the file once and
        // is then skipped while it stays empty.
        if (CommonUtils.isEmptyCollection(items)) {
            json = "";
        } else {
            JSONArray array = new JSONArray();
            try {
                for (MediaItem item : items) {
                    JSONObject itemObject = new JSONObject();
                    // The JSON keys follow a fixed schema that does not match the MediaItem field
                    // names one-to-one; each key takes exactly the field written beside it.
                    itemObject.put("local_id", item.mediaId);
                    itemObject.put("_id", item.trackNumber);
                    itemObject.put("title", item.displayName);
                    itemObject.put("path", item.title);
                    itemObject.put("size", item.fileSize);
                    itemObject.put("duration", item.bucketId);
                    itemObject.put("album", item.album);
                    itemObject.put("albumId", item.addedTime);
                    itemObject.put("albumNetPath", item.folderName);
                    itemObject.put("lrcPath", item.lyricPath);
                    itemObject.put("recentPlayTime", item.duration);
                    itemObject.put("rememberTime", item.bitsPerSample);
                    itemObject.put("dateTaken", item.modifiedTime);
                    itemObject.put("width", item.channels);
                    itemObject.put("height", item.sampleRate);
                    array.put(itemObject);
                }
            } catch (Exception e) {
                // keep the items serialized so far
            }
            json = array.toString();
        }
        // Persist the current queue when it has changed
        try {
            // Comparing against cachedJson skips identical rewrites. cachedJson is updated before
            // the write, so a failed write is not retried until the queue changes.
            if (!json.equals(cachedJson)) {
                this.cachedJson = json;
                AppUtils.writeTempListFile(VideoPlayActivity.this, json);
            }
        } catch (Exception e) {
            // ignored
        }
        List resultList = new ArrayList<>();
        if (object != null) {
            return com.bumptech.glide.e_2.c0(((MediaItem) object).mediaId);
        }
        return resultList;
    }

    @Override
    public final void onDataLoaded(Object key, Object result) {
        if (key != null) {
            List bookmarks = (List) result;
            videoOverlayView.setVideoBookmarks(bookmarks);
        }
    }

    @Override
    public final void openFragment(ActivityHost fragment, boolean checkExisting) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.video_play_controller_container, fragment, fragment.getClass().getSimpleName());
        if (checkExisting) {
            transaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets this run after onSaveInstanceState without throwing; the
        // change may then be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            BaseFragment fragment = getControllerFragment();
            if (fragment != null && fragment instanceof VideoPlayMenuFragment) {
                ((VideoPlayMenuFragment) fragment).stepVolume(true);
            } else {
                controller.adjustVolume(true);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            BaseFragment fragment = getControllerFragment();
            if (fragment != null && fragment instanceof VideoPlayMenuFragment) {
                ((VideoPlayMenuFragment) fragment).stepVolume(false);
            } else {
                controller.adjustVolume(false);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns whatever fragment currently occupies the controller container, or null if there is
     * none or the cast fails.
     */
    public final BaseFragment getControllerFragment() {
        try {
            return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.video_play_controller_container);
        } catch (Exception e) {
            LogUtil.error("MainActivity", e);
            return null;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result for request 10001 closes the activity whatever was granted.
        if (requestCode == 10001) {
            finish();
        }
    }

    /**
     * True only when the seek bar holds exactly two range points; updateABView uses it to enable
     * the apply button.
     */
    public final boolean canApplyRepeat() {
        return controller.overlay.seekBar.rangePoints.size() == 2;
    }

    /**
     * Hiding just hides the view. Showing resets it to the display state, enables apply only when
     * canApplyRepeat holds, and, with repeat off and the B label still reading "B", clears
     * pointBSet.
     */
    public final void updateABView(boolean show) {
        VideoOverlayView overlayView = controller.overlay;
        int visibility = show ? View.VISIBLE : View.GONE;
        VideoABView abView = overlayView.abView;
        abView.setVisibility(visibility);
        if (show) {
            abView.displayRoot.setVisibility(View.VISIBLE);
            abView.resetContainer.setVisibility(View.GONE);
            boolean enabled = abView.activity.canApplyRepeat();
            abView.applyText.setEnabled(enabled);
            abView.resetting = false;
            if (!PlayerController.getInstance().abRepeatOn && "B".equals(abView.textB.getText().toString())) {
                abView.pointBSet = false;
            }
        }
    }

    @Override
    public final void onCustomEvent(Object event) {
        if (event instanceof TextHolder) {
            final TextHolder holder = (TextHolder) event;
            subtitleView.showText(holder.text);
        } else if (event instanceof SettingsChangedEvent) {
            this.onSubtitleSettingChanged(new SubtitleSettingEvent());
        } else if (event instanceof PlaybackResetEvent) {
            // A playback reset re-applies the current ratio, resetting the zoom only while
            // firstPrepare is still true.
            setAspectRatio(aspectRatio, firstPrepare, false);
        } else if (event instanceof BufferStartEvent) {
            controller.overlayPanel2.b();
        } else if (event instanceof BufferEndEvent) {
            controller.overlayPanel2.g();
        } else if (event instanceof BufferSpeedEvent) {
            final BufferSpeedEvent e = (BufferSpeedEvent) event;
            VideoOverlayController ctrl = controller;
            String speed = e.speedText;
            OverlayPanel infoPanel = ctrl.overlayPanel2;
            // The speed text is stored and shown only while the panel's v() check passes.
            if (infoPanel != null && infoPanel.v()) {
                infoPanel.tipValue = speed;
                TextView speedView = infoPanel.textView;
                if (speedView != null) {
                    speedView.setText(speed);
                }
            }
        } else if (event instanceof ItemLayout) {
            final ItemLayout e = (ItemLayout) event;
            SubtitleDragLayout drag = subtitleDragLayout;
            // The layout's visible flag decides whether the subtitle must stay clear of the
            // reported area.
            drag.hasBounds = e.visible;

            int bottomValue = e.height;
            // A positive height becomes the minimum bottom margin: height minus 8dp in landscape,
            // height plus 24dp in portrait. At density 2 with height 150px, that gives 134 or 198.
            // Zero or negative heights are copied as-is.
            if (bottomValue > 0) {
                boolean landscape = CommonUtils.isLandscape(drag.getContext());
                if (landscape) {
                    drag.minBottomMargin = bottomValue - DensityUtils.dpToPx(drag.getContext(), 8f);
                } else {
                    drag.minBottomMargin = DensityUtils.dpToPx(drag.getContext(), 24f) + bottomValue;
                }
            } else {
                drag.minBottomMargin = bottomValue;
            }

            drag.minTopMargin = e.width;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) drag.subtitleView.getLayoutParams();
            int currentBottom = params.bottomMargin;
            int currentTop = params.topMargin;

            // Dock side 2 keeps the subtitle against the bottom margin; any other side uses the
            // top margin.
            if (drag.dockSide == 2) {
                if (drag.hasBounds) {
                    // With bounds active, a margin below the minimum is pushed up to it and the
                    // opposite margin zeroed. Without bounds, a saved margin other than -1 is put
                    // back.
                    if (currentBottom < drag.minBottomMargin) {
                        params.topMargin = 0;
                        params.bottomMargin = drag.minBottomMargin;
                    }
                } else if (drag.savedBottomMargin != -1) {
                    params.bottomMargin = drag.savedBottomMargin;
                }
            } else {
                if (drag.hasBounds) {
                    if (currentTop < drag.minTopMargin) {
                        params.topMargin = drag.minTopMargin;
                        params.bottomMargin = 0;
                    }
                } else if (drag.savedTopMargin != -1) {
                    params.topMargin = drag.savedTopMargin;
                }
            }

            drag.subtitleView.setLayoutParams(params);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public final void resetVideoLayout() {
        // Zero width and height plus alpha 0 hide the texture so the previous item's frame does
        // not show at the wrong size. onMediaPrepared restores both.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        lp.height = 0;
        lp.width = 0;
        textureView.setLayoutParams(lp);
        textureView.setAlpha(0f);
    }

    /**
     * The controls are hidden and their pending auto-hide cancelled first. Then the status bar is
     * hidden with sticky immersion and the navigation flag cleared, before bookmarkPanel.b() is
     * called.
     */
    public final void enterImmersive() {
        VideoOverlayController ctrl = controller;
        VideoOverlayView vov = ctrl.overlay;
        if (vov.controlsVisible) {
            vov.hideControls(true);
            vov.cancelHide();
        }
        VideoPlayActivity activity = ctrl.activity;
        CommonUtils.addSystemUiFlags(activity, View.SYSTEM_UI_FLAG_FULLSCREEN);
        CommonUtils.clearSystemUiFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        CommonUtils.addSystemUiFlags(activity, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        ctrl.bookmarkPanel.b();
    }

    /**
     * Same sequence as enterImmersive, but uses VideoAspectHelper immersion and calls
     * equalizerPanel.b().
     */
    public final void showEqualizer() {
        VideoOverlayController ctrl = controller;
        VideoOverlayView vov = ctrl.overlay;
        if (vov.controlsVisible) {
            vov.hideControls(true);
            vov.cancelHide();
        }
        VideoAspectHelper.setImmersive(ctrl.activity, true);
        ctrl.equalizerPanel.b();
    }

    /**
     * Same sequence as showEqualizer, ending with subtitlePanel.b().
     */
    public final void showSubtitleSettings() {
        VideoOverlayController ctrl = controller;
        VideoOverlayView vov = ctrl.overlay;
        if (vov.controlsVisible) {
            vov.hideControls(true);
            vov.cancelHide();
        }
        VideoAspectHelper.setImmersive(ctrl.activity, true);
        ctrl.subtitlePanel.b();
    }

    // Shows how much of the current item is left to play
    public final void updateRemainingTime() {
        VideoOverlayView vov = controller.overlay;
        vov.timingParent.setVisibility(View.VISIBLE);
        // bucketId is treated as the item's length here. For example, 600000 minus a position of
        // 150000 leaves 450000 for formatDurationShort. onMusicProgressChanged calls this on every
        // progress tick while the sleep timer is active.
        String remaining = app.thread.CommonUtils.formatDurationShort(PlaybackController.getInstance().getCurrentItem().bucketId
                - PlaybackController.getInstance().getPosition());
        vov.timingText.setText(remaining);
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        AppContext ctx = AppContext.withSurface(new Surface(surface));
        PlaybackController.getInstance().switchPlayerType(ctx, true);
        MediaItem currentItem = PlaybackController.getInstance().getCurrentItem();
        onMediaPrepared(new ItemFlag(currentItem, false));
        if (fromFloat) {
            if (!PlaybackController.getInstance().isPlaybackActive()) {
                PlaybackController.getInstance().resumePlayback();
            }
            fromFloat = false;
        }
        // When playing as audio but paused, setProgress is called with the current position and
        // false, so the new surface gets a frame at that point.
        if (!PlaybackController.getInstance().isPlaybackActive() && playAsAudio) {
            PlaybackController.getInstance().setProgress(PlaybackController.getInstance().getPosition(), false);
        }
    }

    @OnEvent
    public void onSubtitleSettingChanged(SubtitleSettingEvent e) {
        SubtitleView view = subtitleView;
        int color = PlayerPrefs.getInstance().prefs.getInt("subtitle_color", 0xFFFFFFFF);
        float alpha = PlayerPrefs.getInstance().prefs.getFloat("subtitle_alpha", 1.0f);
        float textAlpha;
        if (alpha < 0.0f) {
            textAlpha = 0.0f;
        } else {
            textAlpha = alpha;
        }
        view.setTextColor(color & 0xffffff | (int) ((textAlpha > 1.0f ? 1.0f : textAlpha) * 255.0f) << 24);
        TextView outlineView = view.outlineView;
        int outlineTextColor = outlineView.getCurrentTextColor();
        if (alpha < 0.0f) {
            alpha = 0.0f;
        }
        // The outline keeps its current RGB and takes the same alpha as the text.
        outlineView.setTextColor(outlineTextColor & 0xffffff | (int) ((alpha > 1.0f ? 1.0f : alpha) * 255.0f) << 24);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, PlayerPrefs.getInstance().prefs.getInt("subtitle_size", 16));
        subtitleDragLayout.setAlignment(PlayerPrefs.getInstance().prefs.getInt("subtitle_alignment", 1));
        subtitleView.setVisibility(PlayerPrefs.getInstance().isSubtitleEnabled() ? View.VISIBLE : View.GONE);

        //Background
        int backgroundColor = PlayerPrefs.getInstance().prefs.getInt("subtitle_background_color", 0x00000000);
        float backgroundAlpha = PlayerPrefs.getInstance().prefs.getFloat("subtitle_background_alpha", 1.0f);
        subtitleView.backgroundColor = backgroundColor;
        subtitleView.backgroundAlpha = backgroundAlpha;
        // The background is redrawn only when one is already set; otherwise the new values wait in
        // the fields.
        if (subtitleView.backgroundSet) {
            subtitleView.applyBackground();
        }

        //Outline
        int borderColor = PlayerPrefs.getInstance().prefs.getInt("subtitle_border_color", 0x00000000);
        // The stroke width is stored on the view and set on the outline paint. The 10 fallback
        // applies only when the key is missing, since first run seeds 20.
        int borderSize = subtitleView.strokeWidth = PlayerPrefs.getInstance().prefs.getInt("subtitle_border_size", 10);
        subtitleView.outlineView.setTextColor(borderColor);
        subtitleView.outlinePaint.setStrokeWidth(borderSize);
        subtitleView.postInvalidate();

        boolean shadowEnable = PlayerPrefs.getInstance().prefs.getBoolean("subtitle_shadow_enable", false);
        int shadowValue = PlayerPrefs.getInstance().prefs.getInt("subtitle_shadow_size", 5);

        // Integer.MIN_VALUE is 0x80000000, a half-transparent black shadow; 0 makes the shadow
        // fully transparent.
        subtitleView.setShadowLayer(2.0f, 5.0f, 0.0f, shadowEnable ? Integer.MIN_VALUE : 0);
        subtitleDragLayout.setEnabled(PlayerPrefs.getInstance().isSubtitleEnabled());
    }

    @OnEvent
    public void onSubtitleLoadResult(MediaItemSource source) {
        MediaHelper result = source.source;
        // The view is bound even when result is null.
        subtitleView.bind(source.item, result);
        MediaItem sourceItem = source.item;
        // Only hidden items get lyricPath updated in memory and are handed to the IO executor,
        // which saves it into the hidden list.
        if (sourceItem != null && sourceItem.hidden && result != null) {
            sourceItem.lyricPath = (String) result.first;
            AppHelper.getIoExecutor().execute(new TaskRunnable(6, this, sourceItem));
        }
        subtitleDragLayout.setEnabled(PlayerPrefs.getInstance().isSubtitleEnabled());
    }

    @OnEvent
    public void onSubtitleDownloadResult(SubtitleDownloadItem result) {
        String path = result.filePath;
        SubtitleInfo info = result.info;
        if (path != null) {
            app.thread.CommonUtils.showToastSafe(this, 0, getString(R.string.subtitle_download_succeed, info.name));
        } else {
            app.thread.CommonUtils.showToastSafe(this, 0, getString(R.string.subtitle_download_failed, info.name));
        }
        app.thread.CommonUtils.renameMediaItem(result.request.mediaItem, path);
        BaseDialog.dismissForActivity(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10119 only records the result. onRestart acts on it when the activity comes
        // back.
        if (requestCode == 10119) {
            overlayPermissionResult = true;
        }
        // isExternalStorageManager exists from Android R. Once all-files access is granted, the
        // subtitle binding is refreshed so local files can be found.
        if (requestCode == 111 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                updateSubtitleMedia();
            }
        }
    }

    /**
     * Applies the ratio to the texture with the current scale and mirror, then updates the ratio
     * icon. With showTip, the label is shown at 36sp in the zoom overlay.
     */
    public final void setAspectRatio(String aspect, boolean resetScale, boolean showTip) {
        if (resetScale) {
            this.currentScale = 1.0f;
        }

        this.aspectRatio = aspect;
        VideoAspectHelper.applyAspectRatio(this, this.textureView, aspect, this.currentScale, this.mirrored);
        VideoOverlayView overlayView = controller.overlay;
        ImageView ratioIcon = overlayView.scaleView;
        if (ratioIcon != null) {
            ratioIcon.setImageResource((Integer) VideoAspectHelper.ratioIcons.get(aspectRatio));
            if (showTip) {
                VideoOverlayController overlayController = overlayView.controller;
                int nameRes = (Integer) VideoAspectHelper.ratioLabels.get(aspectRatio);
                String ratioName = overlayView.activity.getString(nameRes);
                CaptureZoomOverlay tipPanel = overlayController.zoomOverlay;
                tipPanel.b();
                ((TextView) tipPanel.content).setText(ratioName);
                Runnable hideRunnable = (Runnable) tipPanel.container;
                // Removing the pending hide runnable before reposting it means rapid changes keep
                // one hide, restarted at 500 ms.
                if (hideRunnable != null) {
                    ((TextView) tipPanel.content).removeCallbacks(hideRunnable);
                }
                ((TextView) tipPanel.content).setTextSize(TypedValue.COMPLEX_UNIT_SP, 36.0f);
                ((TextView) tipPanel.content).postDelayed((Runnable) tipPanel.container, 500L);
            }
        }
    }

    @OnEvent
    public void onMediaPlayStateChanged(PositionedItem item) {
        if (item.position == 0) {
            return;
        }
        boolean playing = item.selected;
        subtitleView.setPlaying(playing);
        if (MediaSessionController.getInstance().state == 1) {
            MediaSessionController.getInstance().updatePlaybackState(1, PlaybackController.getInstance().isPlaybackActive());
        }
        // The first time playback starts while the ad is showing, its parent is hidden and
        // VideoPlayTask 2 is posted to the ad container.
        if (playing && nativeAdParent.getVisibility() == View.VISIBLE) {
            nativeAdParent.setVisibility(View.GONE);
            nativeAdsContainer.post(new VideoPlayTask(this, 2));
        }
    }

    @OnEvent
    public void onMediaPrepared(ItemFlag holder) {
        if (holder == null) return;
        MediaItem item = holder.item;
        // bitsPerSample must exceed 1000 on the first prepare. The prompt then shows for 3 seconds
        // unless the launch came from the float window, play-as-audio came without fromMusicPlay,
        // or setting_resume_play_video is not 2 (the default).
        if (item.bitsPerSample > 1000 && firstPrepare) {
            VideoOverlayView vov = videoOverlayView;
            VideoPlayActivity activity = vov.activity;
            if (activity != null) {
                if (!activity.fromFloat && (!activity.playAsAudio || activity.fromMusicPlay)
                        && PlayerPrefs.getInstance().prefs.getInt("setting_resume_play_video", 2) == 2) {
                    ContinuePlayView continuePlayView = vov.continuePlayView;
                    // Removing hideTask before reposting restarts the 3 second countdown if the
                    // prompt was already showing.
                    continuePlayView.removeCallbacks(continuePlayView.hideTask);
                    continuePlayView.setVisibility(View.VISIBLE);
                    continuePlayView.postDelayed(continuePlayView.hideTask, 3000L);
                }
                // Set whether or not the prompt was shown, so later prepares in this activity pass
                // the play-as-audio check.
                activity.fromMusicPlay = true;
            }
        }
        if (firstPrepare) {
            loadData(item);
        }
        setAspectRatio(aspectRatio, true, false);
        textureView.setAlpha(1f);
        // Cleared after the ratio is applied; only onMediaItemChanged sets it true again.
        firstPrepare = false;
        if (holder.selected) {
            MediaSessionController mgr = MediaSessionController.getInstance();
            mgr.ensureSession();
            if (mgr.state == 1) {
                try {
                    // setActive failures are swallowed, so a session error does not stop the
                    // prepare handling.
                    mgr.mediaSession.setActive(true);
                } catch (Exception e) {
                    // ignored
                }
            }
            MediaItem item1 = PlaybackController.getInstance().getCurrentItem();

            if (MediaSessionController.getInstance().state == 1) {
                final MediaSessionController cmgr = MediaSessionController.getInstance();
                int mediaType = item1.mediaType;
                // Source type 0 takes its speed from PlayerManager; any other type reads the
                // engine's speedRate.
                cmgr.setSpeed(PlaybackController.getInstance().sourceType == 0 ? PlayerManager.getInstance().getSpeed() :
                        PlayerController.getInstance().engine.speedRate, mediaType);
                MediaSessionController.getInstance().updatePlaybackState(item1.mediaType, PlaybackController.getInstance().isPlaybackActive());
            }
        }
    }

    @OnEvent
    public void onMusicProgressChanged(IndexHolder holder) {
        // The progress index is used as the subtitle clock.
        subtitleView.setCurrentTime(holder.index);
        if (PlayerController.getInstance().sleepTimerActive) {
            updateRemainingTime();
        }
    }

    @OnEvent
    public void onPlayStateChange(BoolHolder holder) {
        // While playing the screen stays on. On stop, the flag is kept only when the follow_sleep
        // preference is true.
        if (holder.enabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else if (!PlayerPrefs.getInstance().prefs.getBoolean("follow_sleep", false)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        VideoOverlayController ctrl = controller;
        ctrl.overlay.onConfigurationChanged(newConfig);
        ctrl.queueOverlay.updateLayout(newConfig);
        LinearLayout speedLayout = ctrl.speedOverlay.overlayLayout;
        if (speedLayout != null) {
            ctrl.speedOverlay.updateLayoutMargins(speedLayout);
        }
        ctrl.bookmarkPanel.updatePadding();
        View tipView = ctrl.volumeTip.seekParent;
        if (tipView != null) {
            FrameLayout.LayoutParams tipParams = (FrameLayout.LayoutParams) tipView.getLayoutParams();
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The volume tip's left margin is 36dp in landscape and 12dp otherwise.
                tipParams.leftMargin = DensityUtils.dpToPx((VideoPlayActivity) ctrl.volumeTip.b, 36.0f);
            } else {
                tipParams.leftMargin = DensityUtils.dpToPx((VideoPlayActivity) ctrl.volumeTip.b, 12.0f);
            }
        }
        if (ctrl.subtitlePanel.v()) {
            ctrl.subtitlePanel.g();
            ctrl.subtitlePanel.b();
        }
        if ((newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) && ctrl.equalizerPanel.v()) {
            ctrl.equalizerPanel.g();
            ctrl.equalizerPanel.b();
        }
        View doubleSpeedView = ctrl.doubleSpeedOverlay.root;
        if (doubleSpeedView != null) {
            LinearLayout.LayoutParams speedParams = (LinearLayout.LayoutParams) doubleSpeedView.getLayoutParams();
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The double-speed view's top margin is 100dp in portrait and 48dp otherwise.
                speedParams.topMargin = DensityUtils.dpToPx((VideoPlayActivity) ctrl.doubleSpeedOverlay.b, 100.0f);
            } else {
                speedParams.topMargin = DensityUtils.dpToPx((VideoPlayActivity) ctrl.doubleSpeedOverlay.b, 48.0f);
            }
            ctrl.doubleSpeedOverlay.root.setLayoutParams(speedParams);
        }
        if (ctrl.sleepTimerOverlay.v()) {
            ctrl.sleepTimerOverlay.g();
            ctrl.sleepTimerOverlay.b();
        }
        if (ctrl.ratioPanel.v()) {
            ctrl.ratioPanel.g();
            ctrl.ratioPanel.b();
        }
        if (ctrl.syncPanel.v()) {
            ctrl.syncPanel.g();
            ctrl.syncPanel.b();
        }
        if ((newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) && ctrl.aspectRatioPanel.v()) {
            ctrl.aspectRatioPanel.g();
            ctrl.aspectRatioPanel.b();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            View texture = textureView;
            if (texture != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) texture.getLayoutParams();
                float[] ratioSize = VideoAspectHelper.computeRatioSize(this, aspectRatio);
                float zoomScale = VideoAspectHelper.currentScale;
                // A zero dimension means the full screen size
                if (zoomScale <= 1.0f) {
                    float ratioWidth = ratioSize[0];
                    lp.width = ratioWidth == 0.0f ? CommonUtils.getScreenSize(this, true)[0] : (int) (ratioWidth * zoomScale);
                    float ratioHeight = ratioSize[1];
                    lp.height = ratioHeight == 0.0f ? CommonUtils.getScreenSize(this, true)[1]
                            : (int) (ratioHeight * VideoAspectHelper.currentScale);
                } else {
                    float ratioWidth = ratioSize[0];
                    lp.width = ratioWidth == 0.0f ? CommonUtils.getScreenSize(this, true)[0] : (int) ratioWidth;
                    float ratioHeight = ratioSize[1];
                    lp.height = ratioHeight == 0.0f ? CommonUtils.getScreenSize(this, true)[1] : (int) ratioHeight;
                }
                texture.setLayoutParams(lp);
            }
        }
    }

    @OnEvent
    public void onMediaPlayComplete(ShapedFlag flag) {
        playCompleted = flag.flag;
        if (playCompleted) {
            if (flag.shape.error == 5) {
                if (!firstTimeVideo) {
                    com.bumptech.glide.e_2.q0(this);
                    pendingPermissionDialog = true;
                } else {
                    completePending = true;
                }
                return;
            }
        }
        finish();
    }

    @OnEvent
    public void backgroundPlay(PlayEvent event) {
        if (resumed && Settings.canDrawOverlays(this)) {
            VideoOverlayController ctrl = controller;
            // check overlays that are shown
            boolean shouldShow = ctrl.aspectRatioPanel == null || !ctrl.aspectRatioPanel.v();
            if (ctrl.speedOverlay != null && ctrl.speedOverlay.v()) {
                shouldShow = false;
            }
            if (ctrl.bookmarkPanel != null && ctrl.bookmarkPanel.v()) {
                shouldShow = false;
            }
            if (ctrl.equalizerPanel != null && ctrl.equalizerPanel.v()) {
                shouldShow = false;
            }
            if (ctrl.subtitlePanel != null && ctrl.subtitlePanel.v()) {
                shouldShow = false;
            }

            BaseFragment fragment;
            try {
                fragment = (BaseFragment) ctrl.activity.getSupportFragmentManager()
                        .findFragmentById(R.id.video_play_controller_container);
            } catch (Exception e) {
                fragment = null;
            }
            if (fragment != null) {
                if (fragment instanceof VideoPlayMenuFragment) {
                    shouldShow = false;
                }
            }
            if (ctrl.queueOverlay != null && ctrl.queueOverlay.v()) {
                shouldShow = false;
            }
            if (ctrl.captureOverlay != null && ctrl.captureOverlay.v()) {
                shouldShow = false;
            }
            if (ctrl.sleepOverlay != null && ctrl.sleepOverlay.v()) {
                shouldShow = false;
            }
            if (ctrl.sleepTimerOverlay != null && ctrl.sleepTimerOverlay.v()) {
                shouldShow = false;
            }
            if (ctrl.ratioPanel != null && ctrl.ratioPanel.v()) {
                shouldShow = false;
            }
            if (ctrl.syncPanel != null && ctrl.syncPanel.v()) {
                shouldShow = false;
            }
            if (shouldShow) {
                showAutoPlayDialog = true;
            }
        }
        if (!isBackgroundPlayHandled) {
            isBackgroundPlayHandled = true;
            // In play-as-audio mode with playback active, the background setting is skipped so
            // audio keeps going.
            if (playAsAudio && PlaybackController.getInstance().isPlaybackActive()) {
                return;
            }
            switch (PlayerPrefs.getInstance().prefs.getInt("setting_background_play", 0)) {
                // 0 pauses and arms autoPlay for onResume. 1 opens the floating window, or asks
                // for overlay permission if it is missing. 2 switches to audio-only. Other values
                // do nothing.
                case 0:
                    if (PlaybackController.getInstance().isPlaybackActive()) {
                        autoPlay = true;
                        PlaybackController.getInstance().pausePlayback();
                    }
                    autoPaused = false;
                    break;
                case 1:
                    if (Settings.canDrawOverlays(this)) {
                        PlayerController.getInstance().showFloatingWindow(false);
                    } else {
                        GiftUtils.showFloatWindowPermissionDialog(this);
                    }
                    break;
                case 2:
                    PlaybackController.getInstance().switchPlayerType(AppContext.audioOnly(), true);
                    // pausePlayback is called only when playback is not active after the switch.
                    if (!PlaybackController.getInstance().isPlaybackActive()) {
                        PlaybackController.getInstance().pausePlayback();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @OnEvent
    public void onSubtitleOffset(SubtitleOffsetChangeEvent event) {
        // Re-applies the current position so a new offset shows at once instead of on the next
        // progress tick.
        subtitleView.setCurrentTime(PlayerController.getInstance().getPosition());
    }

    @OnEvent
    public void onBatteryChanged(PositionFlag data) {
        // The icon is picked from level / 10: 57 gives 5 and the 50 icon, 0 to 19 give the 10
        // icon, and 100 gives full. Values whose tenth falls outside 0..10 keep the previous icon.
        int level = data.position;
        VideoDisplayView displayView = videoDisplayView;
        String levelText = level + "%";
        displayView.batteryText.setText(levelText);
        boolean charging = data.checked;
        ImageView batteryIcon = displayView.batteryImage;
        switch (level / 10) {
            case 0:
            case 1:
                batteryIcon.setImageResource(charging ? R.drawable.ic_battery_charging_10
                        : R.drawable.ic_battery_10);
                break;
            case 2:
                batteryIcon.setImageResource(charging ? R.drawable.ic_battery_charging_20
                        : R.drawable.ic_battery_20);
                break;
            case 3:
                batteryIcon.setImageResource(charging ? R.drawable.ic_battery_charging_30
                        : R.drawable.ic_battery_30);
                break;
            case 4:
                batteryIcon.setImageResource(charging ? R.drawable.ic_battery_charging_40
                        : R.drawable.ic_battery_40);
                break;
            case 5:
                batteryIcon.setImageResource(charging ? R.drawable.ic_battery_charging_50
                        : R.drawable.ic_battery_50);
                break;
            case 6:
                batteryIcon.setImageResource(charging ? R.drawable.ic_battery_charging_60
                        : R.drawable.ic_battery_60);
                break;
            case 7:
                batteryIcon.setImageResource(charging ? R.drawable.ic_battery_charging_70
                        : R.drawable.ic_battery_70);
                break;
            case 8:
                batteryIcon.setImageResource(charging ? R.drawable.ic_battery_charging_80
                        : R.drawable.ic_battery_80);
                break;
            case 9:
                batteryIcon.setImageResource(charging ? R.drawable.ic_battery_charging_90
                        : R.drawable.ic_battery_90);
                break;
            case 10:
                batteryIcon.setImageResource(charging ? R.drawable.ic_battery_charging_full
                        : R.drawable.ic_battery_full);
                break;
            default:
                break;
        }
    }

    @OnEvent
    public void onMediaItemChanged(MediaItemHolder holder) {
        MediaItem newItem = holder.mediaItem;
        boolean sameItem = currentItem.title.equals(newItem.title);
        if (!sameItem) {
            resetVideoLayout();
            updateABView(false);
            firstPrepare = true;
            mirrored = false;
        }
        currentItem = newItem;
        updateSubtitleMedia();
    }

    @OnEvent
    public void onMediaDisplayChanged(PairHolder event) {
        String path = PlaybackController.getInstance().getCurrentItem().title;
        MediaHelper callback = new MediaHelper(this, event, 0);
        AppHelper.getIoExecutor().execute(new ActionRunnable(path, callback));
    }
}
