/*
 * Packs many small deferred jobs into one Runnable. The int type chosen at construction picks a
 * branch in run, and the three Object slots carry that branch's inputs, cast on use to whatever
 * the branch expects. The jobs include media browser logging, font and consumer callbacks, a
 * call-then-post helper, WorkManager worker steps, billing calls, frame capture, screenshot
 * saving, subtitle download, floating-button binding, and playlist, folder and lyric-path updates.
 * Several branches build a follow-up task that holds this instance and post it to a handler or UI
 * thread, so a job often continues in another runnable that reads the same slots. Nothing checks
 * that the slots match the type, so a wrong cast fails with ClassCastException when the job runs.
 */
package android.support.v4.media;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.work.impl.WorkDatabase;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.elift.hdplayer.R;
import com.google.common.util.concurrent.ListenableFuture;
import com.prisario.base.activity.BActivity;
import com.prisario.base.activity.BaseDialog;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.subtitle.download.SubtitleInfo;
import com.prisario.mediaplayer.subtitle.download.SubtitleRequest;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.index.RecyclerLocationView;

import app.media.loader.MediaActionHandler;

import adapter.TabPagerAdapter;


import app.event.EventBus;

import app.video.overlay.CaptureZoomOverlay;

import app.dbtask.MediaSetUpdateTask;

import app.thread.CommonUtils;

import app.ads.ConfigPrefs;

import androidx.core.util.Consumer;

import app.media.db.MediaDbManager;

import app.schedule.DelayedTaskHandler;

import app.dialog.DeferredTask;
import app.dialog.DismissRunnable;
import app.dialog.NewPlaylistDialog;
import app.dialog.RenameFolderDialog;
import app.dialog.VideoMenuDialog;

import app.model.MediaSetPair;

import app.media.AppMediaConfig;

import app.file.operation.CopyFileMover;
import app.file.operation.FileOperationTask;

import androidx.core.provider.FontsContractCompat;

import app.video.ui.AlbumMusicFragment;
import app.video.ui.MusicListFragment;
import app.video.ui.LocalMediaFragment;
import app.video.ui.PlaylistDragAdapter;
import app.video.ui.PrivacyTabsFragment;
import app.video.ui.TaskRunnable;
import app.video.ui.UiActionTask;
import app.video.ui.VideoPlaylistFragment;

import app.gift.GiftManager;

import app.ui.misc.MusicLoader;

import app.hidemedia.HideMediaUtils;
import app.hidemedia.RenameResultTask;

import app.menu.LastPlayedTask;
import app.menu.VideoCheckTask;

import app.rate.RateCallback;

import app.util3.AppUtils;


import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import video.MediaSetMenu;

import org.apache.xmlrpc.client.XmlRpcClient;

import app.playback2.ValueUpdater;
import app.playback2.PlayerManager;


import app.media.query.TypedQuery;

import runnable.UiRunnable;

import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.model.WorkSpecKt;

import app.subtitle.opensubtitles.OpenSubtitlesClient;

import player.subtitle.SubtitleDownloadItem;

import app.skin.ThemeManager;

import app.util2.ActivityLifecycleTracker;
import app.util2.FileUtils;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;
import app.util2.TimeUtil;

import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.WorkerParameters;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.futures.SettableFuture;

public final class g_2 implements Runnable {
    /**
     * Branch selector read once by run; values 0 to 28 have their own branch and every other value
     * falls to the default.
     */
    public final int type;
    /**
     * owner, target and extra are untyped payloads that each branch casts to its own types, so one
     * slot can hold a fragment for one type and an AtomicInteger or Handler for another.
     */
    public final Object owner;
    public final Object extra;
    public final Object target;

    /**
     * Argument order is owner, type, target, extra; case 3 uses this form to pass itself as owner.
     */
    public g_2(Object obj, int i, Object obj2, Object obj3) {
        this.type = i;
        this.owner = obj;
        this.target = obj2;
        this.extra = obj3;
    }

