/*
 * Runs one of four jobs, picked by kind. Each job reads the untyped host, target, payload and mode
 * fields that its constructor fills. Kind 0 fills the shared PlaybackController queue from a list
 * or a MediaSet and starts the first item on the audio or video backend. Kind 1 passes a bitmap to
 * GiftManager.postBitmap. Kind 2 finishes a download: it updates the notification and state and,
 * for mode 0, registers the file as a MediaItem and starts a media scan. Any other kind sizes a
 * view to the top window inset. Each case casts the fields to the types its constructor stored.
 */
package app.playback;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.appcompat.widget.x_2;

import app.gift.GiftManager;
import app.media4.PlaylistController;
import app.playback2.PlayerController;
import app.playback2.PlayerManager;
import app.playback2.QueueResult;
import app.playorder.PlayOrder;
import app.schedule.AppHelper;
import app.tasks.ColorMath;
import app.ui.misc.MusicLoader;
import app.ui.misc.PreferenceHelper;
import app.util2.ActivityLifecycleTracker;
import app.util2.AppUtils;
import app.util2.FileUtils;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import audio.effect.AppContext;

import com.bumptech.glide.e_2;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.video.entity.DownloadFile;

import download.DownloadNotifyTask;
import download.DownloadManager;
import download.MediaScanCallback;
import download.SpeedMonitor;
import download2.DownloadTagState;
import event.PlaybackEvent;

import java.io.File;
import java.util.List;

public final class PlaybackTask implements Runnable {

    /**
     * 0, 1 and 2 select their own cases in run. 3, set by the View constructor, and any other
     * value fall to the insets case.
     */
    public final int kind;

    /**
     * Meaning depends on kind. For 0 it picks one of two loads of the set. For 1 it is passed to
     * GiftManager. For 2 it chooses status 3 or 5 and whether to scan. For 3 it is the base height
     * in pixels.
     */
    public final int mode;

    /**
     * Kind 0 stores the PlaybackController here, kind 1 the GiftManager, kind 2 the
     * DownloadManager, and kind 3 the layout params.
     */
    public final Object host;
    public final Object target;

    public final Object payload;

    /**
     * Generic constructor, used with kind 0 by PlaybackController.loadSet. The payload must be
     * Parcelable.
     */
    public PlaybackTask(Object host, Object target, int mode, Parcelable payload, int kind) {
        this.kind = kind;
        this.host = host;
        this.target = target;
        this.mode = mode;
        this.payload = payload;
    }

    /**
     * Kind 1: the manager, mode, item and bitmap are passed on unchanged to
     * GiftManager.postBitmap.
     */
    public PlaybackTask(GiftManager manager, int mode, MediaItem item, Bitmap bitmap) {
        kind = 1;

        host = manager;
        this.mode = mode;
        this.target = item;
        this.payload = bitmap;
    }

