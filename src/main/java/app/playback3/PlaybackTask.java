/*
 * Runs one of many deferred actions chosen by an integer code, so a single Runnable type can be
 * posted to handlers or executors for playback, menu, download, privacy and update work. Each case
 * casts target and payload to the types it expects, so whoever builds the task must pair the code
 * with matching objects or a ClassCastException follows when it runs. Codes 0 to 18 each handle
 * one action and return. Any other code treats target as a kotlinx.coroutines LimitedDispatcher
 * and payload as its first task, then keeps draining further tasks, reposting itself after sixteen
 * runs when the dispatcher asks for it.
 */
package app.playback3;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

import com.elift.hdplayer.R;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.video.VideoFolderEditActivity;
import com.prisario.music.activity.video.VideoPlayListActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.recycle.SmoothLinearLayoutManager;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.video.entity.DownloadFile;
import com.lb.library.AndroidUtil;

import app.playback.PlaybackController;

import app.dialog.VideoMenuDialog;

import app.player.AppUpdateTask;

import app.util2.AppUtils;

import app.thread.CommonUtils;

import download.DownloadManager;
import download.MediaListManager;

import app.library.MediaScanManager;

import app.media4.MediaScanListener;

import app.downloads.AlreadyDownloadedDialog;

import app.menu.ActionTask;
import app.menu.LastPlayedTask;
import app.menu.MediaMenu;
import app.menu.MediaSetItemLoader;
import app.menu.MediaSetLoader;

import app.privacy.PrivacyLoader;

import dialog2.BaseDialog;

import popup.BasePopupWindow;

import ui.recycle.SmoothLinearScroller;

import video.MediaSetMenu;

import app.video3.DownloadFragment;

import callback.ResultCallback;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.internal.LimitedDispatcher;

import kotlinx.coroutines.CoroutineExceptionHandlerKt;

