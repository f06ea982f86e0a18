/*
 * Hosts playback as a service. onCreate activates the media session, shows a foreground
 * notification at once on Oreo and later, registers the screen receiver and dispatches state 7;
 * onDestroy undoes these and dispatches 8. onStartCommand maps string actions to
 * PlaybackController, preference, lyric or notification calls, and every path returns
 * START_STICKY. startNotification picks a notification builder from the media type, the Android
 * version and preferences, and reuses the current builder while the media type stays the same. The
 * static running flag decides both whether startServiceAction needs a foreground start and whether
 * startNotification does anything.
 */
package com.prisario.mediaplayer.service;

import ui.desklyric.RennoVioManager;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;

import androidx.annotation.Nullable;
import androidx.appcompat.app.u_2;

import app.common.AppHelper;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.library.service.LifecycleService;

import app.playback.PlaybackController;

import app.playback2.BillingTransportHelper;
import app.playback2.AudioFocusController;
import app.playback2.PlayerController;
import app.playback2.PlayerManager;

import app.artwork.ArtworkNotification;
import app.artwork.NotificationBase;

import notification.MusicNotificationBuilder;
import notification.PaletteNotificationColor;

import app.hidemedia.DispatchRunnable;

import app.player.PlayerCompat;


import media.session.MediaSessionController;

import java.lang.ref.SoftReference;

import app.util2.ActivityLifecycleTracker;

import app.schedule.DelayedTaskHandler;

import app.ui.misc.PreferenceHelper;

import app.util4.BitmapWrapper;

import app.thread.CommonUtils;

public class MusicPlayService extends LifecycleService {

    /**
     * Set in onCreate and cleared by the exit action and onDestroy.
     */
    public static boolean running;
    /*
     * 上次通知对应的媒体类型
     */
    public int lastPlayIndex = -1;

    /**
     * Current notification builder; setting it to null makes the next startNotification build a
     * new one (done on a night-mode change and on ACTION_NOTIFICATION_STYLE).
     */
    public NotificationBase notificationHelper;
    /**
     * True only on Nougat or later when the configuration's night-mode flag (0x20) is set; passed
     * to every builder.
     */
    public boolean nightMode;

