/*
 * Lazily created manager that runs at most three downloads at once and holds the rest in arrival
 * order. startDownload registers a file as active, builds a FileTask with this manager as its
 * callback, enqueues it on the shared downloader, and gives the file a SpeedMonitor and a
 * notification id. The downloader then reports back through onProgress, onError and onComplete,
 * each keyed by URL. Stopping or removing a file drops it from the active map and frees its id and
 * monitor, and can promote the oldest pending file. List updates are posted as DownloadNotifyTask
 * or ProgressDispatcher runnables; notification changes go out as VideoDownloadService actions.
 */
package download;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.elift.hdplayer.R;
import com.prisario.video.entity.DownloadFile;
import com.prisario.video.service.VideoDownloadService;
import com.prisario.video.service.notification.DownloadNotifyData;

import tls.PackagePrefixSocketProvider;
import app.playback.PlaybackTask;
import app.schedule.AppHelper;
import app.tasks.ColorMath;
import app.tasks.FileTask;
import app.tasks.TaskCallback;
import app.util2.ActivityLifecycleTracker;
import app.util2.AppUtils;
import app.util2.FileUtils;
import app.util2.MultiTargetHandler;
import download2.ProgressDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Singleton download manager. Manages active downloads, queue, speed monitoring,
 * progress tracking and notifications.
 */
public final class DownloadManager implements TaskCallback {
    public static DownloadManager instance;
    /**
     * Monitor that guards the compound reads and writes of the maps below.
     */
    public final Object lock = new Object();
    /**
     * Waiting files keyed by URL. Insertion order lets removeFromActive promote the oldest one
     * first.
     */
    public volatile LinkedHashMap pendingFiles = new LinkedHashMap<>();
    /**
     * Running files keyed by URL; startDownload never lets this grow past 3.
     */
    public volatile HashMap activeFiles = new HashMap<>();
    /**
     * One SpeedMonitor per started URL, removed by stopMonitor.
     */
    public volatile HashMap monitors = new HashMap<>();
    /**
     * Running files keyed by their notification id, which is 1000, 1001 or 1002.
     */
    public volatile HashMap filesById = new HashMap<>();
    /**
     * Entries are cast to DownloadItemHolder and DownloadFragment by DownloadNotifyTask.
     */
    public final ArrayList listeners = new ArrayList<>();

    /**
     * Creates the instance on the first call; the class lock keeps two racing threads from each
     * creating one.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Mode picks the text: 2 gives the progress string plus the percent, such as "… 40%"; 3 gives
     * success; 5 or 6 gives failure; any other mode gives an empty string. A null file or a
     * missing application sends nothing.
     */
    public static void updateNotification(int mode, int progress, DownloadFile file) {
        if (file != null) {
            Context context = ActivityLifecycleTracker.getInstance().getApplication();
            if (context != null) {
                boolean foreground = VideoDownloadService.isForeground;
                String statusText = mode == 2 ? context.getString(R.string.video_download_progress) + " " + progress + "%" :
                                          mode == 3 ? context.getString(R.string.download_succeed) :
                                          (mode == 5 || mode == 6) ? context.getString(R.string.download_failed) : "";
                VideoDownloadService.startDownloadService(ActivityLifecycleTracker.getInstance().getApplication(),
                        "ACTION_UPDATE_FOREGROUND_NOTIFICATION",
                        new DownloadNotifyData(file.notifyId, progress, statusText,
                                FileUtils.getFileName(file.path, true)));
            }
        }
    }

    @Override
    public final void onProgress(String taskUrl, long current, long total) {
        DownloadFile file;
        synchronized (lock) {
            file = (DownloadFile) activeFiles.get(taskUrl);
        }
        if (file != null) {
            // A total still at 0 marks the first progress callback, so the file record is checked
            // only once here.
            boolean firstProgress = file.totalSize == 0L;
            file.downloadSize = current;
            file.totalSize = total;
            // Integer percent: 512 of 2048 bytes gives 25. A total of 0 or less gives 0.
            int percent = total > 0L ? (int)(current * 100L / total) : 0;
            if (firstProgress) {
                AppUtils.checkDownloadFile(file);
            }
            // The UI update is posted with the raw byte counts. The monitor fields below are
            // polled by SpeedTask every second.
            MultiTargetHandler.getInstance().post2(new ProgressDispatcher(this, file, current, total, 1));
            SpeedMonitor monitor;
            synchronized (lock) {
                monitor = (SpeedMonitor) monitors.get(taskUrl);
            }
            if (monitor != null) {
                monitor.bytes = current;
                monitor.percent = percent;
                // Mode 2 makes updateNotification show the progress text.
                monitor.mode = 2;
            }
        }
    }

    @Override
    public final void onError(int errorCode, String taskUrl) {
        DownloadFile file;
        synchronized (lock) {
            file = (DownloadFile) activeFiles.get(taskUrl);
        }
        // Files already set to state 4 by stop or remove are ignored. Other errors are handled off
        // the caller's thread by a PlaybackTask of kind 2 on the IO executor.
        if (file != null && file.downloadState != 4) {
            AppHelper.getIoExecutor().execute(new PlaybackTask(this, taskUrl, errorCode, file, 2));
        }
    }

    @Override
    public final void onComplete(String taskUrl) {
        DownloadFile file;
        synchronized (lock) {
            file = (DownloadFile) activeFiles.get(taskUrl);
        }
        if (file != null) {
            // The file is marked state 2, and the fragments rebind its row through
            // DownloadNotifyTask kind 0.
            file.downloadState = 2;
            AppUtils.checkDownloadFile(file);
            MultiTargetHandler.getInstance().post2(new DownloadNotifyTask(this, file, 0));
            SpeedMonitor monitor;
            synchronized (lock) {
                monitor = (SpeedMonitor) monitors.get(taskUrl);
            }
            if (monitor != null) {
                // Setting manager is what lets the speed task post speed text. Both periodic tasks
                // first run one second from now.
                monitor.file = file;
                monitor.manager = this;
                monitor.startTime = SystemClock.elapsedRealtime();
                monitor.handler.postDelayed(monitor.speedTask, 1000L);
                monitor.handler.postDelayed(monitor.notifyTask, 1000L);
                monitor.mode = 2;
            }
        }
    }

