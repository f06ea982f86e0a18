/*
 * Coordinates playback as a lazily created singleton placed between the queue held by
 * PlaybackController, an engine object and the app's outward signals. Queue-changing calls run on
 * the main thread and repost themselves through MultiTargetHandler when called from elsewhere.
 * They funnel their QueueResult into notifyPlayChange, which turns it into status posts,
 * notification and widget refreshes, EventBus events and music broadcasts. Speed, pitch, volume
 * and reset requests go to the engine's HandlerExecutor. Before the current item changes or
 * playback stops, the position and item are recorded in the history registry.
 */
package app.playback2;

import android.app.Application;
import android.content.Intent;

import app.audioeffect.EffectController;
import app.audioeffect.VisualizerHolder;
import app.data.BoolHolder;
import app.data.FloatHolder;
import app.data.ModeChangedEvent;
import app.data.PositionedItem;
import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;
import executor.HandlerExecutor;
import app.deferred.BitmapTask;
import app.playback.ChannelGainTask;
import app.playback.DispatchTask;
import app.playback.PlaybackAction;
import app.playback.SpeedTask;
import app.playback.MediaPlayerCore;
import app.playback.PlaybackController;
import app.playback.PlaybackHandler;
import app.playback.PlaybackRequest;
import app.event.EventBus;
import app.thread.CommonUtils;
import app.history.DelegateRegistry;
import app.model2.MediaItemHolder;
import app.playorder.PlayOrder;
import audio.effect.AppContext;
import app.ui.misc.PreferenceHelper;
import app.media4.PlaylistController;
import app.picker.ActionRunnable;
import app.ui.PlaylistManager;
import media.session.MediaSessionController;
import app.schedule.AppHelper;
import app.schedule.DelayedTaskHandler;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.service.MusicPlayService;
import com.prisario.music.activity.base.CustomEventListener;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public final class PlayerManager {

    /**
     * Set once by getInstance under the class lock; the outer null check skips locking after that.
     */
    public static PlayerManager instance;
    public final androidx.appcompat.widget.x_2 engine;
    public final DelegateRegistry history;
    /**
     * One shared instance, so release can name the same object in removeCallbacks2.
     */
    public final PlaybackActionRunnable updateTask = new PlaybackActionRunnable(this, 3);
    /**
     * Iterated by dispatchCustomEvent only on the main thread; addListener skips an instance
     * already present, so each listener gets an event once.
     */
    public final LinkedList listeners = new LinkedList();
    public final Application application;
    /**
     * Cleared by clearPendingStart whenever startPlayback or playList changes the current item.
     */
    public boolean pendingStart;
    /**
     * cancelSleepTimer acts only while this is true, so the close toast shows once per armed
     * timer.
     */
    public boolean sleepTimerEnabled;

    // Fills an empty queue from the default media set.
    public static void loadDefaultQueue(PlayerManager manager) {
        // Only an empty queue is filled; a queue with any item is left as it is.
        if (PlaybackController.getInstance().getQueueCount() == 0) {
            MediaSet set = new MediaSet(-1);
            List list = com.bumptech.glide.e_2.d0(0, set, set.mediaSetId < 0);
            // The song and position kept as "mediaId&position" when the app left (PlaybackEventHandler)
            // are where an empty queue resumes.
            String[] progress = PreferenceHelper.getPreferences().getString("preference_music_progress", "-1&0").split("&");
            // The loop does not stop at a match, so if several items share the saved id the last
            // one wins; no match leaves -1.
            int index = -1;
            for (int i = 0; i < list.size(); i++) {
                if (progress[0].equals(String.valueOf(((MediaItem) list.get(i)).mediaId))) {
                    index = i;
                }
            }
            // Math.max turns no match into start index 0. Example: saved "42&15000" with item 42
            // at index 3 starts the queue at 3 and then hands 15000 to the engine; with no match
            // nothing is handed on.
            PlaybackController.getInstance().insertQueue(Math.max(index, 0), 2, list);
            if (index >= 0) {
                // After the item that insertQueue posts to the main thread.
                int position = Integer.parseInt(progress[1]);
                MultiTargetHandler.getInstance().post2(() -> manager.engine.s(position, false));
            }
        }
    }

    public PlayerManager() {
        // The stored play mode, 1 when none is stored, is passed on before the engine is built.
        com.bumptech.glide.e_2.s(PreferenceHelper.getInstance().getInt("preference_play_mode", 1));
        new CopyOnWriteArrayList();
        new AtomicInteger(0);
        // Right after creation, the engine's PlaybackHandler gets this manager as its listener.
        this.engine = new androidx.appcompat.widget.x_2(3, 0);
        ((PlaybackHandler) engine.d).listener = this;
        this.application = ActivityLifecycleTracker.getInstance().getApplication();
        this.history = new DelegateRegistry(14);
    }

    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }

        return instance;
    }

    public static PlayOrder getPlaylist() {
        return PlaybackController.getInstance().getPlayMode();
    }

    /**
     * Called by notifyPlayChange when the queue changed and by playList when it did not, so a
     * successful playList posts it once either way.
     */
    public static void reportStatus() {
        boolean debug = LogUtil.debug;
        com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(-1, -1, EventBus.getDefault());
    }

    public static PlaylistController getAudioPlayer() {
        return PlaybackController.getInstance().queue;
    }

    public static MediaItem getCurrentItem() {
        return PlaybackController.getInstance().getCurrentItem();
    }

    public void clearPendingStart() {
        if (pendingStart) {
            pendingStart = false;
        }
    }

    /**
     * Every widget refresh here goes through the "updateWidget" key with a 50 ms delay instead of
     * updating directly.
     */
    public void postWidgetUpdate() {
        boolean debug = LogUtil.debug;
        DelayedTaskHandler.postKeyed("updateWidget", new PlaybackActionRunnable(this, 2), 50L);
    }

    /**
     * Reads the same core stopped flag that isPlaying returns; playList uses it to choose between
     * passing 1 and 8 to the engine.
     */
    public boolean isLooping() {
        return ((MediaPlayerCore) engine.b).stopped;
    }

    /**
     * Whether the engine is set to play: the same stopped flag of the core as isLooping, which the
     * engine sets while it plays.
     */
    public boolean isPlaying() {
        return ((MediaPlayerCore) engine.b).stopped;
    }

    /**
     * On success the engine gets code 5 only when the current queue item differs from the item its
     * request holds, then the result is reported. On failure the engine gets code 12, and a fixed
     * QueueResult.of(true, false) is reported instead.
     */
    public void updatePlayState(QueueResult result) {
        boolean succeed = result.succeed;
        androidx.appcompat.widget.x_2 p = engine;
        if (succeed) {
            MediaItem item = ((PlaybackRequest) p.f).getMediaItem();
            if (!getCurrentItem().equals(item)) {
                p.t(5, getCurrentItem());
            }
            notifyPlayChange(result);
            return;
        }
        p.t(12, getCurrentItem());
        notifyPlayChange(QueueResult.of(true, false));
    }

    /**
     * Nothing happens unless result.succeed. A queue change posts the status; a data change
     * refreshes the notification service and posts a MediaItemHolder for the current item. For
     * music items only, it also sends the com.android.music.metachanged broadcast.
     */
    public void notifyPlayChange(QueueResult result) {
        MediaItem mediaItem;
        boolean debug = LogUtil.debug;
        if (result.succeed) {
            boolean queueChanged = result.queueChanged;
            if (queueChanged || result.dataChanged) {
                if (queueChanged) {
                    reportStatus();
                    // Avoids a second widget post, since with both flags set the data branch below
                    // posts it. Example: queueChanged alone gives status plus one widget post;
                    // both flags give status, notification, event and still one widget post.
                    if (!result.dataChanged) {
                        postWidgetUpdate();
                    }
                }
                if (result.dataChanged) {
                    mediaItem = getCurrentItem();
                    Application context = application;
                    MusicPlayService.startServiceAction(context, "ACTION_UPDATE_NOTIFICATION");
                    EventBus.getDefault().post(new MediaItemHolder(mediaItem));
                    postWidgetUpdate();
                    // Non-music items stop here, after the notification, event and widget post but
                    // before the broadcast.
                    if (!mediaItem.isMusic()) {
                        return;
                    }
                    Intent intent = new Intent("com.android.music.metachanged");
                    intent.putExtra("id", mediaItem.mediaId);
                    intent.putExtra("track", mediaItem.displayName);
                    intent.putExtra("album", mediaItem.album);
                    intent.putExtra("artist", mediaItem.artist);
                    intent.putExtra("duration", mediaItem.bucketId);
                    intent.putExtra("package", context.getPackageName());
                    context.sendBroadcast(intent);
                }
            }
        }
    }

    public void startPlayback(QueueResult result, int index) {
        // Off the main thread the same result and flags are reposted through MultiTargetHandler in
        // a BitmapTask.
        if (AppHelper.isMainThread()) {
            PlaybackController.getInstance().switchPlayerType(AppContext.playing(), true);
            // With the replay preference on, flag 2 is swapped for flags 4 and 1; without flag 2,
            // flag 4 is just added.
            if (PreferenceHelper.getInstance().getBoolean("preference_replay_song", false)) {
                if (CommonUtils.hasFlag(index, 2)) {
                    index = CommonUtils.combineFlags(CommonUtils.clearFlags(index, 2), 4, 1);
                } else {
                    index = CommonUtils.combineFlags(index, 4);
                }
            }

            // Only when the current item changed: the position and the item the engine's request
            // holds are read into history before the engine is handed the new current item with
            // the flags.
            if (result.dataChanged) {
                clearPendingStart();
                int position = getPosition();
                androidx.appcompat.widget.x_2 p = engine;
                MediaItem item = ((PlaybackRequest) p.f).getMediaItem();
                history.record(position, item);
                p.t(index, getCurrentItem());
            }

            notifyPlayChange(result);
        } else {
            MultiTargetHandler.getInstance().post2(new BitmapTask(this, result, index, 12));
        }
    }

    public void scheduleTask() {
        AppHelper.getIoExecutor().execute(new PlaybackActionRunnable(this, 0));
    }

    public void addListener(CustomEventListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * Cancels the sleep timer and any delayed "TAG_PLAY_NEXT" message, dropping its id from both
     * the key registry and the handler. It then clears the pending request and the core's stopped
     * flag, so isPlaying reads false, before posting DispatchTask 48 to the engine's executor.
     */
    public void cancelPlayNext() {
        getCurrentItem();
        this.cancelSleepTimer();
        androidx.appcompat.widget.x_2 p = this.engine;
        PlaylistManager registry = DelayedTaskHandler.keyIds;
        int tag = registry.getIdByName("TAG_PLAY_NEXT");
        registry.removeById(tag);
        DelayedTaskHandler.instance.removeMessages(tag);
        ((PlaybackRequest) p.f).clearPending();
        ((MediaPlayerCore) p.b).stopped = false;
        ((HandlerExecutor) p.c).execute(new DispatchTask(48, 2, p));
    }

    public void cancelSleepTimer() {
        if (this.sleepTimerEnabled) {
            this.sleepTimerEnabled = false;
            MusicSleepTimer.getInstance().cancelPending();
            CommonUtils.showToastResId(R.string.sleep_close, this.application);
        }
    }

    public void dispatchCustomEvent(Object object) {
        // Listeners are called in the order they were added; off the main thread the object is
        // reposted through MultiTargetHandler in an ActionRunnable.
        if (AppHelper.isMainThread()) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                CustomEventListener listener = (CustomEventListener) iterator.next();
                listener.onCustomEvent(object);
            }
        } else {
            MultiTargetHandler.getInstance().post2(new ActionRunnable(24, this, object));
        }
    }

    public int getPosition() {
        return this.engine.k();
    }

    /**
     * A negative stored speed counts as normal speed: -1 reads as 1.0, while 0 and positive values
     * pass through.
     */
    public float getSpeed() {
        float f = ((MediaPlayerCore) engine.b).speed;
        return f < 0f ? 1f : f;
    }

    public void playItem(MediaItem mediaItem, ValueUpdater valueUpdater) {
        if (AppHelper.isMainThread()) {
            notifyPlayChange(getAudioPlayer().updateItem(mediaItem, valueUpdater));
            return;
        }
        MultiTargetHandler.getInstance().post2(new android.support.v4.media.g_2(this, 16, mediaItem, valueUpdater));
    }

    public void playList(List mediaItems) {
        boolean debug = LogUtil.debug;
        if (AppHelper.isMainThread()) {
            // The queue's removeIf gets an EffectController built from these items as its test;
            // the engine is told only when the current item changed.
            QueueResult result = getAudioPlayer().removeIf(new EffectController(this, mediaItems, 14));
            if (result.dataChanged) {
                clearPendingStart();
                this.getCurrentItem();
                this.cancelSleepTimer();
                MediaItem mediaItem = this.getCurrentItem();
                // Mode 1 while the core's stopped flag is set, else 8, passed to the engine with
                // the new current item.
                int mode = this.isLooping() ? 1 : 8;
                androidx.appcompat.widget.x_2 p = engine;
                p.t(mode, mediaItem);
            }
            notifyPlayChange(result);
            if (!result.queueChanged) {
                reportStatus();
            }
        } else {
            MultiTargetHandler.getInstance().post2(new ActionRunnable(26, this, mediaItems));
        }
    }

    public void playQueueItem(QueueResult result) {
        if (AppHelper.isMainThread()) {
            // An empty queue switches the player type to idle and stops playback before reporting;
            // otherwise the queue state is applied and notifyPlayChange is not called here.
            if (getAudioPlayer().size2() == 0) {
                PlaybackController.getInstance().switchPlayerType(AppContext.idle(), true);
                this.stopPlayback(true);
                notifyPlayChange(result);
            } else {
                PlaybackController.getInstance().applyQueueState(result, false);
            }
        } else {
            MultiTargetHandler.getInstance().post2(new ActionRunnable(25, this, result));
        }
    }

    public void release() {
        // A pending updateTask is dropped before the sleep timer is cancelled and the engine is
        // called; BoolHolder(false) is posted last.
        MultiTargetHandler.getInstance().removeCallbacks2(this.updateTask);
        this.getCurrentItem();
        this.cancelSleepTimer();
        this.engine.p();
        EventBus.getDefault().post(new BoolHolder(false));
    }

    public void removeListener(CustomEventListener listener) {
        this.listeners.remove(listener);
    }

    public void resetPlayer() {
        androidx.appcompat.widget.x_2 p = this.engine;
        // Reset, speed and pitch tasks all carry the engine's ReentrantLock to its
        // HandlerExecutor.
        ReentrantLock lock = (ReentrantLock) p.a;
        ((HandlerExecutor) p.c).execute(new PlaybackAction(p, 96, lock, 2));
    }

    public void resumeOrStop(QueueResult result, boolean flag) {
        if (AppHelper.isMainThread()) {
            // Same as playQueueItem, except that a non-empty queue is applied only when flag is
            // true; with flag false and items left, nothing happens.
            if (getAudioPlayer().size2() == 0) {
                PlaybackController.getInstance().switchPlayerType(AppContext.idle(), true);
                this.stopPlayback(true);
                notifyPlayChange(result);
            } else if (flag) {
                PlaybackController.getInstance().applyQueueState(result, false);
            }
        } else {
            // Retries the whole call with the same arguments through MultiTargetHandler.
            MultiTargetHandler.getInstance().post2(() -> resumeOrStop(result, flag));
        }
    }

    public void setPitch(float pitch) {
        androidx.appcompat.widget.x_2 p = this.engine;
        ReentrantLock lock = (ReentrantLock) p.a;
        ((HandlerExecutor) p.c).execute(new SpeedTask(p, lock, pitch, 0));
        // The pitch is saved as a preference, and listeners get a PointWithId with id 1 built from
        // the new pitch and the current speed; setSpeed uses id 2.
        PreferenceHelper.getInstance().putFloat("preference_play_pitch", pitch);
        this.dispatchCustomEvent(new PointWithId(1, com.bumptech.glide.d_2.f(pitch), com.bumptech.glide.d_2.g(this.getSpeed())));
    }

    public void setPlayMode(int mode, boolean flag) {
        this.engine.s(mode, flag);
        MusicPlayService.startServiceAction(this.application, "ACTION_UPDATE_NOTIFICATION");
    }

    public void setSpeed(float speed) {
        androidx.appcompat.widget.x_2 p = this.engine;
        ReentrantLock lock = (ReentrantLock) p.a;
        ((HandlerExecutor) p.c).execute(new SpeedTask(p, lock, speed, 1));
        MediaSessionController.getInstance().setSpeed(speed, 0);
        PreferenceHelper.getInstance().putFloat("preference_play_speed", speed);
        EventBus.getDefault().post(new FloatHolder(speed));
        // Besides the engine task, the speed goes to the media session, the preference and an
        // EventBus FloatHolder; the listener event pairs it with the pitch the core holds when
        // this line runs.
        this.dispatchCustomEvent(new PointWithId(2, com.bumptech.glide.d_2.f(((MediaPlayerCore) p.b).pitch), com.bumptech.glide.d_2.g(speed)));
    }

    public void setVolumeRange(float currentLevel, float maxLevel, boolean immediate) {
        androidx.appcompat.widget.x_2 p = this.engine;
        ((HandlerExecutor) p.c).execute(new ChannelGainTask(p, immediate, currentLevel, maxLevel));
    }

    public void stopPlayback(boolean flag) {
        // The position and the request's item are recorded before anything is stopped, so history
        // keeps where playback was.
        int position = this.getPosition();
        androidx.appcompat.widget.x_2 p = engine;
        MediaItem item = ((PlaybackRequest) p.f).getMediaItem();
        history.record(position, item);
        this.getCurrentItem();
        this.cancelSleepTimer();
        AudioFocusController.getInstance().pausedByFocus = false;
        p.v(false, new PlayerStopRunnable(this, flag, 0));
    }

    public void setPlayingState(boolean state) {
        if (AppHelper.isMainThread()) {
            // The visualizer's silent flag takes the new state as given.
            VisualizerHolder.silent = state;
            Application context = this.application;
            MusicPlayService.startServiceAction(context, "ACTION_UPDATE_NOTIFICATION");
            this.postWidgetUpdate();
            // The PositionedItem carries the request's item and the state, while the broadcast
            // below describes the current queue item.
            EventBus.getDefault().post(new PositionedItem(0, ((PlaybackRequest) engine.f).getMediaItem(), state));
            MediaItem mediaItem = this.getCurrentItem();
            if (!mediaItem.isMusic()) {
                return;
            }
            // Same extras as the metachanged broadcast in notifyPlayChange, plus playing;
            // non-music items return before it.
            Intent intent = new Intent("com.android.music.playstatechanged");
            intent.putExtra("id", mediaItem.mediaId);
            intent.putExtra("track", mediaItem.displayName);
            intent.putExtra("album", mediaItem.album);
            intent.putExtra("artist", mediaItem.artist);
            intent.putExtra("duration", mediaItem.bucketId);
            intent.putExtra("package", context.getPackageName());
            intent.putExtra("playing", state);
            context.sendBroadcast(intent);
        } else {
            // Off the main thread the state goes to MultiTargetHandler in a PlayerStopRunnable
            // with kind 1, where stopPlayback passes kind 0.
            MultiTargetHandler.getInstance().post2(new PlayerStopRunnable(this, state, 1));
        }
    }

    public void setPlaylist(PlayOrder playOrder) {
        com.bumptech.glide.e_2.l0(playOrder);
        // After the play order is handed on, the notification, a ModeChangedEvent and the widget
        // are refreshed.
        MusicPlayService.startServiceAction(this.application, "ACTION_UPDATE_NOTIFICATION");
        boolean debug = LogUtil.debug;
        EventBus bus = EventBus.getDefault();
        getPlaylist();
        bus.post(new ModeChangedEvent());
        this.postWidgetUpdate();
    }
}