import kotlin.coroutines.EmptyCoroutineContext;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class PlaybackTask implements Runnable {
    public final int action;
    public final Object target;
    /**
     * Not final because the default action swaps in each next task it takes from the dispatcher,
     * so the same object can be dispatched again to continue.
     */
    public Object payload;

    public PlaybackTask(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Re-queues each DownloadFile in the payload list whose id the download manager does not
     * already hold, so files it already tracks are not added twice. The map lookup is done under
     * the manager's lock, but the add happens after that lock is released.
     */
    private void resumeMissingDownloads() {
        for (int index = 0; index < ((List) payload).size(); index++) {
            DownloadFile df = (DownloadFile) ((List) payload).get(index);
            DownloadManager manager = DownloadManager.getInstance();
            boolean isFileExist;
            synchronized (manager.lock) {
                isFileExist = manager.filesById.containsKey(df.id);
            }
            if (!isFileExist) {
                DownloadManager.getInstance().addToQueue(((DownloadFile) ((List) payload).get(index)));
            }
        }
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                PlayerController player = (PlayerController) target;
                // Holding the player's monitor keeps the stop from interleaving with seeks and
                // other synchronized player work; nothing is changed if the player is not ready.
                synchronized (player) {
                    if (player.isReady()) {
                        try {
                            IjkMediaPlayer mediaPlayer = player.playerHolder.player;
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        player.mediaQueue.setMediaItem(null);
                        player.playing = false;
                        // Drops any pending message 2 (the kind SeekTask posts after a seek) and
                        // posts message 1 with false before marking the player stopped.
                        player.handler.removeMessages(2);
                        player.handler.obtainMessage(1, Boolean.FALSE).sendToTarget();
                        player.stopped = true;
                    }
                }
                // The optional payload callback runs whether or not a stop actually happened.
                Runnable runnable = (Runnable) payload;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            }
            case 1: {
                ((PlayerController) target).dispatchMediaItem((MediaItem) payload);
                return;
            }
            case 2: {
                // Appends the payload list to the playback queue using the popup's activity as
                // context, with the same 0 argument that case 3 passes to addItemsAt.
                PlaybackController playbackController = PlaybackController.getInstance();
                BasePopupWindow popupWindow = ((MediaSetLoader) target).presenter;
                int menuType = MediaSetMenu.DEFAULT_TYPE;
                playbackController.addItemsToQueue(popupWindow.activity, 0, (List) payload);
                return;
            }
            case 3: {
                // Cases 3 and 4 show a list-empty toast and stop when payload has no items;
                // otherwise case 3 inserts the items and case 4 opens the video playlist screen
                // with them.
                if (((List) payload).size() == 0) {
                    BasePopupWindow popupWindow = ((MediaSetLoader) target).presenter;
                    int menuType = MediaSetMenu.DEFAULT_TYPE;
                    CommonUtils.showToastResId(R.string.list_is_empty, popupWindow.activity);
                    return;
                }
                MediaSetLoader mediaSetLoader = (MediaSetLoader) target;
                BasePopupWindow popupWindow = mediaSetLoader.presenter;
                int menuType = MediaSetMenu.DEFAULT_TYPE;
                BActivity activity = popupWindow.activity;
                // The toast text is formatted with the list size, so a payload of 5 items fills 5
                // into the enqueue message; it is shown before the items are added.
                CommonUtils.showToastSafe(activity, 0, ((BaseActivity) activity).getString(R.string.enqueue_msg_count, Integer.valueOf(((List) payload).size())));
                PlaybackController.getInstance().addItemsAt(mediaSetLoader.presenter.activity, 0, (List) payload);
                return;
            }
            case 4: {
                if (((List) payload).size() == 0) {
                    BasePopupWindow popupWindow = ((MediaSetLoader) target).presenter;
                    int menuType = MediaSetMenu.DEFAULT_TYPE;
                    CommonUtils.showToastResId(R.string.list_is_empty, popupWindow.activity);
                    return;
                }
                BasePopupWindow popupWindow = ((MediaSetLoader) target).presenter;
                int menuType = MediaSetMenu.DEFAULT_TYPE;
                VideoPlayListActivity.startWithItems(popupWindow.activity, (List) payload);
                return;
            }
            case 5: {
                // Cases 5 and 6 do the same thing: open the album screen for the MediaSet payload
                // from the holder's activity.
                BasePopupWindow popupWindow = ((MediaSetItemLoader) target).holder;
                int menuNone = MediaMenu.NONE;
                ActivityAlbumMusic.start(popupWindow.activity, (MediaSet) payload);
                return;
            }
            case 6: {
                BasePopupWindow popupWindow = ((MediaSetItemLoader) target).holder;
                int menuNone = MediaMenu.NONE;
                ActivityAlbumMusic.start(popupWindow.activity, (MediaSet) payload);
                return;
            }
            case 7:
                // With no last-played videos a tip toast is shown; otherwise the video folder edit
                // screen is started with no extras from here.
                if (((List) payload).isEmpty()) {
                    int dialogType = VideoMenuDialog.DEFAULT_TYPE;
                    CommonUtils.showToastResId(R.string.no_video_file_tips_main, ((LastPlayedTask) target).owner.activity);
                    return;
                }
                BasePopupWindow ownerWindow = ((LastPlayedTask) target).owner;
                int dialogType = VideoMenuDialog.DEFAULT_TYPE;
                BActivity ownerActivity = ownerWindow.activity;
                int mode = VideoFolderEditActivity.DEFAULT_MODE;
                AndroidUtil.start(ownerActivity, VideoFolderEditActivity.class);
                return;
            case 8: {
                // Resolves the URI payload to a MediaItem and plays it inside the list loaded for
                // media set 0. A null URI, a null query result or a false result from e_2.N all
                // lead to the not-scanned toast.
                MediaScanListener listener = (MediaScanListener) target;
                Context context = listener.context;
                Uri uri = (Uri) payload;
                MediaItem selectedItem = null;
                MediaScanManager.getInstance();
                if (uri != null) {
                    MediaItem queryMediaItem = CommonUtils.queryMediaItem(context, uri, false);
                    if (queryMediaItem != null && com.bumptech.glide.e_2.N(Arrays.asList(new MediaItem[]{queryMediaItem}))) {
                        selectedItem = queryMediaItem;
                    }
                }
                if (selectedItem == null) {
                    CommonUtils.showToastResId(R.string.music_not_scanned, listener.context);
                    return;
                }
                // The last argument to d0 is true only when the set's id is negative. If the
                // chosen item is not in the loaded list, indexOf gives -1 and nothing is queued.
                MediaSet songMediaSet = com.bumptech.glide.c_2.x(0, listener.context);
                List<MediaItem> loaded = com.bumptech.glide.e_2.d0(0, songMediaSet, songMediaSet.mediaSetId < 0);
                int itemIndex = loaded.indexOf(selectedItem);
                if (itemIndex != -1) {
                    PlaybackController.getInstance().insertQueue(itemIndex, 2, loaded);
                    return;
                }
                return;
            }
            case 9: {
                // The title is set on the playback controller before the target list is passed on
                // to e_2.E0.
                PlaybackController.getInstance().title = AppUtils.getItemTitle((MediaItem) payload, null);
                com.bumptech.glide.e_2.E0((List) target);
                return;
            }
            case 10: {
                // Smoothly scrolls the list back to its first item; the RecyclerView payload only
                // supplies the context the scroller needs.
                LinearSmoothScroller smoothScroller = new SmoothLinearScroller((SmoothLinearLayoutManager) target, ((RecyclerView) payload).getContext(), 1);
                smoothScroller.setTargetPosition(0);
                ((SmoothLinearLayoutManager) target).startSmoothScroll(smoothScroller);
                return;
            }
            case 11: {
                PrivacyLoader privacyLoader = (PrivacyLoader) target;
                // Delivers the loaded text only while a callback is still attached, then clears it
                // so a later result for the same loader is ignored.
                if (privacyLoader.callback != null) {
                    String str = (String) payload;
                    PrivacyPolicyActivity privacyPolicyActivity = (PrivacyPolicyActivity) privacyLoader.callback;
                    BaseDialog.dismissAll();
                    // A null or empty string shows the load-failed message instead; open dialogs
                    // are dismissed first in either case.
                    if (TextUtils.isEmpty(str)) {
                        privacyPolicyActivity.textView.setText(R.string.privacy_policy_load_failed);
                    } else {
                        privacyPolicyActivity.textView.setText(str);
                    }
                    privacyLoader.callback = null;
                    return;
                }
                return;
            }
            case 12:
                ((AppUpdateTask) target).handleAppUpdateInfo((AppUpdateInfo) payload);
                return;
            case 13: {
                resumeMissingDownloads();
                return;
            }
            //removeItem
            case 14: {
                // In select-all mode the file is also removed from the media list manager's watch
                // items; it is removed from the fragment's tasks either way.
                DownloadFragment downloadFragment = (DownloadFragment) target;
                if (downloadFragment.selectAllPending) {
                    MediaListManager.getInstance().removeWatchItem((DownloadFile) payload);
                }
                downloadFragment.removeTask((DownloadFile) payload);
                return;
            }
            // Reads the remote content length with a HEAD request
            case 15: {
                // Stays -1 if anything below throws, so the item's fileSize is -1 both on failure
                // and when the server sends no length. This case blocks on network I/O, so on
                // Android it has to run off the main thread.
                long contentLength = -1;
                try {
                    URL url = new URL((String) payload);

                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    try {
                    connection.setRequestMethod("HEAD");
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0");
                    connection.connect();

                    // getContentLengthLong needs API 24; older devices use the int version, which
                    // reports -1 for lengths beyond the int range.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        contentLength = connection.getContentLengthLong();
                    } else {
                        contentLength = (long) connection.getContentLength();
                    }

                    } finally {
                        // Disconnecting in finally releases the connection even when connect or
                        // the header read throws.
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MediaItem mediaItem = (MediaItem) target;
                mediaItem.fileSize = contentLength;
                return;
            }
            case 16: {
                // The dialog gets the file's URL under the key "url"; the ActionTask's item must
                // be a BaseActivity, whose fragment manager hosts the dialog.
                String downloadUrl = ((DownloadFile) payload).url;
                AlreadyDownloadedDialog dialog = new AlreadyDownloadedDialog();
                Bundle bundle = new Bundle();
                bundle.putString("url", downloadUrl);
                dialog.setArguments(bundle);
                dialog.show(((BaseActivity) ((ActionTask) target).item).getSupportFragmentManager(), null);
                return;
            }
            case 17: {
                AppUtils.processList((List<MediaItem>) payload);
                return;
            }
            case 18: {
                ((ResultCallback) target).onResult(payload);
                return;
            }
            // Runs queued tasks; after 16 runs yields back to the dispatcher when it needs dispatching
            default: {
                LimitedDispatcher queue = (LimitedDispatcher) this.target;
                int runCount = 0;
                do {
                    // Each task runs inside its own try, so a throwing task is reported to the
                    // coroutine exception handler and the loop goes on to the next one.
                    try {
                        ((Runnable) payload).run();
                    } catch (Throwable e) {
                        CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, e);
                    }
                    AtomicIntegerFieldUpdater stateUpdater = (AtomicIntegerFieldUpdater) dispatcherMember(queue, "runningWorkers$FU", false);
                    // The member is called reflectively on the queue; a null result ends the loop
                    // with no repost.
                    Runnable next = (Runnable) dispatcherMember(queue, "obtainTaskOrDeallocateWorker", true);
                    if (next == null) {
                        return;
                    }
                    payload = next;
                } while (++runCount < 16 || !((CoroutineDispatcher) dispatcherMember(queue, "dispatcher", false)).isDispatchNeeded(queue));
                ((CoroutineDispatcher) dispatcherMember(queue, "dispatcher", false)).dispatch(queue, this);
                return;
            }
        }
    }

    /**
     * Reads a field of, or calls a no-argument method of, the limited dispatcher whose queue the
     * default action drains; kotlinx.coroutines keeps them private.
     */
    private static Object dispatcherMember(LimitedDispatcher queue, String name, boolean call) {
        // Members are looked up by declared name on LimitedDispatcher only; any reflective failure
        // becomes an IllegalStateException, which the default loop does not catch.
        try {
            if (call) {
                java.lang.reflect.Method method = LimitedDispatcher.class.getDeclaredMethod(name);
                method.setAccessible(true);
                return method.invoke(queue);
            }
            java.lang.reflect.Field field = LimitedDispatcher.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(queue);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Same as the other constructor, with the arguments in reverse order.
     */
    public PlaybackTask(Object payload, Object target, int action) {
        this.action = action;
        this.payload = payload;
        this.target = target;
    }
}
