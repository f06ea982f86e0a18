/*
 * Routes playback commands for one shared queue to one of two player backends. The int sourceType
 * picks the backend: most methods call PlayerManager for 0 and PlayerController for 1, while
 * applyQueueState, insertQueue and removeMarked choose by the kind of the current queue item.
 * Queue edits go through the PlaylistController in queue. It returns a QueueResult that the chosen
 * backend then receives so it can refresh or restart. playerType records the active output kind,
 * and switchPlayerType pushes each change to the backend and posts a PairHolder on the EventBus.
 * setPlayerMode is the method here that moves between backends, and it winds down the one being
 * left.
 */
package app.playback;

import android.content.Context;

import androidx.appcompat.widget.x_2;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

import app.data.PairHolder;
import app.media4.PlaylistController;
import app.picker.ActionRunnable;
import app.playback2.PlayerController;
import app.playback2.PlayerManager;
import app.playback2.PlaylistUtils;
import app.playback2.QueueResult;
import app.playback2.ValueUpdater;
import app.playorder.PlayOrder;
import app.schedule.AppHelper;
import app.thread.CommonUtils;
import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;
import audio.effect.AppContext;
import callback.DelegateRegistry;
import app.event.EventBus;
import executor.HandlerExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public final class PlaybackController {
    /**
     * Backend selector: 0 sends calls to PlayerManager and 1 to PlayerController. Some methods
     * test == 1 and others == 0, so a value that is neither does not go to the same backend in
     * every method.
     */
    public int sourceType = 0;
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * controller.
     */
    public static volatile PlaybackController instance;
    /**
     * Queue shared by both backends. Many methods cast its delegate to PlaylistController to reach
     * the raw items list, the position and the stored play order.
     */
    public final PlaylistController queue = new PlaylistController(6);
    public String title = "";
    /**
     * Read only by applyQueueState: with a video item and playerType index 4, true picks
     * AppContext.byId(null) and false picks AppContext.video().
     */
    public boolean shuffled;
    /** Set while the full-screen music player (PlayPagerFragment) exists. */
    public boolean playPageShowing;
    /**
     * Current output kind, starting as none. applyQueueState tests its index for 1, 2 and 4, and
     * switchPlayerType is the method here that replaces it.
     */
    public AppContext playerType = AppContext.none();

    /**
     * Video items go through PlayerController's play strategy, and the result goes to
     * onPlayResult. Every other item goes to PlayerManager, whatever sourceType says.
     */
    public static void playItem(MediaItem item, ValueUpdater updater) {
        if (item.isVideo()) {
            PlayerController playerController = PlayerController.getInstance();
            playerController.onPlayResult(PlayerController.getPlayStrategy().updateItem(item, updater));
            return;
        }
        PlayerManager.getInstance().playItem(item, updater);
    }

    /**
     * Always uses PlayerManager's audio player, whatever sourceType is, and reports the
     * QueueResult of updateAll back to PlayerManager.
     */
    public static void playList(List<MediaItem> queue, ValueUpdater updater) {
        PlayerManager playerManager = PlayerManager.getInstance();
        playerManager.notifyPlayChange(PlayerManager.getAudioPlayer().updateAll(queue, updater));
    }

    /**
     * Double-checked locking: the unlocked check skips the monitor once the instance exists. The
     * second check, inside the lock, stops two threads that both saw null from building two
     * controllers.
     */
    public static PlaybackController getInstance() {
        if (instance == null) {
            synchronized (PlaybackController.class) {
                if (instance == null) {
                    instance = new PlaybackController();
                }
            }
        }
        return instance;
    }

    public static void initAds() {
        boolean inCompany = LogUtil.inCompany;
        com.google.android.gms.ads.internal.util.client.a_2.postListsChanged(-1, -1, EventBus.getDefault());
    }

    /**
     * Starts the current queue item on the backend that fits its kind, switching playerType first
     * where needed. For video, index 4 is replaced (byId(null) when shuffled, video otherwise) and
     * every other index is kept before PlayerController handles the result. For audio, indexes 2
     * and 4 are kept and any other index becomes audio before PlayerManager updates. Example: an
     * audio item with index 1 switches to audio, then calls updatePlayState(result). z reaches
     * only PlayerController.
     */
    public final void applyQueueState(QueueResult result, boolean z) {
        boolean isVideo = this.queue.currentMediaItem().isVideo();
        if (isVideo) {
            if (this.playerType.index == 4) {
                if (this.shuffled) {
                    switchPlayerType(AppContext.byId(null), true);

                    PlayerController.getInstance().handlePlayResult(result, z);
                } else {
                    switchPlayerType(AppContext.video(), true);

                    PlayerController.getInstance().handlePlayResult(result, z);
                }

                return;
            }
            PlayerController.getInstance().handlePlayResult(result, z);
            return;
        }
        if (this.playerType.index != 4) {
            int i = this.playerType.index;
            if (i == 1) {
                switchPlayerType(AppContext.audio(), true);
                PlayerManager.getInstance().updatePlayState(result);
                return;
            } else if (i == 2) {
                PlayerManager.getInstance().updatePlayState(result);
                return;
            } else {
                switchPlayerType(AppContext.audio(), true);
                PlayerManager.getInstance().updatePlayState(result);
                return;
            }
        }
        PlayerManager.getInstance().updatePlayState(result);
    }

    /**
     * Stores the new type and tells the backend chosen by sourceType. With sourceType 1 and z
     * true, the type is also written to the engine's trackRecords and a PlaybackAction is queued
     * on the engine's executor; the notification is refreshed either way. Any other sourceType
     * passes the type to PlayerManager's engine and queues a PlaybackAction there, and z has no
     * effect. Both paths post a PairHolder carrying the type on the default EventBus.
     */
    public final void switchPlayerType(AppContext appContext, boolean z) {
        this.playerType = appContext;
        if (this.sourceType == 1) {
            PlayerController playerController = PlayerController.getInstance();

            if (z) {
                app.playback3.PlayerController engine = playerController.engine;
                engine.trackRecords = appContext;
                engine.executor.execute(new PlaybackAction(engine, 80, appContext, 4));
            }
            playerController.updateNotification();
            EventBus.getDefault().post(new PairHolder(appContext));
        } else {
            x_2 engine = PlayerManager.getInstance().engine;
            ((PlaybackRequest) engine.f).setSurface(appContext);
            ReentrantLock lock = (ReentrantLock) engine.a;
            ((HandlerExecutor) engine.c).execute(new PlaybackAction(engine, -1, lock, 1));
            EventBus.getDefault().post(new PairHolder(appContext));
        }
    }

    /**
     * Replaces queue content through replaceItems(i, list), then picks the player by the new
     * current item. Video goes to PlayerController.playAt with i2 and false, and anything else
     * goes to PlayerManager.startPlayback with i2.
     */
    public final void insertQueue(int i, int i2, List<MediaItem> list) {
        PlaylistController playListController = this.queue;
        QueueResult replaceItems = playListController.replaceItems(i, list);
        if (playListController.currentMediaItem().isVideo()) {
            PlayerController.getInstance().playAt(replaceItems, i2, false);
        } else {
            PlayerManager.getInstance().startPlayback(replaceItems, i2);
        }
    }

    /**
     * The play order is stored on the queue delegate, where getPlayMode reads it back, before the
     * active backend is told.
     */
    public final void setAudioEffect(PlayOrder audioEffect) {
        ((PlaylistController) this.queue.delegate).alternate = audioEffect;
        if (this.sourceType == 1) {
            PlayerController.getInstance().setPlaylist(audioEffect);
        } else {
            PlayerManager.getInstance().setPlaylist(audioEffect);
        }
    }

    public final void setVolume(float f, float f2) {
        // With 0, PlayerManager gets the pair plus true. Any other value goes to PlayerController.
        if (sourceType == 0) {
            PlayerManager.getInstance().setVolumeRange(f, f2, true);
        } else {
            PlayerController.getInstance().setVolume(f, f2);
        }
    }

    /**
     * A null set is ignored even when list is given. Otherwise a kind-0 PlaybackTask runs on the
     * IO executor. It uses list when that is not null and otherwise loads items from mediaSet,
     * then fills the queue and starts playback.
     */
    public final void loadSet(MediaSet mediaSet, List<MediaItem> list) {
        if (mediaSet == null) {
            return;
        }
        AppHelper.getIoExecutor().execute(new PlaybackTask(this, list, 0, mediaSet, 0));
    }

    public final void toggleLoop() {
        // sourceType 1 calls PlayerController.resetPlayback(true); any other value calls
        // PlayerManager.stopPlayback(true).
        if (sourceType == 1) {
            PlayerController.getInstance().resetPlayback(true);
        } else {
            PlayerManager.getInstance().stopPlayback(true);
        }
    }

    public final void moveItem(int i, int i2) {
        // The swap result always goes to PlayerManager, whatever sourceType is.
        QueueResult swapItems = this.queue.swapItems(i, i2);
        PlayerManager.getInstance().notifyPlayChange(swapItems);
    }

    /**
     * Switches the queue to mode i and adds copies of list through the delegate's addItems. Each
     * copy gets quality from a pre-decremented MediaItem.defaultSortId: with defaultSortId at 0
     * and three items, the copies get -1, -2 and -3 and the counter ends at -3. An empty list does
     * nothing, not even a toast. The first original item and the QueueResult go to a kind-0
     * PlayNextTask posted through MultiTargetHandler.
     */
    public final void addItemsAt(Context context, int i, List<MediaItem> list) {
        ArrayList arrayList;
        if (!list.isEmpty()) {
            PlaylistController playListController = this.queue;
            playListController.switchMode(i);
            arrayList = new ArrayList(list.size());
            for (MediaItem item : list) {
                MediaItem mediaItem = new MediaItem(item);
                int sortId = --MediaItem.defaultSortId;
                mediaItem.quality = sortId;

                arrayList.add(mediaItem);
            }
            // The toast count is the number of copies, which equals list.size().
            CommonUtils.showToastSafe(context, 0, PlaylistUtils.getEnqueueMessage(context, arrayList.size()));
            QueueResult queueResult2 = new QueueResult();
            if (!arrayList.isEmpty()) {
                queueResult2 = ((PlaylistController) playListController.delegate).addItems(arrayList);
            }
            MediaItem mediaItem = list.get(0);
            MultiTargetHandler.getInstance().post2(new PlayNextTask(this, mediaItem, queueResult2, 0));
        }
    }

    /**
     * Same flow as addItemsAt, with three differences. Copies get increasing ids from
     * ++MediaItem.nextId (nextId 10 with two items gives 11 and 12). They are inserted right after
     * the current position instead of through addItems. The PlayNextTask is kind 1.
     */
    public final void addItemsToQueue(BActivity activity, int i, List<MediaItem> list) {
        ArrayList arrayList;
        QueueResult of;
        if (!list.isEmpty()) {
            PlaylistController playListController = this.queue;
            playListController.switchMode(i);
            arrayList = new ArrayList(list.size());
            for (MediaItem item : list) {
                MediaItem mediaItem = new MediaItem(item);
                int sortId = ++MediaItem.nextId;
                mediaItem.quality = sortId;
                arrayList.add(mediaItem);
            }
            CommonUtils.showToastSafe(activity, 0, PlaylistUtils.getEnqueueMessage(activity, arrayList.size()));
            QueueResult queueResult = new QueueResult();
            if (!arrayList.isEmpty()) {
                PlaylistController playListController2 = (PlaylistController) playListController.delegate;

                // An empty delegate list takes all copies, and the result has both flags true.
                // Otherwise the position is clamped first so the insert index is valid.
                if (((List) playListController2.items).isEmpty()) {
                    ((List) playListController2.items).addAll(arrayList);
                    of = QueueResult.of(true, true);
                } else {
                    playListController2.clampPosition();
                    // Example: items [A,B,C,D] with position 1 and copies X,Y give [A,B,X,Y,C,D];
                    // with position 3, the last index, the copies are appended.
                    if (playListController2.position == ((List) playListController2.items).size() - 1) {
                        ((List) playListController2.items).addAll(arrayList);
                    } else {
                        ((List) playListController2.items).addAll(playListController2.position + 1, arrayList);
                    }
                    ((AtomicInteger) ((androidx.cardview.widget.c_2) playListController2.delegate).b).incrementAndGet();

                    // This branch also increments the AtomicInteger on the nested delegate, and
                    // its result is of(false, true).
                    of = QueueResult.of(false, true);
                }
                queueResult = of;
            }
            MediaItem mediaItem = list.get(0);
            MultiTargetHandler.getInstance().post2(new PlayNextTask(this, mediaItem, queueResult, 1));
        }
    }

    /**
     * Collects the queue items whose checked flag is set into list, passes list to retainItems,
     * and lets the backend for the current item react. Nothing happens while the current item's
     * playCount is 2. A null list skips the collecting loop.
     */
    public final void removeMarked(List<MediaItem> list) {
        QueueResult retainItems;
        if (this.getCurrentItem().playCount == 2) {
            return;
        }
        PlaylistController playListController = this.queue;
        if (list != null) {
            for (MediaItem item : (List<MediaItem>) playListController.getItemList()) {
                if (item.checked) {
                    list.add(item);
                }
            }
        }
        retainItems = playListController.retainItems(list);
        // The current item is read again after retainItems, because the edit may have changed it.
        if (this.getCurrentItem().isMusic()) {
            PlayerManager manager = PlayerManager.getInstance();
            if (retainItems.dataChanged) {
                CommonUtils.showToastResId(R.string.filter_playing_song_tips, manager.application);
                MediaItem currentItem = PlayerManager.getCurrentItem();
                // Playing gives 1|4 = 5, and not playing gives 8|4 = 12.
                int flags = (!manager.isPlaying() ? 8 : 1) | 4;
                manager.engine.t(flags, currentItem);
            }
            manager.notifyPlayChange(retainItems);
        } else {
            PlayerController playerController = PlayerController.getInstance();
            // The PlayerController path repeats the playCount 2 check on its own current item.
            // When data changed, it prepares that item with the engine's current playing flag.
            if (PlayerController.getCurrentItem().playCount != 2) {
                if (retainItems.dataChanged) {
                    CommonUtils.showToastResId(R.string.filter_playing_song_tips, playerController.appContext);
                    MediaItem currentItem2 = PlayerController.getCurrentItem();

                    app.playback3.PlayerController engine = playerController.engine;

                    engine.prepare(currentItem2, engine.playing);
                }
                playerController.onPlayResult(retainItems);
            }
        }
    }

    /**
     * Clears the whole queue. The backend for sourceType then drops pending starts and cancels the
     * sleep timer. The PlayerManager path also sets the player type to none. The PlayerController
     * path leaves playerType as it was and prepares the new current item with false.
     */
    public final void stop() {
        QueueResult queueResult = ((PlaylistController) this.queue.delegate).clearItems();
        if (sourceType == 0) {
            PlayerManager manager = PlayerManager.getInstance();

            manager.clearPendingStart();
            PlayerManager.getCurrentItem();
            manager.cancelSleepTimer();

            PlaybackController.getInstance().switchPlayerType(AppContext.none(), false);
            if (queueResult.dataChanged) {
                MediaItem currentItem = PlayerManager.getCurrentItem();
                manager.engine.t(8, currentItem);
            }
            manager.notifyPlayChange(queueResult);
        } else {
            PlayerController playerController = PlayerController.getInstance();

            playerController.clearPending();
            playerController.cancelSleepTimer();
            if (queueResult.dataChanged) {
                MediaItem currentItem2 = PlayerController.getCurrentItem();
                playerController.engine.prepare(currentItem2, false);
            }
            playerController.onPlayResult(queueResult);
        }
    }

    /**
     * For a non-null item whose mediaId is not -1, this flips its playing flag, runs an
     * ActionRunnable on the IO executor, plays the item through playItem and returns true. A null
     * item or mediaId -1 only shows the list_is_empty toast and returns false.
     */
    public final boolean toggleFavorite(MediaItem item) {
        if (item != null && item.mediaId != -1) {
            item.setPlaying(!item.isPlaying());
            AppHelper.getIoExecutor().execute(new ActionRunnable(20, this, item));
            playItem(item, new DelegateRegistry(this, 13));
            return true;
        }
        CommonUtils.showToastResId(R.string.list_is_empty, ActivityLifecycleTracker.getInstance().getApplication());
        return false;
    }

    public final MediaItem getCurrentItem() {
        return this.queue.currentMediaItem();
    }

    public final List<MediaItem> getQueueItems(boolean z) {
        // true returns what getItemList returns. false copies it into a new ArrayList, so the
        // caller can change the copy without changing that list.
        return z ? this.queue.getItemList() : new ArrayList<>(this.queue.getItemList());
    }

    /**
     * Returns 0 for an empty queue, the same value as the index of a first item. Otherwise the
     * position is clamped before it is read.
     */
    public final int getCurrentIndex() {
        PlaylistController currentIndex = (PlaylistController) this.queue.delegate;
        int index;
        if (((List) currentIndex.items).isEmpty()) {
            index = 0;
        } else {
            currentIndex.clampPosition();
            index = currentIndex.position;
        }
        return index;
    }

    public final int getPosition() {
        if (this.sourceType == 0) {
            return PlayerManager.getInstance().getPosition();
        }
        return PlayerController.getInstance().getPosition();
    }

    /**
     * Reads the play order that setAudioEffect and setAudioEffectMode store on the delegate.
     */
    public final PlayOrder getPlayMode() {
        return (PlayOrder) ((PlaylistController) this.queue.delegate).alternate;
    }

    public final int getQueueCount() {
        return this.queue.size2();
    }

    public final boolean isPlaybackActive() {
        boolean playing;
        // sourceType 1 reads the engine's playing flag directly; other values ask PlayerManager.
        if (sourceType == 1) {
            playing = PlayerController.getInstance().engine.playing;
        } else {
            playing = (PlayerManager.getInstance().isPlaying());
        }
        return playing;
    }

    /**
     * Both moves pass false as z to applyQueueState, which hands it to PlayerController's
     * handlePlayResult on the video path.
     */
    public final void moveToNext(boolean z) {
        applyQueueState(queue.moveNext(z), false);
    }

    /**
     * Same calls as the playing branch of togglePlayPause, without checking state.
     */
    public final void pausePlayback() {
        if (sourceType == 1) {
            PlayerController.getInstance().stopPlayer();
        } else {
            PlayerManager.getInstance().release();
        }
    }

    /**
     * Same calls as the idle branch of togglePlayPause, without checking state.
     */
    public final void resumePlayback() {
        if (sourceType == 1) {
            PlayerController.getInstance().loadInBackground();
        } else {
            PlayerManager.getInstance().scheduleTask();
        }
    }

    /**
     * Toggles by the backend's own playing state. A playing PlayerController engine is stopped and
     * an idle one loads. PlayerManager is released or scheduled the same way.
     */
    public final void togglePlayPause() {
        int z = sourceType;

        if (z == 1) {
            PlayerController playerController = PlayerController.getInstance();
            if (playerController.engine.playing) {
                playerController.stopPlayer();
            } else {
                playerController.loadInBackground();
            }
        } else {
            PlayerManager manager = PlayerManager.getInstance();
            if (manager.isPlaying()) {
                manager.release();
            } else {
                manager.scheduleTask();
            }
        }
    }

    public final void moveToPrevious() {
        applyQueueState(queue.movePrevious(), false);
    }

    /**
     * The backend is reset before the delegate's queue is cleared. With sourceType 1 the clear
     * result is dropped; other values pass it to PlayerManager.notifyPlayChange.
     */
    public final void restartQueue() {
        if (sourceType == 1) {
            PlayerController.getInstance().prepareSource();

            ((PlaylistController) queue.delegate).clearItems();
        } else {
            PlayerManager.getInstance().resetPlayer();
            PlayerManager.getInstance().notifyPlayChange(((PlaylistController) queue.delegate).clearItems());
        }
    }

    public final void removeItem(MediaItem mediaItem) {
        PlaylistController playListController = this.queue;
        // The index comes from PlaylistUtils.indexOfItem with -1 as its fallback, and removeAt's
        // result goes to the backend for sourceType.
        QueueResult removeAt = playListController.removeAt(PlaylistUtils.indexOfItem(playListController.getItemList(), mediaItem, -1));
        if (this.sourceType == 1) {
            PlayerController.getInstance().playFromResult(removeAt);
        } else {
            PlayerManager.getInstance().playQueueItem(removeAt);
        }
    }

    /**
     * Removes the given items, tells the backend whether the current item changed, and returns the
     * QueueResult. Example: with queue [A,B,C] and B current, removing B makes z true, while
     * removing A keeps B current, so z is false.
     */
    public final QueueResult setQueue(List<MediaItem> list) {
        PlaylistController playListController = this.queue;

        MediaItem preItem = playListController.currentMediaItem();
        QueueResult removeItems = playListController.removeItems(list);
        // XOR with true negates equals.
        boolean z = (preItem.equals(playListController.currentMediaItem())) ^ true;
        if (this.sourceType == 1) {
            PlayerController.getInstance().playIfRequested(removeItems, z);
        } else {
            PlayerManager.getInstance().resumeOrStop(removeItems, z);
        }
        return removeItems;
    }

    public final void setProgress(int i, boolean z) {
        // With sourceType 0 the pair goes to PlayerManager.setPlayMode. Any other value seeks
        // PlayerController to i and ignores z.
        if (this.sourceType == 0) {
            PlayerManager.getInstance().setPlayMode(i, z);
        } else {
            PlayerController.getInstance().seekTo(i);
        }
    }


    /**
     * Seeks relative to the current position, clamped at 0 from below but not from above. Example:
     * position 3000 with i -5000 gives -2000, clamped to 0, while i 2000 gives 5000. sourceType 0
     * does this on PlayerManager's engine, and other values on PlayerController's engine.
     */
    public final void seekBy(int i) {
        int type = sourceType;
        if (type == 0) {
            x_2 s = PlayerManager.getInstance().engine;
            int k = s.k();
            i += k;
            if (i < 0) {
                i = 0;
            }
            boolean inCompany = LogUtil.inCompany;
            s.s(i, false);
        } else {
            app.playback3.PlayerController engine = PlayerController.getInstance().engine;
            int currentPosition = engine.getCurrentPosition();
            i += currentPosition;
            if (i < 0) {
                i = 0;
            }
            boolean inCompany = LogUtil.inCompany;
            engine.seekTo(i);
        }
    }

    /**
     * Same steps as setAudioEffect.
     */
    public final void setAudioEffectMode(PlayOrder audioEffect) {
        ((PlaylistController) this.queue.delegate).alternate = audioEffect;
        if (sourceType == 1) {
            PlayerController.getInstance().setPlaylist(audioEffect);
        } else {
            PlayerManager.getInstance().setPlaylist(audioEffect);
        }
    }

    /**
     * Stores the new backend and winds down the other one. Choosing 0 resets and re-prepares
     * PlayerController only if its engine is playing. Any other value stops PlayerManager if it is
     * playing and always resets it.
     */
    public final void setPlayerMode(int type) {
        this.sourceType = type;
        if (type == 0) {
            PlayerController playerController = PlayerController.getInstance();

            if (playerController.engine.playing) {
                playerController.resetPlayback(false);
                playerController.prepareSource();
            }
        } else {
            if (PlayerManager.getInstance().isPlaying()) {
                PlayerManager.getInstance().stopPlayback(false);
            }
            PlayerManager.getInstance().resetPlayer();
        }
    }
}