    /**
     * The start attempt and the parking in the pending map happen under one lock hold, so no slot
     * can open between them.
     */
    public final void addToQueue(DownloadFile file) {
        synchronized (lock) {
            if (!startDownload(file)) {
                pendingFiles.put(file.url, file);
            }
        }
    }

    /**
     * A null file does nothing. The second flag only decides whether the downloader is asked to
     * cancel the URL, and only when a downloader exists. The file is always removed from the
     * active or pending map.
     */
    public final void stop(DownloadFile file, boolean updateNotification, boolean startNext) {
        if (file != null) {
            file.downloadState = 4;
            AppUtils.checkDownloadFile(file);
            if (updateNotification) {
                String downloadUrl = file.url;
                if (ColorMath.downloader != null) {
                    ColorMath.getDownloader().cancel(downloadUrl);
                }
            }
            MultiTargetHandler.getInstance().post2(new DownloadNotifyTask(this, file, 1));
            removeFromActive(file, startNext);
        }
    }

    public final void remove(DownloadFile file, boolean startNext) {
        // An active download is cancelled. A pending one is only dropped from the queue. If the
        // URL is in neither map, target is null and stop does nothing.
        DownloadFile active = (DownloadFile) activeFiles.get(file.url);
        if (active != null) {
            file.downloadState = 4;
            stop(active, true, startNext);
        } else {
            Object target = pendingFiles.get(file.url);
            file.downloadState = 4;
            stop((DownloadFile) target, false, startNext);
        }
    }

    public final boolean startDownload(DownloadFile file) {
        // The limit is 3 concurrent downloads. When it is full, the method returns false and
        // changes nothing.
        if (activeFiles.size() < 3) {
            activeFiles.put(file.url, file);
            String downloadUrl = file.url;
            String fileName = FileUtils.getFileName(file.path, true);
            FileTask task = new FileTask();
            task.label = downloadUrl;
            if (task.title == null) {
                task.title = downloadUrl;
            }
            task.active = false;
            task.resolver = new PackagePrefixSocketProvider(fileName);
            task.progress = 0;
            task.callback = this;
            task.executor = AppHelper.getNetExecutor();
            ColorMath.getDownloader().enqueue(task);
            // Any monitor already stored for the same URL is replaced.
            monitors.put(file.url, new SpeedMonitor());
            // Takes the first free id among 1000 and 1001, and otherwise 1002 without checking it.
            // With 1000 and 1001 both in use, the file gets 1002.
            int taskId = 1000;
            if (filesById.containsKey(1000)) {
                taskId = 1001;
                if (filesById.containsKey(1001)) {
                    taskId = 1002;
                }
            }
            file.notifyId = taskId;
            filesById.put(taskId, file);
            // Dropping the file from pending keeps queue promotion from starting it a second time.
            pendingFiles.remove(file.url);
            return true;
        }
        return false;
    }

    /**
     * Does nothing when the URL has no monitor. Otherwise it cancels the monitor's scheduled runs,
     * removes the file's notification when a file was bound by onComplete, and sends the
     * completion action once no monitors remain.
     */
    public final void stopMonitor(String downloadUrl) {
        SpeedMonitor monitor = (SpeedMonitor) monitors.remove(downloadUrl);
        if (monitor != null) {
            monitor.reset();
            DownloadFile file = monitor.file;
            if (file != null) {
                Application application = ActivityLifecycleTracker.getInstance().getApplication();
                String fileName = FileUtils.getFileName(file.path, true);
                VideoDownloadService.startDownloadService(application, "ACTION_REMOVE_NOTIFICATION",
                        new DownloadNotifyData(file.notifyId, file.progress, "", fileName));
            }
            if (monitors.isEmpty()) {
                VideoDownloadService.startDownloadService(
                        ActivityLifecycleTracker.getInstance().getApplication(),
                        "ACTION_COMPlETE_NOTIFICATION", null);
            }
        }
    }

    /**
     * For an active file, this frees its notification id and monitor, then starts the oldest
     * pending file if startNext is set. The slot it just freed is what lets that start succeed. A
     * file that is not active is only dropped from pending.
     */
    public final void removeFromActive(DownloadFile file, boolean startNext) {
        synchronized (lock) {
            DownloadFile removed = (DownloadFile) activeFiles.remove(file.url);
            if (removed != null) {
                filesById.remove(Integer.valueOf(removed.notifyId));
                stopMonitor(file.url);
                if (!pendingFiles.isEmpty() && startNext) {
                    startDownload((DownloadFile) ((Map.Entry) pendingFiles.entrySet().iterator().next()).getValue());
                }
            } else {
                pendingFiles.remove(file.url);
            }
        }
    }

    public final void queue(DownloadFile file) {
        boolean atLimit;
        synchronized (lock) {
            // State 2 is used when a slot appears free and state 1 when all three are busy. The
            // rows are rebound through kind 2 before addToQueue decides.
            atLimit = activeFiles.size() == 3;
        }
        if (!atLimit) {
            file.downloadState = 2;
        } else {
            file.downloadState = 1;
        }
        AppUtils.checkDownloadFile(file);
        MultiTargetHandler.getInstance().post2(new DownloadNotifyTask(this, file, 2));
        addToQueue(file);
    }
}
