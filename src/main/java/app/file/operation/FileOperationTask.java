/*
 * Runs a batch of file operations on a worker thread and reports progress, per-item callbacks and
 * the finished items to the main thread. While running, the task sits in a static table keyed by
 * taskId, and getTaskById lets other code reach it by the id sent with each access request. On
 * Android 11 and later without legacy or all-files storage access, run first asks for access and
 * blocks on one of its latches. It may then report every item as not done and return without doing
 * the work. Otherwise each item's determineMoveStatus runs in turn, and items returning status 0
 * are collected. No method in this class counts down any latch, so each one is released from
 * outside.
 */
package app.file.operation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import tasks.AdTask;

import com.bumptech.glide.d_2;
import com.prisario.file.dialog.ActivityScopeAccredit;
import com.prisario.file.entity.OperationParam;

import app.media.MediaStoreHelper;
import app.media.loader.MediaActionHandler;
import app.network.ResourceAdapter;
import app.preload.RetryTask;
import app.util2.ActivityLifecycleTracker;
import app.util2.ThreadSafeFlag;
import callbacks.ImageLoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FileOperationTask implements Runnable {
    /**
     * Maps taskId to its running task; every read and write in this class holds the
     * FileOperationTask class lock.
     */
    public static final SparseArray<FileOperationTask> tasksById = new SparseArray<>(1);
    public final List items;
    public MediaActionHandler waitDialog;
    public d_2 imageManager;
    public ImageLoadListener callback;
    /**
     * Created once with count 1 and never replaced, so the status-2 wait in run can happen at most
     * once per task. After release, later items pass false to determineMoveStatus.
     */
    public final CountDownLatch resultLatch;
    /**
     * The access latches here are created lazily in run; one already released before run starts
     * makes run skip that request.
     */
    public CountDownLatch permissionLatch;
    public CountDownLatch scopeLatch;
    public CountDownLatch accreditLatch;
    public final Context context;
    public final Handler mainHandler;
    public final int taskId;
    /**
     * Set when at least one item with no content URI is handled directly on its path. It then
     * decides both the result list and the success flag passed to onUpdated.
     */
    public boolean needsFallback;
    public OperationParam operationParam;
    public final ThreadSafeFlag cancelToken;
    /**
     * Together with waitLatch this forms a pause: while true, awaitWaitLatch blocks the worker at
     * each check point.
     */
    public final AtomicBoolean waiting;
    public CountDownLatch waitLatch;
    /**
     * Reset to false before the copy-access request; if it is still false after the latch opens,
     * access counts as granted.
     */
    public boolean permissionDenied;
    /**
     * When true and the first item is not a DocumentTreeMover, run opens the all-files permission
     * screen instead of a per-URI request.
     */
    public boolean requestScope;
    /**
     * Its target is used as a boolean[] whose element 0 is set when all-files access is still
     * missing after the request.
     */
    public ResourceAdapter cancelFlag;

    public FileOperationTask(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        this.waitDialog = new MediaActionHandler(27);
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Uptime in milliseconds narrowed to int, so the id wraps after about 24.8 days of uptime
        // and can be negative.
        this.taskId = (int) SystemClock.elapsedRealtime();
        this.cancelToken = new ThreadSafeFlag();
        this.waiting = new AtomicBoolean(false);
        this.resultLatch = new CountDownLatch(1);
        this.waitLatch = new CountDownLatch(1);
    }

    public static FileOperationTask getTaskById(int taskId) {
        FileOperationTask fileOperationTask;
        synchronized (FileOperationTask.class) {
            fileOperationTask = tasksById.get(taskId);
        }
        return fileOperationTask;
    }

    /**
     * A null task counts as not cancelled. Otherwise the call first blocks while the task is
     * paused, so the flag is read only after a resume.
     */
    public static boolean checkCancelled(FileOperationTask task) {
        if (task == null) {
            return false;
        }
        task.awaitWaitLatch();
        ThreadSafeFlag flag = task.cancelToken;
        return flag != null && flag.isSet();
    }

    /**
     * Two passes: onLoaded for every item, then onUpdated with false for every item. The
     * access-denied and access-granted paths use it to report the whole batch as not done by this
     * task.
     */
    public final void notifyStart() {
        if (callback != null) {
            Iterator<FileMover> it1 = items.iterator();
            while (it1.hasNext()) {
                callback.onLoaded(context, it1.next());
            }
            for (FileMover moveOperation : (List<FileMover>) items) {
                callback.onUpdated(context, moveOperation, false);
            }
        }
    }

    public final void postResult(List list) {
        // The list is handed to the main thread inside AdTask with code 10.
        mainHandler.post(new AdTask(10, this, list));
    }

    /**
     * Does nothing unless waiting is set. A latch that is already released is replaced by a fresh
     * one with count 1, so a second pause after an earlier resume still blocks. An exception,
     * interruption included, is printed and the method returns, which lets work continue.
     */
    public final void awaitWaitLatch() {
        if (waiting.get()) {
            try {
                if (waitLatch.getCount() > 0) {
                    waitLatch.await();
                    return;
                }
                waitLatch = new CountDownLatch(1);
                waitLatch.await();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void run() {
        int operationCount;
        synchronized (FileOperationTask.class) {
            // Registered before any access request that passes taskId, so the answer can find this
            // task. Every path that returns removes the entry.
            tasksById.put(this.taskId, this);
        }
        ArrayList finishedItems = new ArrayList();
        int total = items.size();
        // An empty batch posts an empty list right away and skips the access checks.
        if (total == 0) {
            postResult(finishedItems);
            synchronized (FileOperationTask.class) {
                tasksById.remove(this.taskId);
            }
            return;
        }
        if (operationParam == null || operationParam.position == -1) {
            // Only the first item's class sets the position code. Example: no param and a first
            // item that is a CopyFileMover gives a new param with position 2; an unlisted class
            // gives -1 and leaves the param untouched.
            operationCount = (items == null || items.isEmpty()) ? -1 : (items.get(0) instanceof DocumentTreeMover) ? 0 : (items.get(0) instanceof CopyFileMover) ? 2 : (items.get(0) instanceof FileRenameMover) ? 3 : (items.get(0) instanceof RenameOperation) ? 7 : -1;
            if (operationCount != -1) {
                if (operationParam == null) {
                    operationParam = new OperationParam();
                }
                operationParam.position = operationCount;
            }
        }
        boolean handled = false;
        // Android 11+ without legacy or all-files storage access: the user has to grant access first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageLegacy() && !Environment.isExternalStorageManager()) {
            // DocumentTreeMover batches always take this branch, even when requestScope is set.
            // Other types take it only when requestScope is false.
            if (!requestScope || (items.get(0) instanceof DocumentTreeMover)) {
                Context context = this.context;
                int id = this.taskId;
                if (items.get(0) instanceof DocumentTreeMover) {
                    ArrayList unhandledPaths = new ArrayList();
                    needsFallback = false;
                    ArrayList uris = new ArrayList();
                    // An item with its own URI, or one found through MediaStore, is queued for the
                    // access request and counted finished. An item with no URI is handled on its
                    // path, and it counts as finished only if that succeeds.
                    for (FileMover moveOperation : (List<FileMover>) items) {
                        Uri uri = moveOperation.source.getUri();
                        if (uri == null) {
                            uri = MediaStoreHelper.getContentUriForPath(ActivityLifecycleTracker.getInstance().getApplication(), moveOperation.getSourcePath());
                            if (uri == null) {
                                String sourcePath = moveOperation.getSourcePath();
                                if (app.util3.AppUtils.deleteFilesCancellable(sourcePath, this)) {
                                    needsFallback = true;
                                    finishedItems.add(moveOperation);
                                } else if (!new File(sourcePath).canRead()) {
                                    unhandledPaths.add(moveOperation);
                                }
                                continue;
                            }
                        }
                        uris.add(uri);
                        finishedItems.add(moveOperation);
                    }
                    // onLoaded goes to every item, including those not counted finished.
                    if (callback != null) {
                        Iterator<FileMover> it2 = items.iterator();
                        while (it2.hasNext()) {
                            callback.onLoaded(context, it2.next());
                        }
                    }
                    try {
                        if (!uris.isEmpty()) {
                            // The request is made only when some URI was found and the latch has
                            // not already been released.
                            if (accreditLatch == null) {
                                accreditLatch = new CountDownLatch(1);
                            }
                            if (accreditLatch.getCount() > 0) {
                                ActivityScopeAccredit.requestDocumentAccess(context, id, uris, operationParam);
                                accreditLatch.await();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        // Only finished items get onUpdated, all with needsFallback as the flag.
                        Iterator<FileMover> it3 = finishedItems.iterator();
                        while (it3.hasNext()) {
                            callback.onUpdated(context, it3.next(), needsFallback);
                        }
                    }
                    // Example: three items, two with URIs and one handled on its path, posts all
                    // three; if all three had URIs, an empty list is posted. Either way this
                    // branch never reaches the per-item loop.
                    postResult(needsFallback ? finishedItems : new ArrayList());
                    handled = true;
                } else if (items.get(0) instanceof CopyFileMover) {
                    ArrayList uris2 = new ArrayList();
                    // Items with no URI are left out of the request. If none has a URI, or access
                    // is denied, handled stays false and the normal loop runs.
                    for (FileMover moveOperation : (List<FileMover>) items) {
                        Uri uri = moveOperation.source.getUri();
                        if (uri == null) {
                            uri = MediaStoreHelper.getContentUriForPath(ActivityLifecycleTracker.getInstance().getApplication(), moveOperation.getSourcePath());
                        }
                        if (uri != null) {
                            uris2.add(uri);
                        }
                    }
                    if (!uris2.isEmpty()) {
                        permissionDenied = false;
                        try {
                            if (permissionLatch == null) {
                                permissionLatch = new CountDownLatch(1);
                            }
                            if (permissionLatch.getCount() > 0) {
                                ActivityScopeAccredit.requestCopyAccess(context, id, uris2, operationParam);
                                permissionLatch.await();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Access granted: every item is reported as not done and an empty list is
                        // posted, so no item is processed here.
                        if (!permissionDenied) {
                            notifyStart();
                            postResult(new ArrayList());
                            handled = true;
                        }
                    }
                }
            } else {
                try {
                    if (scopeLatch == null) {
                        scopeLatch = new CountDownLatch(1);
                    }
                    if (scopeLatch.getCount() > 0) {
                        OperationParam param = operationParam;
                        int type = ActivityScopeAccredit.PERMISSION_TYPE;
                        // Permission type 0 and the task id travel with the intent, so the opened
                        // screen can find this task.
                        Intent intent = new Intent(this.context, ActivityScopeAccredit.class);
                        intent.putExtra("key_task_id", taskId);
                        intent.putExtra("key_permission_type", 0);
                        intent.putExtra("key_param", param);
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to
                            // start an activity, so the launch is retried with it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        scopeLatch.await();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the user granted all-files access, handled stays false and the batch
                // continues into the normal loop below.
                if (!Environment.isExternalStorageManager()) {
                    ResourceAdapter adapter = this.cancelFlag;
                    if (adapter != null) {
                        ((boolean[]) adapter.target)[0] = true;
                    }
                    notifyStart();
                    postResult(new ArrayList());
                    handled = true;
                }
            }
        }
        if (handled) {
            synchronized (FileOperationTask.class) {
                tasksById.remove(this.taskId);
            }
            return;
        }
        // Progress starts at 0 of total before the first item.
        mainHandler.post(new ProgressLauncher(this, 0, total));
        for (int index = 0; index < total; index++) {
            FileMover moveOperation2 = (FileMover) items.get(index);
            // Cancellation is checked only between items; breaking out still posts final progress,
            // the partial result and the table removal.
            if (this.cancelToken.isSet()) {
                break;
            }
            awaitWaitLatch();
            if (callback != null) {
                callback.onLoaded(context, moveOperation2);
            }
            // On the first attempt the flag is true until resultLatch has been released.
            int moveResult = moveOperation2.determineMoveStatus(this.context, resultLatch.getCount() > 0, this);
            mainHandler.post(new ProgressLauncher(this, index, total));
            awaitWaitLatch();
            // Status 2 below Android 11: wait for the answer posted to the main thread, then try once more.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && 2 == moveResult) {
                boolean shouldWait = false;
                try {
                    // The wait happens only while resultLatch is unreleased and waitDialog is set;
                    // TaskRunnable with code 14 is posted to the main thread first. shouldWait
                    // becomes true only if await returns normally.
                    if (resultLatch.getCount() > 0 && waitDialog != null) {
                        mainHandler.post(new androidx.activity.TaskRunnable(this, 14));
                        resultLatch.await();
                        shouldWait = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (shouldWait) {
                    awaitWaitLatch();
                    mainHandler.post(new ProgressLauncher(this, index, total));
                    // The second attempt always passes false.
                    moveResult = moveOperation2.determineMoveStatus(this.context, false, this);
                }
            }
            // Only status 0 counts as success; every other status, a second status 2 included,
            // leaves the item out of the result.
            boolean success = moveResult == 0;
            if (success) {
                finishedItems.add(moveOperation2);
            }
            // One RetryTask per item is posted, whatever its outcome.
            mainHandler.post(new RetryTask(index, this, moveOperation2, total, 1));
            if (callback != null) {
                callback.onUpdated(context, moveOperation2, success);
            }
        }
        // After the loop the task is removed from tasksById.
        mainHandler.post(new ProgressLauncher(this, total, total));
        // The final progress, total of total, is posted just before this result.
        postResult(finishedItems);
        synchronized (FileOperationTask.class) {
            tasksById.remove(this.taskId);
        }
    }
}