    /**
     * Same fields in a different argument order (target, extra, owner, then type), so callers must
     * match the overload they call.
     */
    public g_2(Object obj, Object obj2, Object obj3, int i) {
        this.type = i;
        this.target = obj;
        this.extra = obj2;
        this.owner = obj3;
    }

    /**
     * Finds the fragment on the current page through the tag that TabPagerAdapter.fragmentTag
     * builds from the view pager id and current item, then binds the floating button and location
     * view to it.
     */
    private void attachChildFragment() {
        BaseFragment fragment;
        try {
            PrivacyTabsFragment tabsFragment = (PrivacyTabsFragment) this.owner;
            Fragment current;
            // A failed lookup is printed and treated as no fragment, which leads to the reset path
            // below instead of an early return.
            try {
                FragmentManager childFragmentManager = tabsFragment.getChildFragmentManager();
                int id = tabsFragment.viewPager.getId();
                long currentItem = tabsFragment.viewPager.getCurrentItem();
                current = childFragmentManager.findFragmentByTag(TabPagerAdapter.fragmentTag(id, currentItem));
            } catch (Exception e) {
                e.printStackTrace();
                current = null;
            }
            fragment = (BaseFragment) current;
        } catch (Exception e) {
            boolean inCompany = LogUtil.inCompany;
            return;
        }
        try {
            if (fragment != null) {
                // The owner keeps both views in its fab and locationView fields only when a page
                // fragment took them.
                fragment.bindFloatingButton((CustomFloatingActionButton) this.target, (RecyclerLocationView) this.extra);
                ((PrivacyTabsFragment) this.owner).fab = (CustomFloatingActionButton) this.target;
                ((PrivacyTabsFragment) this.owner).locationView = (RecyclerLocationView) this.extra;
                return;
            }
            // With no page fragment the views go to the static reset helper; any exception in
            // either path is swallowed.
            PrivacyTabsFragment.resetFloatingViews((PrivacyTabsFragment) this.owner,
                    (CustomFloatingActionButton) this.target, (RecyclerLocationView) this.extra);
            return;
        } catch (Exception e) {
        }
        boolean inCompany = LogUtil.inCompany;
    }

    /**
     * Handles the name entered in a NewPlaylistDialog: target is the new name, and the dialog's
     * target field picks the mode (1, 2, 0 or 3 below).
     */
    private void renameMedia() {
        String targetName = (String) this.target;
        // The TypedQuery result is non-null when a set with that name already exists; the dialog
        // then shows name_exist and returns without dismissing or reporting status.
        boolean exists = MediaDbManager.getInstance().runInTransaction(new TypedQuery(targetName, 1)).target != null;
        if (exists) {
            BaseDialog baseDialog = (NewPlaylistDialog) this.owner;
            int defaultType = NewPlaylistDialog.DEFAULT_TYPE;
            CommonUtils.showToastResId(R.string.name_exist, baseDialog.activity);
            return;
        }
        NewPlaylistDialog this_ = (NewPlaylistDialog) this.owner;
        if (1 == this_.target) {
            // The copy is taken before the update so the event below carries both the old and the
            // new state.
            MediaSet mediaSet = new MediaSet();
            mediaSet.copyFrom(this_.mediaSet);
            int listType = this_.listType;
            MediaSet mediaSet2 = this_.mediaSet;
            Object updateResult = MediaDbManager.getInstance()
                    .runInTransaction(new MediaSetUpdateTask(listType, mediaSet2, targetName)).target;
            // A null result counts as success just like TRUE; only FALSE leaves the name
            // unchanged, with no toast or event.
            if (updateResult == null || ((Boolean) updateResult).booleanValue()) {
                this_.mediaSet.name = targetName;
                CommonUtils.showToastResId(R.string.rename_success, this_.activity);
                PlayerManager.getInstance().dispatchCustomEvent(new MediaSetPair(mediaSet, this_.mediaSet));
            }
        } else {
            MediaSet mediaSet3 = com.bumptech.glide.e_2.O(targetName);
            int mode = this_.target;
            // Mode 2 picks one toast: set_fav_tips when the count is nonzero, list_contains_video
            // when it is zero and the first playlist item is not music, otherwise
            // list_contains_music, which also covers a null or empty list.
            if (2 == mode) {
                List items = this_.playlists;
                int messageId = R.string.list_contains_music;
                if (items != null && !items.isEmpty()) {
                    int count = com.bumptech.glide.e_2.M(mediaSet3.mediaSetId, items);
                    MediaItem mediaItem = (MediaItem) this_.playlists.get(0);
                    BActivity activity = this_.activity;
                    if (count != 0) {
                        messageId = R.string.set_fav_tips;
                    } else if (!mediaItem.isMusic()) {
                        messageId = R.string.list_contains_video;
                    }
                    CommonUtils.showToastResId(messageId, activity);
                } else {
                    CommonUtils.showToastResId(R.string.list_contains_music, this_.activity);
                }
                // Mode 2 posts this dismiss with argument 0 in addition to the shared dismiss with
                // argument 1 below.
                MultiTargetHandler.getInstance().post2(new DismissRunnable(this, 0));
            } else if (mode == 0) {
                // Mode 0 hands the set built from the name to a TaskRunnable of kind 10 on the
                // handler.
                MultiTargetHandler.getInstance().post2(new TaskRunnable(10, this, mediaSet3));
            } else if (3 == mode) {
                EditText editText = this_.editText;
                AppUtils.showKeyboard(this_.activity, editText);
            }
        }
        // Every path that got past the name check, in any mode, reports status and posts the final
        // dismiss.
        PlayerManager.getInstance().getClass();
        PlayerManager.reportStatus();
        MultiTargetHandler.getInstance().post2(new DismissRunnable(this, 1));
    }

