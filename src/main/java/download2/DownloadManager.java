/*
 * Turns FileTask requests into DownloadTask runs and shares one DownloadTask per URL among any
 * number of tags. Each tag gets a DownloadTagState that keeps its listener and outcome, so a tag
 * enqueued again gets its stored outcome replayed. Both maps are changed under lock, and enqueue
 * and cancel do their work only on the main thread. Progress reaches the tag states through
 * ProgressDispatcher and goes on to registered TaskCallbacks through dispatchProgress.
 */
package download2;

import app.common.DownloadManagerTask;

import app.schedule.AppHelper;
import app.tasks.BaseTask;
import app.tasks.FileTask;
import app.tasks.TagTracker;
import app.tasks.TaskCallback;
import app.util2.MultiTargetHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

public final class DownloadManager implements TagTracker {
    // 下载任务状态表
    public final HashMap tasksByUrl = new HashMap();
    /**
     * Tag states are keyed by the task's title, or by its label when the title is null.
     */
    public final HashMap tagStates = new HashMap();
    /**
     * Guards tasksByUrl and tagStates; ProgressDispatcher also holds it while iterating the tag
     * states.
     */
    public final Object lock = new Object();
    public final HashSet listeners = new HashSet();

    @Override
    public final void enqueue(BaseTask task) {
        // Calls from another thread, or from inside a section that already holds lock, such as a
        // callback fired during progress dispatch, are posted to MultiTargetHandler instead. This
        // keeps the maps from changing while a locked loop iterates them.
        if (!AppHelper.isMainThread() || Thread.holdsLock(this.lock)) {
            MultiTargetHandler.getInstance().post2(new DownloadManagerTask(8, this, task));
            return;
        }
        if (task instanceof FileTask) {
            FileTask fileTask = (FileTask) task;
            String fileName = null;
            int retryCount = 0;
            // Without a path, fileName stays null and retryCount stays 0, so DownloadTask uses its
            // executor without RetryExecutor.
            if (fileTask.path != null) {
                fileName = fileTask.path;
                retryCount = fileTask.count;
            }
            String taskUrl = fileTask.label;
            DownloadRequest request = new DownloadRequest();

            request.url = taskUrl;
            request.savePath = fileTask.resolver.resolve(taskUrl);
            request.priority = fileTask.progress;
            request.fileName = fileName;
            request.retryCount = retryCount;
            request.slowNetworkDuration = 0;
            request.state = 1;
            request.resumable = fileTask.active;
            DownloadTask downloadTask;

            synchronized (lock) {
                downloadTask = (DownloadTask) tasksByUrl.get(request.url);
                DownloadTagState tagState = (DownloadTagState) tagStates.get(fileTask.title != null ? fileTask.title : fileTask.label);
                if (downloadTask == null || downloadTask.buffer.isSet()) {
                    // url对应下载任务为空或者被标记为已经取消(ThreadSafeFlag.set)，
                    // 则创建新的下载任务
                    downloadTask = DownloadTask.create(this, request);
                    tasksByUrl.put(request.url, downloadTask);
                }
                if (tagState == null) {
                    String key = fileTask.title != null ? fileTask.title : fileTask.label;
                    tagState = new UrlTagState(this, key, fileTask.label);
                    tagStates.put(key, tagState);
                }
                // The latest caller's callback replaces any earlier one. State 3 replays onError
                // with the stored result, and state 2 replays onComplete plus the last sizes when
                // both are positive.
                tagState.downloadListener = fileTask.callback;
                if (tagState.downloadListener != null && tagState.state != 1) {
                    if (tagState.state == 3) {
                        tagState.downloadListener.onError(tagState.result, tagState.tag);
                    } else if (tagState.state == 2) {
                        tagState.downloadListener.onComplete(tagState.tag);
                        if (tagState.totalSize > 0 && tagState.downloadedSize > 0) {
                            tagState.downloadListener.onProgress(tagState.tag, tagState.downloadedSize, tagState.totalSize);
                        }
                    }
                }
            }
            // A task reused from tasksByUrl is already started, so only a newly created one is
            // executed; a FileTask without an executor gets the shared network executor.
            if (!downloadTask.started) {
                downloadTask.started = true;
                if (fileTask.executor == null) {
                    fileTask.executor = AppHelper.getNetExecutor();
                }
                fileTask.executor.execute(downloadTask);
            }
        }
    }

    public final void cancel(String tag) {

        if (!AppHelper.isMainThread() || Thread.holdsLock(this.lock)) {
            MultiTargetHandler.getInstance().post2(new DownloadManagerTask(9, this, tag));
            return;
        }
        LinkedList<String> taskTags;
        synchronized (this.lock) {
            taskTags = new LinkedList<>();
            taskTags.add(tag);
            // Breadth-first walk. Example: with tags A and B both on URL U, cancel("A") removes A,
            // sends its listener onError(3) and flags U's task. It then finds that B matches U and
            // queues B, so B is cancelled too; tags already removed are skipped because remove
            // returns null.
            while (taskTags != null && !taskTags.isEmpty()) {
                String taskTag = taskTags.remove(0);
                DownloadTagState tagState = (DownloadTagState) this.tagStates.remove(taskTag);
                if (tagState != null) {
                    if (tagState.downloadListener != null) {
                        tagState.downloadListener.onError(3, tagState.tag);
                        tagState.downloadListener = null;
                    }
                    DownloadTask downloadTask = (DownloadTask) this.tasksByUrl.remove(tagState.tag);
                    if (downloadTask != null) {
                        // Once the task is flagged, enqueue treats it as gone and creates a fresh
                        // one for the next request.
                        downloadTask.buffer.set();
                    }
                    ArrayList relatedTags = tagState.collectTags();
                    Collection values = this.tagStates.values();
                    Iterator it = relatedTags.iterator();
                    while (it.hasNext()) {
                        String tt = (String) it.next();
                        Iterator it2 = values.iterator();
                        while (it2.hasNext()) {
                            DownloadTagState otherState = (DownloadTagState) it2.next();
                            if (otherState.matchesTag(tt)) {
                                String otherTag = otherState.tag;
                                if (!taskTags.contains(otherTag)) {
                                    taskTags.add(otherTag);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called from UrlTagState with the lock held; the HashSet iteration order is unspecified.
     */
    public final void dispatchProgress(String tag, long current, long total) {
        for (TaskCallback taskCallback : (HashSet<TaskCallback>) listeners) {
            taskCallback.onProgress(tag, current, total);
        }
    }
}