    @Override
    public void run() {
        List<MediaItem> itemList;
        int duration;
        switch (kind) {
            case 1: {
                GiftManager manager = (GiftManager) this.host;
                MediaItem item = (MediaItem) this.target;
                Bitmap bitmap = (Bitmap) this.payload;
                GiftManager.postBitmap(manager, this.mode, item, bitmap);
                return;
            }
            case 0: {
                // With a null target, the list is loaded from the MediaSet in payload, passing
                // true for a negative mediaSetId. In mode 0, an empty result for a set whose id is
                // not -1 is retried with MediaSet(-1).
                if (this.target == null) {
                    Object obj = this.payload;
                    if (this.mode == 0) {
                        MediaSet set = (MediaSet) obj;
                        itemList = e_2.d0(0, set, set.mediaSetId < 0);
                        if (CommonUtils.isEmptyCollection(itemList) && set.mediaSetId != -1) {
                            itemList = e_2.d0(0, new MediaSet(-1), false);
                        }
                    } else {
                        MediaSet set = (MediaSet) obj;
                        itemList = e_2.d0(1, set, set.mediaSetId < 0);
                    }
                } else {
                    itemList = (List) this.target;
                }
                // An empty or missing list leaves the queue and both players untouched.
                if (!CommonUtils.isEmptyCollection(itemList)) {
                    PlaybackController controller = (PlaybackController) host;
                    controller.queue.switchMode(0);
                    // listEquals is true when the lists differ, so items are replaced only when
                    // the new list differs from the queue.
                    boolean listEquals = !CommonUtils.listsEqual(controller.queue.getItemList(), itemList);
                    if (listEquals) {
                        controller.queue.replaceItems(0, itemList);
                    }
                    // A play order that is not shuffle is replaced with PlayOrder.create(0, 1)
                    // through the controller, which also tells the active backend.
                    if (!((PlayOrder) ((PlaylistController) controller.queue.delegate).alternate).isShuffle()) {
                        controller.setAudioEffect(PlayOrder.create(0, 1));
                    }
                    QueueResult next = controller.queue.moveNext(false);
                    // After a replacement, the result keeps dataChanged but has its second flag
                    // forced to true.
                    if (listEquals) {
                        next = QueueResult.of(next.dataChanged, true);
                    }
                    // The backend is chosen by the new current item, not by sourceType. The music
                    // path clears pending starts and the sleep timer when data changed and
                    // switches to audio. The preference_replay_song setting then picks 5 instead
                    // of 1 as the first argument of the engine call.
                    if (controller.getCurrentItem().isMusic()) {

                        PlayerManager manager = PlayerManager.getInstance();
                        if (next.dataChanged) {
                            manager.clearPendingStart();
                            PlayerManager.getCurrentItem();
                            manager.cancelSleepTimer();
                        }
                        PlaybackController.getInstance().switchPlayerType(AppContext.audio(), true);
                        boolean replay = PreferenceHelper.getInstance().getBoolean("preference_replay_song", false);
                        x_2 engine = manager.engine;
                        if (replay) {
                            engine.t(5, PlayerManager.getCurrentItem());
                        } else {
                            engine.t(1, PlayerManager.getCurrentItem());
                        }
                        manager.notifyPlayChange(next);
                        return;
                    }
                    PlayerController playerController = PlayerController.getInstance();
                    if (next.dataChanged) {
                        playerController.clearPending();
                        playerController.cancelSleepTimer();
                    }
                    // Video keeps playerType when its index is already 2 and switches to video
                    // otherwise. It then prepares the current item with true and reports the
                    // result.
                    if (PlaybackController.getInstance().playerType.index != 2) {
                        PlaybackController.getInstance().switchPlayerType(AppContext.video(), true);
                    }
                    MediaItem item = PlayerController.getCurrentItem();
                    app.playback3.PlayerController engine = playerController.engine;
                    engine.prepare(item, true);
                    playerController.onPlayResult(next);
                    return;
                }
                return;
            }
            case 2: {
                // Kind 2: target is the download tag. A monitor found for the tag gets a final
                // notification and is reset. The notification is status 3 with progress 100 when
                // mode is 0, and status 5 with progress 0 otherwise.
                SpeedMonitor monitor = (SpeedMonitor) ((DownloadManager) this.host).monitors.get((String) this.target);
                if (monitor != null) {
                    int mode2 = this.mode;
                    int notifyStatus = mode2 == 0 ? 3 : 5;
                    DownloadManager manager = DownloadManager.getInstance();
                    int notifyProgress = mode2 == 0 ? 100 : 0;
                    DownloadFile file = monitor.file;

                    DownloadManager.updateNotification(notifyStatus, notifyProgress, file);
                    monitor.reset();
                }
                if ((DownloadFile) this.payload != null) {
                    download2.DownloadManager taskManager = ColorMath.getDownloader();
                    String str = (String) this.target;
                    download2.DownloadManager stateManager = taskManager;
                    float progress;
                    // Progress is read under the downloader's lock as downloaded size over total
                    // size, or 0 when no state exists or the total is 0. Example: 500 of 1000
                    // gives 0.5.
                    synchronized (stateManager.lock) {
                        DownloadTagState tagState = (DownloadTagState) stateManager.tagStates.get(str);
                        progress = tagState != null && tagState.totalSize > 0 ? (float) tagState.downloadedSize / (float) tagState.totalSize : (float) 0.0;
                    }
                    int statusA = this.mode == 0 ? 3 : 5;
                    // A fully downloaded file, with progress 1.0 or more, is marked 3 even when
                    // mode is not 0.
                    if (progress >= 1.0f) {
                        statusA = 3;
                    }
                    DownloadFile downloadFile = (DownloadFile) this.payload;
                    downloadFile.downloadState = statusA;
                    AppUtils.checkDownloadFile(downloadFile);
                    DownloadManager downloadManager = (DownloadManager) this.host;
                    DownloadFile file2 = (DownloadFile) this.payload;
                    int taskMode = this.mode;
                    // DownloadNotifyTask gets mode + 1, so mode 0 posts 1.
                    MultiTargetHandler.getInstance().post2(new DownloadNotifyTask(downloadManager, file2, taskMode + 1));
                    // Mode 0 builds a MediaItem for the file: the title is the full path, fileSize
                    // is the file length and displayName is the file name.
                    if (this.mode == 0) {
                        MediaItem item2 = new MediaItem();
                        item2.playCount = 1;
                        item2.mediaType = 1;
                        item2.modifiedTime = System.currentTimeMillis();
                        item2.title = ((DownloadFile) this.payload).path;
                        item2.fileSize = new File(((DownloadFile) this.payload).path).length();
                        item2.displayName = FileUtils.getFileName(((DownloadFile) this.payload).path, false);
                        MediaMetadataRetriever retriever = null;
                        try {
                            retriever = new MediaMetadataRetriever();
                            AppHelper.setRetrieverSource(retriever, item2);
                            // Key 9 is MediaMetadataRetriever's duration key. Any failure,
                            // including a missing value that makes parseInt throw, leaves duration
                            // at 0. The finally block releases the retriever on every path.
                            duration = Integer.parseInt(retriever.extractMetadata(9));
                        } catch (Exception exception) {
                            boolean z = LogUtil.inCompany;
                            duration = 0;
                        } finally {
                            if (retriever != null) {
                                try {
                                    retriever.release();
                                } catch (Exception exception2) {
                                    exception2.printStackTrace();
                                }
                            }
                        }
                        // Only a positive duration is stored, in bucketId.
                        if (duration > 0) {
                            item2.bucketId = duration;
                        }
                        List<MediaSet> loadItemsByType = e_2.g0(1, 4, false);
                        // The item's mode is set to 0 if any pinned set's name contains the
                        // default folder name.
                        for (int i8 = 0; i8 < loadItemsByType.size(); i8++) {
                            if (loadItemsByType.get(i8).pinned && loadItemsByType.get(i8).name.contains(MusicLoader.getDefaultFolderName())) {
                                item2.mode = 0;
                            }
                        }
                        e_2.N(CommonUtils.newSingletonList(item2));
                        MediaScannerConnection.scanFile(ActivityLifecycleTracker.getInstance().getApplication(), new String[]{item2.title}, new String[]{item2.isMusic() ? "audio/*" : "video/*"}, new MediaScanCallback(item2));
                    }
                    ((DownloadManager) this.host).removeFromActive((DownloadFile) this.payload, true);
                    // After the file leaves the active list, a PlaybackEvent is dispatched through
                    // PlayerManager.
                    PlayerManager.getInstance().dispatchCustomEvent(new PlaybackEvent());
                    return;
                }
                return;
            }
            default: {
                View view = (View) this.target;
                // Default case: getRootWindowInsets returns null while the view is not attached,
                // and then nothing changes.
                WindowInsets rootWindowInsets = view.getRootWindowInsets();
                if (rootWindowInsets != null) {
                    int insetTop = 0;
                    // From Android Q the system window top inset is used; before Q it starts at 0.
                    // A top of 0 or less falls back to the display cutout's safe inset when a
                    // cutout exists.
                    int top = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? (rootWindowInsets.getSystemWindowInsets() == null ? 0 : rootWindowInsets.getSystemWindowInsets().top) : 0;
                    if (top <= 0 && rootWindowInsets.getDisplayCutout() != null) {
                        insetTop = rootWindowInsets.getDisplayCutout().getSafeInsetTop();
                    } else {
                        insetTop = top;
                    }
                    // Only an inset larger than mode plus 3dp counts. With mode 24 and density 2,
                    // 3dp is 6 px, so the inset must exceed 30 px. A qualifying inset is cached as
                    // the landscape or portrait status bar height by orientation and, when host
                    // holds layout params, becomes the view's height.
                    if (insetTop > this.mode + DensityUtils.dipToPixelsFloat((Context) this.payload, 3.0f)) {
                        if (CommonUtils.isLandscape((Context) this.payload)) {
                            if (CommonUtils.landscapeStatusBarHeight != insetTop) {
                                CommonUtils.landscapeStatusBarHeight = insetTop;
                            }
                        } else if (CommonUtils.statusBarHeight != insetTop) {
                            CommonUtils.statusBarHeight = insetTop;

                        }
                        ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) this.host;
                        if (layoutParams != null) {
                            layoutParams.height = insetTop;
                            view.setLayoutParams(layoutParams);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    /**
     * Kind 3 constructor: topPadding becomes the base of the threshold, and context supplies the
     * density and the orientation. params, which may be null, are the layout params to resize.
     */
    public PlaybackTask(View view, int topPadding, Context context, ViewGroup.LayoutParams params) {
        kind = 3;
        this.target = view;
        this.mode = topPadding;
        this.payload = context;
        this.host = params;
    }
}