    /**
     * Renames a folder: target is the folder path and extra the new name, so "/x/Old" with "New"
     * gives "/x/New" beside it.
     */
    private void saveSubtitleCopy() {
        String subtitlePath = (String) this.target;
        String newSubtitlePath = new File(subtitlePath).getParent() + File.separator + ((String) this.extra);
        // An existing destination stops here with name_exist, and nothing is moved.
        if (new File(newSubtitlePath).exists()) {
            BaseDialog baseDialog = (RenameFolderDialog) this.owner;
            int defaultType = RenameFolderDialog.DEFAULT_TYPE;
            CommonUtils.showToastResId(R.string.name_exist, baseDialog.activity);
            return;
        }
        RenameFolderDialog folderDialog = (RenameFolderDialog) this.owner;
        List editList = com.bumptech.glide.e_2.d0(1, folderDialog.mediaSet, false);
        BActivity activity = folderDialog.activity;
        String hideDir = HideMediaUtils.hideDir;
        ArrayList moveTaskList = new ArrayList<>();
        // The hidden-path list and hidden items are read before the task executes, so
        // RenameResultTask receives them as they were before the move.
        ArrayList hiddenPathList = HideMediaUtils.readHiddenList(1);
        List hiddenItems = HideMediaUtils.loadMediaItems(1, false);
        ArrayList paths = new ArrayList<>();
        // Each item's path is rewritten to the new folder plus a file name taken from its title,
        // then queued as a CopyFileMover.
        for (MediaItem mediaItem : (List<MediaItem>) editList) {
            mediaItem.path = b_2.p(newSubtitlePath).append(File.separator)
                    .append(FileUtils.getFileName(mediaItem.title, true)).toString();
            moveTaskList.add(new CopyFileMover(mediaItem));
        }
        // requestScope, the waitDialog handler and both callbacks are set before execute, so they
        // are in place when AppMediaConfig runs the task.
        FileOperationTask task = new FileOperationTask(activity, moveTaskList);
        task.waitDialog = new MediaActionHandler(27);
        task.requestScope = true;
        task.callback = new app.rename.FolderRenameCallback(newSubtitlePath, editList, paths);
        task.imageManager = new RenameResultTask(hiddenPathList, subtitlePath, newSubtitlePath, hiddenItems, activity);
        AppMediaConfig.getInstance().execute(task);
        // Posted right after the task is handed off, not after the task finishes.
        MultiTargetHandler.getInstance().post2(new UiActionTask(this, 29));
    }