    /**
     * Before Oreo, or once the service is running, plain startService is enough. Otherwise a
     * foreground-service start is used, which onCreate answers by calling startForeground. Any
     * exception during start is printed and swallowed.
     */
    public static void startServiceAction(ContextWrapper activity, String action) {
        try {
            Intent intent = new Intent(activity, MusicPlayService.class);
            intent.setAction(action);
            if (!AppHelper.isOreoOrLater() || running) {
                activity.startService(intent);
            } else {
                PlayerCompat.startForegroundService(activity, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    public static void updateMediaSession(MediaItem music, @Nullable Bitmap bitmap) {
        // Nothing happens unless the session controller reports state 1. Metadata is written only
        // if the state is still 1 after ensureSession; the speed and playback-state updates below
        // run whenever this outer check passed.
        if (MediaSessionController.getInstance().state == 1) {
            MediaSessionController msm = MediaSessionController.getInstance();
            msm.ensureSession();
            if (msm.state == 1) {
                try {
                    // Without a given bitmap, the soft-referenced artwork is reused. If it was
                    // cleared or recycled, the default album drawable is decoded and cached again,
                    // so later calls decode it only after memory pressure clears it.
                    if (bitmap == null) {
                        SoftReference<?> artworkRef = msm.artworkRef;
                        bitmap = artworkRef == null ? null : (Bitmap) artworkRef.get();
                        if (bitmap == null || bitmap.isRecycled()) {
                            bitmap = BitmapFactory.decodeResource(ActivityLifecycleTracker.getInstance().getApplication().getResources(), R.drawable.notify_default_album);
                            msm.artworkRef = new SoftReference<>(bitmap);
                        }
                    }
                    MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
                    metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, music.displayName);
                    metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, music.artist);
                    metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, music.displayName);
                    metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, music.bucketId);
                    // A video repeats its artist as the album artist; music gets its genre
                    // instead.
                    if (music.isVideo()) {
                        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, music.artist);
                    } else {
                        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_GENRE, music.genre);
                    }
                    metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap);
                    msm.mediaSession.setMetadata(metadataBuilder.build());
                } catch (Exception e) {
                    // 元数据更新失败时忽略
                }
            }
            // The speed comes from PlayerManager when sourceType is 0, and from the
            // PlayerController engine's speedRate otherwise.
            MediaSessionController
                    .getInstance()
                    .setSpeed(PlaybackController.getInstance().sourceType == 0
                            ? PlayerManager.getInstance().getSpeed() : PlayerController.getInstance().engine.speedRate, music.mediaType);
            MediaSessionController
                    .getInstance()
                    .updatePlaybackState(music.mediaType, PlaybackController.getInstance().isPlaybackActive());
        }
    }

    public final void startNotification(RennoVioManager rennoVioManager) {
        if (!running) {
            return;
        }
        if (notificationHelper != null) {
            MediaItem music = PlaybackController.getInstance().getCurrentItem();
            // Example: lastPlayIndex 0 and current mediaType 1 give true, so a new builder is made
            // below. The first call, with -1, keeps the existing builder. lastPlayIndex only
            // changes while a builder exists.
            boolean isDifferentVideoAudio = lastPlayIndex != -1 && lastPlayIndex != music.mediaType;
            lastPlayIndex = music.mediaType;
            if (!isDifferentVideoAudio) { // 媒体类型未变时复用当前通知
                startForeground(123321469, notificationHelper.createNotification(rennoVioManager));
                return;
            }
        }

        Context app = getApplicationContext();
        // The builder choice uses rennoVioManager.target, whereas the reuse check above used the
        // controller's current item.
        MediaItem music = (MediaItem) rennoVioManager.target;
        if (music.isMusic()) {
            // Music on Nougat or later gets ArtworkNotification with 1 unless old_notification is
            // set. Otherwise color_notification (default true) selects the palette builder over
            // the plain one. Non-music items always get ArtworkNotification with 0.
            if (AppHelper.isNougatOrLater() && !PreferenceHelper.getPreferences().getBoolean("old_notification", false)) {
                notificationHelper = new ArtworkNotification(app, 1, nightMode);
            } else {
                if (PreferenceHelper.getPreferences().getBoolean("color_notification", true)) {
                    notificationHelper = new PaletteNotificationColor(app, nightMode);
                } else {
                    notificationHelper = new MusicNotificationBuilder(app, nightMode);
                }
            }
        } else {
            notificationHelper = new ArtworkNotification(app, 0, nightMode);
        }

        // The same id as the reuse path, so the shown notification is replaced rather than added.
        startForeground(123321469, notificationHelper.createNotification(rennoVioManager));

    }

    public final void scheduleNotificationUpdate() {
        // Night-mode changes and the update and style actions all rebuild through this keyed task,
        // which runs after 50 ms rather than inside the caller.
        DelayedTaskHandler.postKeyed("updateNotification", new DispatchRunnable(this, 16), 50L);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // This is the same night test as in onCreate. Only a real change drops the builder, so the
        // rebuild uses the new mode.
        boolean mode = AppHelper.isNougatOrLater() && (configuration.uiMode & 0x20) == 32;
        if (nightMode != mode) {
            nightMode = mode;
            notificationHelper = null;
            scheduleNotificationUpdate();
        }
    }

    @Override
    public final void onCreate() {
        // Set first so that startNotification below does not return early.
        running = true;
        Configuration configuration = getResources().getConfiguration();
        nightMode = AppHelper.isNougatOrLater() && (configuration.uiMode & 0x20) == 32;
        MediaSessionController msm = MediaSessionController.getInstance();
        msm.ensureSession();
        // Activation is attempted only when ensureSession leaves the controller in state 1; a
        // failure is ignored.
        if (msm.state == 1) {
            try {
                msm.mediaSession.setActive(true);
            } catch (Exception e) {
                // 会话激活失败时忽略
            }
        }
        if (AppHelper.isOreoOrLater()) { // 以前台服务方式启动时需立即显示通知
            MediaItem item = PlaybackController.getInstance().getCurrentItem();
            boolean isPlaying = PlaybackController.getInstance().isPlaybackActive();
            startNotification(new RennoVioManager(item, isPlaying, BitmapWrapper.EMPTY));
        }
        // 注册电源锁屏
        BillingTransportHelper.getInstance().registerScreenReceiver(getApplicationContext());
        super.onCreate();
        // 7 and 8 tell PlaybackEventHandler that the service came and went (it counts running).
        ActivityLifecycleTracker.getInstance().dispatchState(7, this);
    }

    @Override
    public final int onStartCommand(Intent intent, int i, int j) {
        // A sticky restart can deliver a null intent; its null action matches no branch and only
        // returns START_STICKY.
        String action = intent != null ? intent.getAction() : null;

        if ("ACTION_UPDATE_NOTIFICATION".equals(action)) {
            scheduleNotificationUpdate();
        } else if ("music_action_play_pause".equals(action)) {
            PlaybackController.getInstance().togglePlayPause();
        } else if ("music_action_previous".equals(action)) {
            PlaybackController.getInstance().moveToPrevious();
        } else if ("music_action_next".equals(action)) {
            PlaybackController.getInstance().moveToNext(false);
        } else if ("music_action_random".equals(action)) {
            PlaybackController.getInstance().setAudioEffectMode(com.bumptech.glide.e_2.H(PlaybackController
                    .getInstance().sourceType));
        } else if ("music_action_stop".equals(action)) {
            PlaybackController.getInstance().toggleLoop();
        } else if ("opraton_action_change_mode".equals(action)) { // 切换放歌模式
            PlaybackController.getInstance().setAudioEffectMode(com.bumptech.glide.e_2.H(PlaybackController
                    .getInstance().sourceType));
        } else if ("opraton_action_change_favourite".equals(action)) { // 添加或删除偏爱
            MediaItem mediaItem = (MediaItem) intent.getParcelableExtra("music_action_data");
            if (mediaItem == null) {
                mediaItem = PlaybackController.getInstance().getCurrentItem();
            }
            // A mediaId of -1 is reported as an empty list, and online items cannot be favourited;
            // both cases show a toast and return early.
            if (mediaItem.mediaId == -1) {
                CommonUtils.showToastResId(R.string.list_is_empty, this);
                return START_STICKY;
            }

            if (mediaItem.online) {
                CommonUtils.showToastResId(R.string.add_favourite_error, this);
                return START_STICKY;
            }
            PlaybackController.getInstance().toggleFavorite(mediaItem);
        } else if ("music_action_change_music".equals(action)) { // 切换歌曲
            int index = intent.getIntExtra("music_action_data", -1);
            // An index of -1, the default when the extra is missing, or one at or beyond the queue
            // count is ignored.
            if (index != -1)
                if (index < PlaybackController.getInstance().getQueueCount()) {
                    PlaybackController.getInstance().insertQueue(index, 2, null);
                }
        } else if ("music_action_change_widget_skin".equals(action)) {
            int index = intent.getIntExtra("music_action_data", 1);

            // The default background is 1 for widget index 6 and 3 for any other index.
            int bg = PreferenceHelper.getPreferences().getInt("preference_widget_bg_" + index, index == 6 ? 1 : 3);

            // Steps the background through 0 to 4 in a cycle: 3 becomes 4, and 4 wraps to 0.
            // putInt takes the value first and the key second.
            PreferenceHelper.getPreferences().putInt((bg + 1) % 5, "preference_widget_bg_" + index);

            PlayerManager.getInstance().postWidgetUpdate();
        } else if ("ACTION_DESK_LRC_LOCK".equals(action)) { // 取消锁定桌面歌词
            RennoVioManager.getInstance().setLocked(false);
        } else if ("music_seek_to".equals(action)) {
            int position = intent.getIntExtra("position", 0);
            PlaybackController.getInstance().setProgress(position, false);
        } else if ("ACTION_NOTIFICATION_STYLE".equals(action)) {
            notificationHelper = null;
            scheduleNotificationUpdate();
        } else if ("opraton_action_exit".equals(action)) {
            // From Android N the foreground notification is removed through the Api24Impl helper,
            // and older versions use stopForeground(true). running is cleared before stopSelf, so
            // a pending startNotification cannot bring the service back to the foreground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                com.google.android.gms.internal.measurement.Api24Impl.stopForegroundRemove(this);
            } else {
                stopForeground(true);
            }
            running = false;
            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        // 解注册电源锁屏
        BillingTransportHelper transportHelper = BillingTransportHelper.getInstance();
        Context applicationContext = getApplicationContext();
        // The receiver stored in host is unregistered and host is cleared, so a later onCreate can
        // register it again and a second destroy does not unregister twice.
        u_2 screenReceiver = (u_2) transportHelper.host;
        if (screenReceiver != null) {
            applicationContext.unregisterReceiver(screenReceiver);
            transportHelper.host = null;
        }
        // Clears the focus pause, so a later headset or Bluetooth connect is not blocked by a
        // pause from this session.
        AudioFocusController.getInstance().pausedByFocus = false;
        running = false;
        MediaSessionController.getInstance().release();
        ActivityLifecycleTracker.getInstance().dispatchState(8, this);
        super.onDestroy();
    }

    @Override
    public final void startupAfterApplicationInitialized(Application app) {
        new androidx.work.p_2(5).startupAfterApplicationInitialized(app);
    }
}
