/*
 * Main-thread runnable that carries one progress update and handles it by kind. Kind 0 comes from
 * a DownloadTask and passes the bytes to every tag state of its manager under the manager's lock.
 * Any other kind updates the matching DownloadFile in each listener of a download.DownloadManager
 * and refreshes that file's list row.
 */
package download2;

import com.prisario.video.entity.DownloadFile;

import app.event.DownloadProgressPayload;
import app.video3.DownloadFragment;
import download.DownloadItemHolder;

import java.util.Iterator;
import java.util.Map;

public final class ProgressDispatcher implements Runnable{
    /**
     * 0 means DownloadTask progress; other values select the DownloadFragment branch.
     */
    public final int kind;
    public final long done;
    public final long total;

    public final Object owner;
    public final Object payload;

    public ProgressDispatcher(Object owner, Object payload, long done, long total, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.done = done;
        this.total = total;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DownloadManager downloadManager = (DownloadManager) ((DownloadTask) owner).manager;
                String url = (String) payload;
                synchronized (downloadManager.lock) {
                    Iterator it = downloadManager.tagStates.entrySet().iterator();
                    while (it.hasNext()) {
                        // Every tag state is cast to UrlTagState, which holds as long as enqueue
                        // creates them; each state ignores URLs other than its own.
                        UrlTagState urlTagState = (UrlTagState) ((DownloadTagState) ((Map.Entry) it.next()).getValue());
                        urlTagState.onProgress(url, done, total);
                    }
                }
                return;
            default:
                for (int i = 0; i < ((download.DownloadManager) owner).listeners.size(); ++i) {
                    // Every listener in this branch must be a DownloadFragment, or the cast below
                    // fails.
                    DownloadItemHolder downloadItemHolder = (DownloadItemHolder) ((download.DownloadManager) owner).listeners.get(i);
                    DownloadFile downloadFile = (DownloadFile) payload;
                    long doneBytes = done;
                    long totalBytes = total;
                    DownloadFragment downloadFragment = (DownloadFragment) downloadItemHolder;
                    int changed = 0;
                    if (downloadFile != null) {
                        int indexOf = downloadFragment.tasks.indexOf(downloadFile);
                        // Whole percent from bytes, for example 512 of 2048 gives 25. A total of
                        // 0 or less gives 0.
                        int percent = totalBytes > 0 ? (int) ((doneBytes * 100) / totalBytes) : 0;
                        if (percent != downloadFile.progress) {
                            downloadFile.progress = percent;
                            changed = 1;
                        }
                        // Sizes are stored on every update, but the row is refreshed only when the
                        // whole percent changes and the file is in the fragment's task list, which
                        // limits redraws.
                        downloadFile.downloadSize = doneBytes;
                        downloadFile.totalSize = totalBytes;
                        if (changed != 0 && indexOf != -1) {
                            downloadFragment.adapter.notifyItemChanged(indexOf, new DownloadProgressPayload(doneBytes, totalBytes, percent));
                        }
                    }
                }
                break;
        }
    }
}