    /**
     * Replaces the lyric path in target with extra on every audio item that points at it.
     */
    private void updateMediaPath() {
        List audioList = com.bumptech.glide.e_2.b0(1, false);
        ArrayList<MediaItem> arrayList = new ArrayList<>();
        for (MediaItem mediaItem : (List<MediaItem>) audioList) {
            // Exact string match only; an item that spells the same path differently is left
            // alone.
            if (((String) this.target).equals(mediaItem.lyricPath)) {
                mediaItem.lyricPath = (String) this.extra;
                arrayList.add(mediaItem);
            }
        }
        // Only the items that matched are passed on, each with its mediaId and new lyric path.
        if (!arrayList.isEmpty()) {
            for (MediaItem mediaItem2 : arrayList) {
                com.bumptech.glide.e_2.y0(mediaItem2.mediaId, mediaItem2.lyricPath);
            }
        }
        // The changed list, possibly empty, always goes to a TaskRunnable of kind 29.
        MultiTargetHandler.getInstance().post2(new TaskRunnable(29, this, arrayList));
    }

    /**
     * Polls until the activity is ready, with owner as a shared attempt counter. A counter of 3
     * gives checks at about 0, 500 and 1000 ms; the third failure drops it to 0 and
     * onResult(false) is called.
     */
    private void checkActivityReady() {
        boolean ready = ConfigPrefs.isActivityReady((Activity) this.target);
        if (ready) {
            ((RateCallback) this.extra).onResult(true);
        } else if (((AtomicInteger) this.owner).decrementAndGet() > 0) {
            // Check again later while attempts remain
            MultiTargetHandler.getInstance().postDelayed2(this, 500L);
        } else {
            ((RateCallback) this.extra).onResult(false);
        }
    }

    /**
     * Keeps only the last path element, so "a/b.srt" becomes "b.srt" and the file lands directly
     * in the save folder; String.valueOf turns null into "null" instead of failing.
     */
    private static String baseName(String name) {
        return new File(String.valueOf(name)).getName();
    }

    /**
     * Starts playback: the activity of the menu reached through the VideoCheckTask in owner plays
     * the target list from the extra item.
     */
    private void addItemsToPlaylist() {
        MediaSetMenu holder = ((VideoCheckTask) this.owner).owner;
        int defaultType = MediaSetMenu.DEFAULT_TYPE;
        app.util2.AppUtils.playMediaItem(holder.activity, (List) this.target, (MediaItem) this.extra);
    }

