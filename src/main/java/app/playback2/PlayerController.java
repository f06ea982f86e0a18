/*
 * Coordinates playback for the app: this singleton forwards commands to an engine controller whose
 * work runs on that engine's executor. It then spreads each change to the notification service,
 * the event bus, the media session and a delayed home-widget update. Queue moves arrive as
 * QueueResult values, which handlePlayResult, playAt, playFromResult and playIfRequested route
 * into onPlayResult to decide which listeners to refresh. Several entry points check for the main
 * thread and otherwise re-post themselves or an equivalent runnable through MultiTargetHandler, so
 * UI and broadcast work happens on the main thread. It also owns the floating player window, its
 * configuration receiver, A-B repeat points, the sleep-timer flag and mute and volume handling.
 */
package app.playback2;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;


import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.service.MusicPlayService;

import app.playback.CompletionInfo;
import app.playback.PlaybackController;
import app.playback.VolumeTask;
import app.playback3.PlaybackHost;
import app.playback3.PlaybackTask;
import app.playback3.PlayerAction;
import app.playback3.PlayerTask;
import app.floating.FloatingWindow;
import app.floating.FloatPlayerView;
import app.floating.FloatingTouchListener;
import app.data.BoolHolder;
import app.data.FloatHolder;
import app.data.IndexHolder;
import app.data.IntPair;
import data.RangeStateEvent;
import app.data.PositionedItem;
import app.data.ModeChangedEvent;
import app.data.ShapedFlag;
import app.model2.MediaItemHolder;
import app.audioeffect.EffectController;
import app.audioeffect.VisualizerHolder;
import app.video.overlay.SeekBarProgressTask;
import app.util2.ActivityLifecycleTracker;
import app.util2.MultiTargetHandler;
import app.schedule.AppHelper;
import app.schedule.DelayedTaskHandler;
import app.thread.CommonUtils;
import app.util4.DensityUtils;
import app.ui.misc.PlayerPrefs;
import app.playorder.PlayOrder;
import app.media4.PlaylistController;
import app.picker.ActionRunnable;
import app.player2.PlayerInitializer;
import audio.effect.AppContext;
import executor.CancellableTask;
import app.event.EventBus;
import app.history.DelegateRegistry;
import media.session.MediaSessionController;

