/*
 * Pushes one file's state change into each registered listener, each cast to DownloadFragment; a
 * file missing from a fragment's tasks list is skipped there. Kind 0, posted by onComplete,
 * rebinds the row with state payload 2. Kind 1, posted by stop, posts a PlaybackTask that takes a
 * state-3 file out of the list and otherwise rebinds with the current state. Kind 2, posted by
 * queue, rebinds with the current state. Any other kind hands a one-element list to
 * AppUtils.processList.
 */
package download;

import com.prisario.video.entity.DownloadFile;

import app.playback3.PlaybackTask;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import app.video3.DownloadFragment;
import app.event.DownloadStatePayload;

/**
 * Posts download status changes to the registered download list views.
 */
public final class DownloadNotifyTask implements Runnable {
    public final DownloadFile file;
    public final DownloadManager manager;
    public final int kind;

	@Override
    public final void run() {
		switch (this.kind) {
			case 0:
				for (int i = 0; i < this.manager.listeners.size(); i++) {
					DownloadFragment downloadFragment = (DownloadFragment) ((DownloadItemHolder) this.manager.listeners.get(i));
                    DownloadFile downloadFile = this.file;
                    if (downloadFile != null) {
						// indexOf compares by equals; -1 means the fragment does not show this
						// file.
						int indexOf = downloadFragment.tasks.indexOf(downloadFile);
						if (indexOf != -1) {
							// Passing a payload lets the adapter do a partial rebind instead of a
							// full one.
							downloadFragment.adapter.notifyItemChanged(indexOf, new DownloadStatePayload(2));
						}
					} else {
						downloadFragment.getClass();
					}
				}
				return;
			case 1:
				for (int i2 = 0; i2 < this.manager.listeners.size(); i2++) {
					DownloadFragment downloadFragment2 = (DownloadFragment) ((DownloadItemHolder) this.manager.listeners.get(i2));
                    DownloadFile downloadFile2 = this.file;
                    if (downloadFile2 != null) {
						int indexOf2 = downloadFragment2.tasks.indexOf(downloadFile2);
						// A finished download (state 3) leaves the list instead of being rebound.
						if (indexOf2 != -1 && this.file.downloadState == 3) {
							// The removal is queued on the fragment's RecyclerView rather than run
							// inline.
							downloadFragment2.recyclerView.post(new PlaybackTask(14, downloadFragment2, this.file));
						} else if (indexOf2 != -1) {
							downloadFragment2.adapter.notifyItemChanged(indexOf2, new DownloadStatePayload(this.file.downloadState));
						}
					} else {
						downloadFragment2.getClass();
					}
				}
				return;

			case 2:
				for (int i3 = 0; i3 < this.manager.listeners.size(); i3++) {
					DownloadFragment downloadFragment3 = (DownloadFragment) ((DownloadItemHolder) this.manager.listeners.get(i3));
                    DownloadFile downloadFile3 = this.file;
                    if (downloadFile3 != null) {
						int indexOf3 = downloadFragment3.tasks.indexOf(downloadFile3);
						if (indexOf3 != -1) {
							downloadFragment3.adapter.notifyItemChanged(indexOf3, new DownloadStatePayload(this.file.downloadState));
						}
					} else {
						downloadFragment3.getClass();
					}
				}
				return;
            default: {
                // Any other kind skips the listeners entirely.
                AppUtils.processList(CommonUtils.newSingletonList(this.file));
                return;
            }
		}
	}

    public DownloadNotifyTask(DownloadManager downloadManager, DownloadFile downloadFile, int i) {
		this.kind = i;
		this.manager = downloadManager;
		this.file = downloadFile;
	}
}