    /** Reads a WorkManager field that the library keeps package-private. */
    private static Object workField(Object owner, String name) {
        // getDeclaredField looks only at the runtime class itself, so a subclass instance or a
        // field missing from that class makes it throw, wrapped in IllegalStateException.
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a WorkManager field that the library keeps package-private. */
    private static void setWorkField(Object owner, String name, Object value) {
        // Same lookup rule as workField; a value of the wrong type makes set throw
        // IllegalArgumentException, which is not wrapped.
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls a no-argument WorkManager method that the library keeps package-private. */
    private static void callWork(Object owner, String name) {
        // Only a no-argument method declared on the runtime class is found; an exception thrown
        // inside it arrives as InvocationTargetException, then wrapped in IllegalStateException.
        try {
            Method method = owner.getClass().getDeclaredMethod(name);
            method.setAccessible(true);
            method.invoke(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the job the type picked; each branch returns at once, so exactly one job runs per call.
     */
    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                Object connection = this.owner;
                // The connection's component name and binder are logged only when
                // MediaBrowserCompat.DEBUG is set.
                if (MediaBrowserCompat.DEBUG) {
                    Log.d("MediaBrowserCompat", "MediaServiceConnection.onServiceConnected name="
                            + ((ComponentName) this.target) + " binder=" + ((IBinder) this.extra));
                    b_2.t(connection);
                    throw null;
                }
                b_2.t(connection);
                throw null;
            }
            case 1: {
                FontsContractCompat.FontRequestCallback callbackHolder = (FontsContractCompat.FontRequestCallback) this.target;
                Typeface typeface = (Typeface) this.extra;
                // The adapter hands the typeface on to its font callback, if it has one.
                callbackHolder.onTypefaceRetrieved(typeface);
                return;
            }
            // Delivery half of case 3: target is the consumer and extra the value computed there.
            case 2:
                ((Consumer) this.target).accept(this.extra);
                return;
            // Calls target on the current thread, then posts the consumer with the result to the
            // Handler in owner; a thrown exception is dropped and the consumer receives null.
            case 3: {
                Object callResult = null;
                try {
                    callResult = ((Callable) this.target).call();
                } catch (Exception e) {
                }
                ((Handler) this.owner).post(new g_2(this, 2, (Consumer) this.extra, callResult));
                return;
            }
            // Passes the Boolean from the future in owner to the listener in target, keyed by the
            // WorkGenerationalId in extra.
            case 4: {
                boolean result = true;
                try {
                    result = (Boolean) ((ListenableFuture) this.owner).get();
                } catch (InterruptedException | ExecutionException e) {
                }
                ((ExecutionListener) this.target).onExecuted((WorkGenerationalId) this.extra, result);
                return;
            }
            // Waits for the target future first, then starts the worker read from mWorker and
            // links its future into taskStore, so taskStore completes when the worker's own work
            // does.
            case 5: {
                SettableFuture taskStore = (SettableFuture) this.extra;
                WorkerWrapper wrapper = (WorkerWrapper) this.owner;
                try {
                    ((ListenableFuture) this.target).get();
                    Logger.get().debug(Logger.tagWithPrefix("WorkerWrapper"),
                            String.format("Starting work for %s", wrapper.getWorkSpec().workerClassName));
                    taskStore.setFuture(((ListenableWorker) workField(wrapper, "mWorker")).startWork());
                } catch (Throwable th) {
                    // Any Throwable, whether from the wait, the reflection or startWork, fails
                    // taskStore instead of escaping the runnable.
                    taskStore.setException(th);
                }
                return;
            }
            // Collects the worker's result from target; only a non-null result is stored in
            // mResult, and a null one is logged as an error.
            case 6: {
                String workDescription = (String) this.extra;
                WorkerWrapper wrapper = (WorkerWrapper) this.owner;
                try {
                    ListenableWorker.Result result2 = (ListenableWorker.Result) ((SettableFuture) this.target).get();
                    if (result2 == null) {
                        Logger.get().error(Logger.tagWithPrefix("WorkerWrapper"),
                                String.format("%s returned a null result. Treating it as a failure.",
                                        wrapper.getWorkSpec().workerClassName));
                    } else {
                        Logger.get().debug(Logger.tagWithPrefix("WorkerWrapper"),
                                String.format("%s returned a %s result.", wrapper.getWorkSpec().workerClassName, result2));
                        setWorkField(wrapper, "mResult", result2);
                    }
                } catch (CancellationException e) {
                    // Cancellation is logged at info level and leaves mResult as it was.
                    Logger.get().info(Logger.tagWithPrefix("WorkerWrapper"), String.format("%s was cancelled", workDescription), e);
                } catch (InterruptedException | ExecutionException e) {
                    // Interrupts and worker exceptions are logged as errors under the description
                    // in extra.
                    Logger.get().error(Logger.tagWithPrefix("WorkerWrapper"),
                            String.format("%s failed because it threw an exception/error", workDescription), e);
                } finally {
                    // Runs after every outcome, including null results, cancellation and failures,
                    // so the wrapper always reaches its finish step.
                    callWork(wrapper, "onWorkFinished");
                }
                return;
            }
            // Adds the work spec named by extra to the dispatcher's constraint tracking, but only
            // when the spec exists and has constraints.
            case 7: {
                WorkSpec workSpecRecord = ((WorkDatabase) this.target).workSpecDao().getWorkSpec((String) this.extra);
                if (workSpecRecord != null && workSpecRecord.hasConstraints()) {
                    SystemForegroundDispatcher dispatcher = (SystemForegroundDispatcher) this.owner;
                    // All three updates and the replace happen under the dispatcher's own lock, so
                    // other holders of mLock see them together; replace gets the set after the
                    // add, so the tracker covers the new spec.
                    synchronized (workField(dispatcher, "mLock")) {
                        ((java.util.Map) workField(dispatcher, "mWorkSpecById")).put(WorkSpecKt.generationalId(workSpecRecord), workSpecRecord);
                        ((java.util.Set) workField(dispatcher, "mTrackedWorkSpecs")).add(workSpecRecord);
                        ((androidx.work.impl.constraints.WorkConstraintsTracker) workField(dispatcher, "mConstraintsTracker"))
                                .replace((java.util.Set) workField(dispatcher, "mTrackedWorkSpecs"));
                    }
                }
                return;
            }
            // Starts the work on the processor with the token in extra and the runtime extras in
            // owner.
            case 8:
                ((WorkManagerImpl) this.target).getProcessor().startWork((StartStopToken) this.extra,
                        (WorkerParameters.RuntimeExtras) this.owner);
                return;
            // Makes no service call: builds a SERVICE_TIMEOUT result and hands it to the listener
            // with the purchase token, as if the consume call had timed out.
            case 9: {
                BillingClient billingClient = (BillingClient) this.target;
                ConsumeResponseListener listener = (ConsumeResponseListener) this.extra;
                ConsumeParams params = (ConsumeParams) this.owner;
                // The reason appears only in the warning log.
                String reason = "EXECUTE_ASYNC_TIMEOUT";
                BillingResult timeoutResult = BillingResult.newBuilder()
                        .setResponseCode(BillingClient.BillingResponseCode.SERVICE_TIMEOUT)
                        .setDebugMessage("Timeout communicating with service.").build();
                Log.w("BillingClient", "Consume timed out (" + reason + "): " + timeoutResult.getDebugMessage());
                String paramsValue = params.getPurchaseToken();
                listener.onConsumeResponse(timeoutResult, paramsValue);
                return;
            }
            // Cases 10 to 12 only forward to the billing client; their listeners in owner receive
            // the results from the library.
            case 10:
                ((BillingClient) this.target).queryProductDetailsAsync(
                        (QueryProductDetailsParams) this.extra, (ProductDetailsResponseListener) this.owner);
                return;
            case 11:
                ((BillingClient) this.target).consumeAsync(
                        (ConsumeParams) this.extra, (ConsumeResponseListener) this.owner);
                return;
            case 12:
                ((BillingClient) this.target).acknowledgePurchase(
                        (AcknowledgePurchaseParams) this.extra, (AcknowledgePurchaseResponseListener) this.owner);
                return;
            case 13: {
                // Reads a frame near the start of the video at the target path; bitmap stays null
                // if setting the source or extracting the frame fails.
                Bitmap bitmap = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource((String) this.target);
                    bitmap = retriever.getFrameAtTime(0L, 2);
                } catch (Exception e12) {
                    Log.e("MPGCover", "提取 MPG 封面失败：", e12);
                } finally {
                    // Release runs after success or failure, and its own errors are only printed,
                    // so the UI step below still runs.
                    try {
                        retriever.release();
                    } catch (Exception e13) {
                        e13.printStackTrace();
                    }
                }
                View iv = (ImageView) this.extra;
                // The frame, or null, goes to the UI thread as a UiRunnable of kind 14 only when
                // the view's context is a BaseActivity; otherwise it is dropped.
                if (iv.getContext() instanceof BaseActivity) {
                    ((BaseActivity) iv.getContext()).runOnUiThread(new UiRunnable(14, this, bitmap));
                }
                return;
            }
            // Saves the bitmap in extra as a full-quality PNG under DCIM/Screenshots on external
            // storage, named from the current time.
            case 14: {
                FileOutputStream out = null;
                try {
                    String fileName = TimeUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss") + ".png";
                    String str = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Screenshots/"
                            + fileName;
                    // The toast job is keyed "toast", delayed 300 ms, and given this instance and
                    // the path.
                    DelayedTaskHandler.postKeyed("toast", new UiRunnable(17, this, str), 300L);
                    FileUtils.createFile(str, true);
                    out = new FileOutputStream(str);
                    ((Bitmap) this.extra).compress(Bitmap.CompressFormat.PNG, 100, out);
                    Context context = ActivityLifecycleTracker.getInstance().getApplication();
                    // The scan broadcast lets the media store index the new file so it shows up in
                    // galleries.
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(new File(str)));
                    context.sendBroadcast(intent);
                } catch (Exception e) {
                    // Any failure, including file creation, shows screenshot_failed in the
                    // VideoPlayActivity held by the overlay in owner.
                    boolean inCompany = LogUtil.inCompany;
                    CommonUtils.showToastResId(R.string.screenshot_failed,
                            (VideoPlayActivity) ((CaptureZoomOverlay) this.owner).b);
                } finally {
                    // closeQuietly receives null here when the stream was never opened.
                    app.util4.CommonUtils.closeQuietly(out);
                }
                return;
            }
            // Passes the item's mediaId and the string in extra to y0, the same call
            // updateMediaPath makes with a lyric path.
            case 15:
                com.bumptech.glide.e_2.y0(((MediaItem) this.target).mediaId, (String) this.extra);
                return;
            // Plays the target item through the PlayerManager in owner, with the ValueUpdater in
            // extra.
            case 16:
                ((PlayerManager) this.owner).playItem((MediaItem) this.target, (ValueUpdater) this.extra);
                return;
            // Downloads one subtitle from info.url into savePath, then always posts a
            // SubtitleDownloadItem whose path is null on any failure.
            case 17: {
                SubtitleInfo info = (SubtitleInfo) this.target;
                String savePath = (String) this.extra;
                SubtitleRequest request = (SubtitleRequest) this.owner;
                String title = FileUtils.getFileName(request.mediaItem.title, false);
                XmlRpcClient xmlRpcClient = OpenSubtitlesClient.client;
                HttpURLConnection urlConnection = null;
                BufferedWriter writer = null;
                BufferedReader reader = null;
                String result3 = null;
                try {
                    urlConnection = (HttpURLConnection) new URL(info.url).openConnection();
                    // Waits up to 10 s to connect and 20 s for each read.
                    urlConnection.setConnectTimeout(10000);
                    urlConnection.setReadTimeout(20000);
                    urlConnection.connect();
                    // Any status other than 200 leaves the result null and reads nothing.
                    if (urlConnection.getResponseCode() == 200) {
                        String encoding = info.encoding;
                        // The body is read as gzip in info.encoding, or utf-8 when that is null,
                        // and written back as UTF-8.
                        String charset = encoding == null ? "utf-8" : encoding;
                        reader = new BufferedReader(
                                new InputStreamReader(new GZIPInputStream(urlConnection.getInputStream()), charset));
                        // Data goes to a .tmp file first and is renamed only after the whole body
                        // is written, so a failed download never takes the final name.
                        File file = new File(savePath, baseName(info.name) + ".tmp");
                        FileUtils.createFile(file.getPath(), true);
                        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "utf-8"));
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            // readLine drops the original line endings, so every line, the last
                            // one included, is written with CRLF.
                            writer.write(line + "\r\n");
                        }
                        writer.flush();
                        // An empty file stays as .tmp; a non-empty one is renamed to a free path
                        // built from the media title and the base name of info.extension, and
                        // result3 is set only if the rename succeeds.
                        if (file.length() > 0L) {
                            File originFile = new File(
                                    MusicLoader.uniquePath(savePath, title + "." + baseName(info.extension)));
                            if (file.renameTo(originFile)) {
                                result3 = originFile.getAbsolutePath();
                            }
                        }
                    }
                } catch (Exception e14) {
                    boolean inCompany = LogUtil.inCompany;
                } finally {
                    // Both streams are closed and the connection dropped on every path before the
                    // event is posted.
                    app.util4.CommonUtils.closeQuietly(reader);
                    app.util4.CommonUtils.closeQuietly(writer);
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
                // Subscribers get the request, the subtitle info, and either the saved path or
                // null.
                EventBus.getInstance().post(new SubtitleDownloadItem(request, info, result3));
                return;
            }
            // Marks the view with the "ready" tag under selected_view before GiftManager prepares
            // its screenshot.
            case 18: {
                View view = (View) this.target;
                view.setTag(R.id.selected_view, "ready");
                ((GiftManager) this.owner).prepareScreenshot(view, (MediaItem) this.extra);
                return;
            }
            // Binds the floating button and location view to the fragment in the main child
            // container; with none there, the button is given null views and the location view is
            // not allowed to show.
            case 19: {
                BaseFragment fragment = (BaseFragment) ((AlbumMusicFragment) this.owner).getChildFragmentManager()
                        .findFragmentById(R.id.main_child_fragment_container);
                if (fragment != null) {
                    fragment.bindFloatingButton((CustomFloatingActionButton) this.target,
                            (RecyclerLocationView) this.extra);
                } else {
                    ((CustomFloatingActionButton) this.target).bindRecyclerView(null, null);
                    ((RecyclerLocationView) this.extra).setAllowShown(false);
                }
                return;
            }
            // Same binding for the current LocalMediaFragment page, plus a bindLocationView call
            // when the page is a MusicListFragment.
            case 20: {
                BaseFragment fragment;
                try {
                    fragment = (BaseFragment) ((LocalMediaFragment) this.owner).getCurrentFragment();
                } catch (Exception e15) {
                    boolean inCompany = LogUtil.inCompany;
                    // If the current page cannot be obtained, the job ends without touching the
                    // views.
                    return;
                }
                try {
                    if (fragment != null) {
                        fragment.bindFloatingButton((CustomFloatingActionButton) this.target,
                                (RecyclerLocationView) this.extra);
                        if (fragment instanceof MusicListFragment) {
                            ((MusicListFragment) fragment).bindLocationView();
                        }
                        return;
                    }
                    // When there is no current page, both views are reset through the static
                    // helper; exceptions during binding are swallowed.
                    LocalMediaFragment.resetFloatingViews((LocalMediaFragment) this.owner,
                            (CustomFloatingActionButton) this.target, (RecyclerLocationView) this.extra);
                    return;
                } catch (Exception e16) {
                }
                boolean inCompany = LogUtil.inCompany;
                return;
            }
            case 21:
                attachChildFragment();
                return;
            // Computes the subtitle text for the target media set, then hands it to the fragment
            // activity's UI thread as a TaskRunnable of kind 0.
            case 22: {
                PlaylistDragAdapter adapter = (PlaylistDragAdapter) this.owner;
                VideoPlaylistFragment holder = adapter.fragment;
                int defaultType = VideoPlaylistFragment.LIST_TYPE;
                String subtitle = com.bumptech.glide.c_2.z(holder.activity, (MediaSet) this.target);
                ((BaseActivity) adapter.fragment.activity).runOnUiThread(new TaskRunnable(0, this, subtitle));
                return;
            }
            case 23:
                renameMedia();
                return;
            case 24:
                saveSubtitleCopy();
                return;
            case 25:
                // Passes the target list with false to u, then posts DeferredTask kind 3 on the
                // handler once that call returns.
                com.bumptech.glide.e_2.u((List) this.target, false);
                MultiTargetHandler.getInstance().post2(new DeferredTask(this, 3));
                return;
            case 26:
                updateMediaPath();
                return;
            // Owner must be an AtomicInteger, target the Activity and extra the RateCallback.
            case 27:
                checkActivityReady();
                return;
            // Plays the target list from the extra item in the activity of the VideoMenuDialog
            // reached through the LastPlayedTask in owner.
            case 28: {
                VideoMenuDialog holder = ((LastPlayedTask) this.owner).owner;
                int defaultType = VideoMenuDialog.DEFAULT_TYPE;
                app.util2.AppUtils.playMediaItem(holder.activity, (List) this.target, (MediaItem) this.extra);
                return;
            }
            // Any type above 28 ends here, which expects owner to be a VideoCheckTask.
            default:
                addItemsToPlaylist();
                return;
        }
    }
}