import java.util.LinkedList;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class PlayerController implements PlaybackHost {
    /**
     * Lazily created by getInstance; the class lock is taken only while instance is still null.
     */
    public static PlayerController instance;
    /**
     * Set by code not shown here; cleared by cancelSleepTimer and by playNext, which uses it to
     * stop after the current track instead of advancing.
     */
    public boolean sleepTimerActive;
    public boolean pendingPlayback;
    public FloatingWindow floatingWindow;
    /**
     * Set through setPlayMode; handlePlayResult and playAt pass this value to saveProgress.
     */
    public int playMode;
    /**
     * A-B repeat start; setAbRepeat seeks here when enabled and zeroes both points when disabled.
     */
    public int repeatPointA;
    public int repeatPointB;
    public boolean abRepeatOn;
    /**
     * Engine that does the actual player work; most commands here are wrapped as tasks and run on
     * its executor.
     */
    public final app.playback3.PlayerController engine = new app.playback3.PlayerController();
    public final Application appContext;
    /**
     * Progress registry; saveProgress records a position against the current media item, and
     * setPlayMode records the mode.
     */
    public final DelegateRegistry queue;

    /**
     * Registers itself as an engine listener only if it is not already in the list, so it is never
     * added twice.
     */
    public PlayerController() {
        LinkedList listeners = engine.listeners;
        if (!listeners.contains(this)) {
            listeners.add(this);
        }
        appContext = ActivityLifecycleTracker.getInstance().getApplication();
        queue = new DelegateRegistry(14);
    }

    public static void setSource(String source) {
        PlaybackController.getInstance().title = source;
    }

    /**
     * Double-checked creation: the unlocked check skips the lock once the instance exists, and the
     * second check inside the lock prevents two threads from each building one.
     */
    public static PlayerController getInstance() {
        if (instance == null) {
            synchronized (PlayerController.class) {
                if (instance == null) {
                    instance = new PlayerController();
                }
            }
        }
        return instance;
    }

    public static MediaItem getCurrentItem() {
        return PlaybackController.getInstance().getCurrentItem();
    }

    public static PlayOrder getPlaylist() {
        return PlaybackController.getInstance().getPlayMode();
    }

    public static PlaylistController getPlayStrategy() {
        return PlaybackController.getInstance().queue;
    }

    public static void notifyStatusChanged() {
        com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(1, -1, EventBus.getInstance());
    }

    /**
     * On success, a data change first records progress, but only when the move was not automatic,
     * and then clears the pending flag. The item is re-prepared when the data changed, or when the
     * move was automatic and the current play order code is 2, 3 or 0. On failure the current item
     * is always re-prepared and QueueResult.of(true, false) is reported instead.
     */
    public final void handlePlayResult(QueueResult queueResult, boolean automatic) {
        boolean succeed = queueResult.succeed;
        app.playback3.PlayerController playerController = engine;
        if (succeed) {
            if (queueResult.dataChanged) {
                if (!automatic) {
                    saveProgress(playMode);
                }
                clearPending();
            }
            if (queueResult.dataChanged || (com.bumptech.glide.e_2.D(getPlaylist()) == 2 || com.bumptech.glide.e_2.D(getPlaylist()) == 3
                    || com.bumptech.glide.e_2.D(getPlaylist()) == 0) && automatic) {
                playerController.prepare(getCurrentItem(), true);
            }
            onPlayResult(queueResult);
        } else {
            playerController.prepare(getCurrentItem(), true);
            onPlayResult(QueueResult.of(true, false));
        }
    }

    /**
     * Stores the B point and broadcasts it paired with the B icon, so listeners can tell it apart
     * from the A point.
     */
    public final void setRepeatB(int position) {
        repeatPointB = position;
        EventBus.getInstance().broadcast(new IntPair(position, R.drawable.ic_repeat_b));
    }

    public final void setRepeatA(int position) {
        repeatPointA = position;
        EventBus.getInstance().broadcast(new IntPair(position, R.drawable.ic_repeat_a));
    }

    /**
     * The main-thread path only acts on a data change: it cancels the sleep timer for user moves,
     * records progress, clears pending, and prepares the new current item. Off the main thread,
     * the same arguments are handed to a SeekBarProgressTask posted through MultiTargetHandler.
     */
    public final void playAt(QueueResult queueResult, int index, boolean automatic) {
        if (AppHelper.isMainThread()) {
            if (queueResult.dataChanged) {
                if (!automatic) {
                    cancelSleepTimer();
                }
                saveProgress(playMode);
                clearPending();
                MediaItem item = getCurrentItem();
                app.playback3.PlayerController playerController = engine;
                playerController.prepare(item, true);
            }
            onPlayResult(queueResult);
            return;
        }
        MultiTargetHandler.getInstance().post2(new SeekBarProgressTask(this, queueResult, index, automatic));
    }

    /**
     * Muting zeroes both effect channels and pushes the stored values to the engine. Unmuting
     * first raises a system volume of zero to 30 percent of maximum, so sound is audible, and then
     * restores the effect volume. With a maximum of 15, for example, (int)(15 * 0.3f) gives 4.
     */
    public final void setMuted(boolean muted) {
        boolean volumeZero = true;
        if (muted) {
            EffectController.getInstance().setLeftVolume(0.0f, true);
            EffectController.getInstance().setRightVolume(0.0f, true);
            EffectController.getInstance().getClass();
            float leftVolume = EffectController.getLeftVolume();
            EffectController.getInstance().getClass();
            setVolume(leftVolume, EffectController.getRightVolume());
            return;
        } else {
            if (AudioFocusController.getInstance().getVolume() != 0) {
                volumeZero = false;
            }
            if (volumeZero) {
                AudioFocusController audioFocusController = AudioFocusController.getInstance();
                if (audioFocusController.getVolume() == 0) {
                    audioFocusController.setVolume((int) (audioFocusController.getMaxVolume() * 0.3f));
                }
            }
            restoreVolume();
        }
    }

    /**
     * The points are zeroed before the flag changes, so a disabled repeat never keeps stale
     * bounds.
     */
    public final void setAbRepeat(boolean enabled) {
        if (!enabled) {
            repeatPointB = 0;
            repeatPointA = 0;
        }
        abRepeatOn = enabled;
        if (enabled) {
            seekTo(repeatPointA);
        }
        EventBus.getInstance().broadcast(new RangeStateEvent(enabled));
    }

    /**
     * The speed reaches the engine as a VolumeTask and is also mirrored to the media session. It
     * is persisted under KEY_PLAY_SPEED only when save is true, and then broadcast to UI listeners
     * and to PlayerManager.
     */
    public final void setPlaySpeed(float speed, boolean save) {
        app.playback3.PlayerController playerController = engine;
        playerController.getClass();
        VolumeTask task = new VolumeTask(playerController, speed, 1);
        playerController.executor.execute(task);
        MediaSessionController.getInstance().setSpeed(speed, 1);
        if (save) {
            PlayerPrefs.getInstance().prefs.edit().putFloat("KEY_PLAY_SPEED", speed).apply();
        }
        EventBus.getInstance().broadcast(new FloatHolder(speed));
        PlayerManager.getInstance().dispatchCustomEvent(new PointWithId(2, com.bumptech.glide.d_2.f(1.0f), com.bumptech.glide.d_2.g(speed)));
    }

    /**
     * Stores the new order, refreshes the notification, announces the mode change on the bus, and
     * schedules a widget refresh.
     */
    public final void setPlaylist(PlayOrder playOrder) {
        com.bumptech.glide.e_2.l0(playOrder);
        updateNotification();
        EventBus eventBus = EventBus.getInstance();
        getPlaylist();
        eventBus.broadcast(new ModeChangedEvent());
        scheduleWidgetUpdate();
    }

    /**
     * Volume changes run on the engine executor rather than directly on the calling thread.
     */
    public final void setVolume(float left, float right) {
        app.playback3.PlayerController playerController = engine;
        playerController.getClass();
        app.playback3.VolumeTask task = new app.playback3.VolumeTask(playerController, left, right);
        playerController.executor.execute(task);
    }

    /**
     * The window and its control panel are created on first use; later calls only update the
     * showByUser flag. The panel is attached only if it has no parent. It is then placed 6 dp from
     * the left and 60 dp from the top, and that position is copied into xPos and yPos. Errors from
     * the window manager are swallowed, which leaves the panel detached.
     */
    public final void showFloatingWindow(boolean showByUser) {
        if (this.floatingWindow == null) this.floatingWindow = new FloatingWindow();
        FloatingWindow fw = this.floatingWindow;
        fw.nearBottom = false;
        ViewManager window = fw.windowManager;
        WindowManager.LayoutParams layoutParams = fw.layoutParams;
        FloatPlayerView cp = fw.controlPanel;
        Application app = fw.application;
        if (cp == null) {
            fw.controlPanel = new FloatPlayerView(app, showByUser);
            fw.controlPanel.setGestureDetector(new FloatingTouchListener(fw));
        } else {
            cp.setShowByUser(showByUser);
        }
        if (fw.controlPanel.getParent() == null) {
            // Switches the player type before the panel is attached.
            PlaybackController.getInstance().switchPlayerType(new AppContext(2, 9, null), false);
            try {
                window.addView(fw.controlPanel, layoutParams);
                layoutParams.x = DensityUtils.dipToPixels(app, 6.0f);
                int y = layoutParams.y = DensityUtils.dipToPixels(app, 60.0f);
                fw.xPos = layoutParams.x;
                fw.yPos = y;
                window.updateViewLayout(fw.controlPanel, layoutParams);
            } catch (Exception e) {
                // ignore
            }
        }
        View tips = fw.tipsText;
        if (tips != null) {
            tips.setBackgroundResource(R.drawable.shape_float_gradient);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        // Keeps the floating window on screen after the orientation changes.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
                    clampFloatingWindow();
                }
            }
        };
        // Any receiver from an earlier call is unregistered first, so at most one configuration
        // receiver is registered at a time.
        if (fw.configReceiver != null) {
            app.unregisterReceiver(fw.configReceiver);
        }
        fw.configReceiver = receiver;
        // From API 26 the receiver is registered as not exported; older releases use the plain
        // registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            com.google.firebase.concurrent.Api26Impl.registerNotExported(app, receiver, filter);
        } else {
            app.registerReceiver(receiver, filter);
        }
    }

    /**
     * Saves the current position and clears the sleep timer and the pausedByFocus flag before
     * queuing the state runnable, so the reset work starts from a cleared state.
     */
    public final void resetPlayback(boolean byUser) {
        saveProgress(getPosition());
        cancelSleepTimer();
        AudioFocusController.getInstance().pausedByFocus = false;
        PlayerStateRunnable runnable = new PlayerStateRunnable(this, byUser, 0);
        app.playback3.PlayerController playerController = engine;
        playerController.getClass();
        PlaybackTask task = new PlaybackTask(0, playerController, runnable);
        playerController.executor.execute(task);
    }

    /**
     * The notification is refreshed only when the player type index is 3. Otherwise a running
     * service is told to exit. A missing player type falls back to AppContext.getDefault().
     */
    public final void updateNotification() {
        boolean isPlaying;
        AppContext typeHolder;
        PlaybackController controller = PlaybackController.getInstance();
        if (controller.playerType != null) {
            typeHolder = controller.playerType;
        } else {
            typeHolder = AppContext.getDefault();
        }
        isPlaying = typeHolder.index == 3;
        Application context = appContext;
        if (isPlaying) {
            MusicPlayService.startServiceAction(context, "ACTION_UPDATE_NOTIFICATION");
        } else if (MusicPlayService.running) {
            MusicPlayService.startServiceAction(context, "opraton_action_exit");
        }
    }

    /**
     * Switches between two fixed flag sets and reapplies the layout; the call does nothing if no
     * window was ever created.
     */
    public final void setFloatingFocusable(boolean focusable) {
        FloatingWindow fw = this.floatingWindow;
        if (fw != null) {
            WindowManager.LayoutParams layoutParams = fw.layoutParams;
            if (focusable) {
                layoutParams.flags = 17040040;
            } else {
                layoutParams.flags = 17039912;
            }
            FloatPlayerView cp = fw.controlPanel;
            fw.windowManager.updateViewLayout(cp, layoutParams);
        }
    }

    /**
     * Only acts when the timer is active, so repeated calls show the toast at most once.
     */
    public final void cancelSleepTimer() {
        if (sleepTimerActive) {
            sleepTimerActive = false;
            SleepTimer.getInstance().resetSleepTimer();
            CommonUtils.showToastResId(R.string.sleep_close, appContext);
        }
    }

    /**
     * Only acts when EffectController reports silence: both channels go back to full level (1.0),
     * which undoes setMuted.
     */
    public final void restoreVolume() {
        boolean isSilent;
        EffectController.getInstance().getClass();
        isSilent = EffectController.isSilent();
        if (isSilent) {
            EffectController.getInstance().setLeftVolume(1.0f, true);
            EffectController.getInstance().setRightVolume(1.0f, true);
            EffectController.getInstance().getClass();
            float leftVolume = EffectController.getLeftVolume();
            EffectController.getInstance().getClass();
            setVolume(leftVolume, EffectController.getRightVolume());
        }
    }

    /**
     * Resets the scale, drops the configuration receiver and detaches the panel; the window object
     * itself is kept for reuse by showFloatingWindow.
     */
    public final void hideFloatingWindow() {
        FloatingWindow fw = this.floatingWindow;
        if (fw == null) return;
        fw.scale = 1.0f;
        BroadcastReceiver receiver = fw.configReceiver;
        if (receiver != null) {
            fw.application.unregisterReceiver(receiver);
            fw.configReceiver = null;
        }
        if (fw.controlPanel.getParent() != null) {
            try {
                fw.windowManager.removeView(fw.controlPanel);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public final int getPosition() {
        return engine.getCurrentPosition();
    }

    /**
     * A cached engine height of zero falls back to asking the player directly, and the result is 0
     * when no player exists. When the holder is null, the cached value is returned as is.
     */
    public final int getVideoHeight() {
        PlayerInitializer holder = engine.playerHolder;
        if (holder != null && engine.videoHeight == 0) {
            IjkMediaPlayer player = holder.player;
            return player != null ? player.getVideoHeight() : 0;
        } else {
            return engine.videoHeight;
        }
    }

    public final int getVideoWidth() {
        PlayerInitializer holder = engine.playerHolder;
        if (holder != null && engine.videoWidth == 0) {
            IjkMediaPlayer player = holder.player;
            return player != null ? player.getVideoWidth() : 0;
        } else {
            return engine.videoWidth;
        }
    }

    /**
     * Failed results change nothing. A queue-only change refreshes status and the widget. A data
     * change refreshes the notification, broadcasts the new current item and schedules the widget,
     * so the widget is scheduled once either way.
     */
    public final void onPlayResult(QueueResult queueResult) {
        if (!queueResult.succeed) return;
        boolean queueChanged = queueResult.queueChanged;
        if (queueChanged || queueResult.dataChanged) {
            if (queueChanged) {
                notifyStatusChanged();
                if (!queueResult.dataChanged) scheduleWidgetUpdate();
            }
            if (queueResult.dataChanged) {
                MediaItem item = getCurrentItem();
                updateNotification();
                EventBus.getInstance().broadcast(new MediaItemHolder(item));
                scheduleWidgetUpdate();
            }
        }
    }

    /**
     * Widget refresh is posted under the key updateWidget, 50 ms later.
     */
    public final void scheduleWidgetUpdate() {
        DelayedTaskHandler.postKeyed("updateWidget", new PlayerActionRunnable(this, 2), 50L);
    }

    /**
     * bucketId is the value that setPlaying also sends as the track duration. Ending more than
     * 2000 ms before it counts as a failure reported with error code 2. For example, with a
     * bucketId of 180000 and a position of 100000, 100000 <= 178000, so the track is reported
     * rather than advanced.
     */
    public final void playNext() {
        if (getPosition() <= getCurrentItem().bucketId - 2000) {
            MediaItem item = getCurrentItem();
            CompletionInfo completionInfo = new CompletionInfo();
            completionInfo.playingWhenComplete = true;
            completionInfo.error = 2;
            completionInfo.item = item;
            playOrReport(completionInfo);
            return;
        }
        saveProgress(getCurrentItem().bucketId);
        clearPending();
        // An active sleep timer makes this completion the last one: the flag is cleared, playback
        // rewinds to 0 and the timer is started instead of moving on.
        if (sleepTimerActive) {
            sleepTimerActive = false;
            seekTo(0);
            SleepTimer.getInstance().startSleepTimer();
            return;
        }
        boolean stopAtEnd;
        boolean stopPlayback;
        // Playback stops when the player type index is 0 or the play order code is 4.
        if (PlaybackController.getInstance().playerType.index == 0 || com.bumptech.glide.e_2.D(getPlaylist()) == 4) {
            stopPlayback = true;
        } else {
            stopPlayback = false;
        }
        // Under order code 1, playback also stops when the auto-play-next setting (default true)
        // is off or the strategy reports the last item.
        if (com.bumptech.glide.e_2.D(getPlaylist()) == 1) {
            if (!PlayerPrefs.getInstance().prefs.getBoolean("setting_auto_play_next", true) || getPlayStrategy().isLast()) {
                stopAtEnd = true;
            } else {
                stopAtEnd = false;
            }
        } else {
            stopAtEnd = false;
        }
        app.playback3.PlayerController playerController = engine;
        if (!stopAtEnd && !stopPlayback) {
            // When moving on leaves the data unchanged, the same item restarts from 0 before the
            // new queue state is applied.
            QueueResult result = getPlayStrategy().moveNext(true);
            if (!result.dataChanged) {
                playerController.seekTo(0);
            }
            PlaybackController.getInstance().applyQueueState(result, true);
            return;
        }
        // The stop path broadcasts the finished state, clears the strategy's items, runs the stop
        // action on the engine executor and then prepares the source.
        EventBus.getInstance().broadcast(new ShapedFlag(false, new CompletionInfo()));
        ((PlaylistController) getPlayStrategy().delegate).clearItems();
        PlayerActionRunnable runnable = new PlayerActionRunnable(this, 1);
        playerController.getClass();
        PlaybackTask task = new PlaybackTask(0, playerController, runnable);
        playerController.executor.execute(task);
        prepareSource();
    }

    /**
     * Error code 5 skips the toast and retries the item after 500 ms. Codes 2 and 1 and any other
     * code show a toast naming the item and then schedule the next track 2000 ms later under
     * TAG_PLAY_NEXT. An empty display name skips the toast but still schedules the next track.
     */
    public final void playOrReport(CompletionInfo completionInfo) {
        MediaItem item = completionInfo.item;
        if (!TextUtils.isEmpty(item.displayName)) {
            int innerErrorFlag = completionInfo.error;
            if (innerErrorFlag == 2) {
                CommonUtils.showToastSafe(appContext, 0, appContext.getString(R.string.invalid_music_format, item.displayName));
            } else if (innerErrorFlag == 5) {
                completionInfo.error = 5;
                MultiTargetHandler.getInstance().postDelayed2(new DelayedAction(this, completionInfo, 0), 500L);
                return;
            } else if (innerErrorFlag == 1) {
                CommonUtils.showToastSafe(appContext, 0, appContext.getString(R.string.invalid_music_not_exists, item.displayName));
            } else {
                CommonUtils.showToastSafe(appContext, 0, appContext.getString(R.string.invalid_music, item.displayName));
            }
        }
        DelayedTaskHandler.postKeyed("TAG_PLAY_NEXT", new DelayedAction(this, completionInfo, 1), 2000L);
    }

    public final void setPlayMode(int mode) {
        playMode = mode;
        EventBus.getInstance().broadcast(new IndexHolder(mode));
        queue.recordPosition(mode);
    }

    /**
     * Off the main thread, the same call is re-posted as a PlayerStateRunnable. For music items it
     * also sends the com.android.music.playstatechanged broadcast with track metadata and the
     * playing flag.
     */
    public final void setPlaying(boolean playing) {
        if (AppHelper.isMainThread()) {
            VisualizerHolder.silent = playing;
            updateNotification();
            scheduleWidgetUpdate();
            EventBus.getInstance().broadcast(new PositionedItem(1, engine.mediaQueue.getMediaItem(), playing));
            MediaItem item = getCurrentItem();
            if (item.isMusic()) {
                Intent intent = new Intent("com.android.music.playstatechanged");
                intent.putExtra("id", item.mediaId);
                intent.putExtra("track", item.displayName);
                intent.putExtra("album", item.album);
                intent.putExtra("artist", item.artist);
                intent.putExtra("duration", item.bucketId);
                Application application = appContext;
                intent.putExtra("package", application.getPackageName());
                intent.putExtra("playing", playing);
                application.sendBroadcast(intent);
            }
            return;
        }
        MultiTargetHandler.getInstance().post2(new PlayerStateRunnable(this, playing, 1));
    }

    /**
     * Sends the engine a PlayerAction with code 48 and then broadcasts a false BoolHolder.
     */
    public final void stopPlayer() {
        app.playback3.PlayerController playerController = engine;
        playerController.getClass();
        PlayerAction action = new PlayerAction(playerController, 48, 1);
        playerController.executor.execute(action);
        EventBus.getInstance().broadcast(new BoolHolder(false));
    }

    /**
     * Runs the kind-0 action on the IO executor instead of the engine executor.
     */
    public final void loadInBackground() {
        AppHelper.getIoExecutor().execute(new PlayerActionRunnable(this, 0));
    }

    /**
     * The PlayerTask is wrapped in a CancellableTask with code 96 before being queued on the
     * engine executor.
     */
    public final void prepareSource() {
        app.playback3.PlayerController playerController = engine;
        playerController.getClass();
        CancellableTask task = new CancellableTask(96, new PlayerTask(playerController, 2));
        playerController.executor.execute(task);
    }

    /**
     * An empty strategy resets to the default player type and stops playback before reporting the
     * result. Otherwise the queue state is applied without the automatic flag. Off the main
     * thread, the work is re-posted as an ActionRunnable.
     */
    public final void playFromResult(QueueResult queueResult) {
        if (AppHelper.isMainThread()) {
            if (getPlayStrategy().size2() == 0) {
                PlaybackController.getInstance().switchPlayerType(AppContext.getDefault(), true);
                resetPlayback(true);
                onPlayResult(queueResult);
            } else {
                PlaybackController.getInstance().applyQueueState(queueResult, false);
            }
        } else {
            MultiTargetHandler.getInstance().post2(new ActionRunnable(27, this, queueResult));
        }
    }

    /**
     * Same as playFromResult, except that a non-empty queue is applied only when apply is true.
     * Off the main thread, the call re-posts itself unchanged.
     */
    public final void playIfRequested(QueueResult queueResult, boolean apply) {
        if (AppHelper.isMainThread()) {
            if (getPlayStrategy().size2() == 0) {
                PlaybackController.getInstance().switchPlayerType(AppContext.getDefault(), true);
                resetPlayback(true);
                onPlayResult(queueResult);
            } else if (apply) {
                PlaybackController.getInstance().applyQueueState(queueResult, false);
            }
        } else {
            MultiTargetHandler.getInstance().post2(() -> playIfRequested(queueResult, apply));
        }
    }

    /**
     * Resizes the window to the computed size, then pulls it back inside the screen. If its bottom
     * reaches the screen height, y becomes screenH minus height. For example, with a 1920 screen,
     * a height of 600 and a y of 1500, y becomes 1320. If that leaves y below 10, the window is
     * pinned to the top and given the full screen height. The horizontal case clamps x to at least
     * 0.
     */
    public final void clampFloatingWindow() {
        FloatingWindow fw = this.floatingWindow;
        if (fw != null) {
            float[] winSize = fw.calculateWindowSize();
            WindowManager.LayoutParams layoutParams = fw.layoutParams;
            layoutParams.width = (int) winSize[0];
            layoutParams.height = (int) winSize[1];
            Application application = fw.application;
            int screenH = app.util4.CommonUtils.getScreenHeight(application, false);
            int screenW = app.util4.CommonUtils.getScreenWidth(application);
            if (layoutParams.y + layoutParams.height >= screenH) {
                int maxY = screenH - layoutParams.height;
                int h2 = layoutParams.y = maxY;
                if (h2 < 10) {
                    layoutParams.y = 0;
                    layoutParams.height = screenH;
                }
            }
            if (layoutParams.x + layoutParams.width >= screenW) {
                layoutParams.x = Math.max(0, screenW - layoutParams.width);
            }
            FloatPlayerView cp = fw.controlPanel;
            fw.windowManager.updateViewLayout(cp, layoutParams);
        }
    }

    public final void clearPending() {
        if (pendingPlayback) {
            pendingPlayback = false;
        }
    }

    /**
     * The position is recorded against the engine's current media item, not against
     * getCurrentItem.
     */
    public final void saveProgress(int position) {
        MediaItem item = engine.mediaQueue.getMediaItem();
        queue.record(position, item);
    }

    /**
     * Refreshes the notification after every seek so its state matches the new position.
     */
    public final void seekTo(int position) {
        engine.seekTo(position);
        updateNotification();
    }
}
