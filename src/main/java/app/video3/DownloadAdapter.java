/*
 * Binds download entries into DownloadViewHolder rows, drawing the thumbnail, name, state, size
 * and progress of each DownloadFile. The list reference is assigned by DownloadFragment after each
 * load. The fragment's selectAllPending and allSelected flags decide which icons a row shows and
 * whether its selector is checked. Partial updates arrive as payloads. Each payload first writes
 * the new values into the DownloadFile and then refreshes only the views that depend on them.
 */
package app.video3;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.video.entity.DownloadFile;

import java.util.List;

import app.event.DownloadProgressPayload;
import app.event.DownloadRefreshPayload;
import app.event.DownloadStatePayload;
import app.util2.AppUtils;
import app.util2.FileUtils;
import app.util4.CommonUtils;
import download.MediaListManager;
import android.view.View;

public final class DownloadAdapter extends RecyclerView.Adapter {

    public final DownloadFragment fragment;
    /**
     * List of DownloadFile objects, assigned by DownloadFragment.onLoadFinished to its tasks list,
     * so after that both fields refer to the same list object.
     */
    public List downloadFiles;

    public DownloadAdapter(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getItemCount() {
        return CommonUtils.sizeOf(downloadFiles);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DownloadViewHolder viewHolder = (DownloadViewHolder) holder;
        DownloadFile downloadFile = (DownloadFile) downloadFiles.get(position);
        // updateState, updateSize and the holder's click handlers all read viewHolder.file, so it
        // must be set before they are called below.
        viewHolder.file = downloadFile;
        String filePath = downloadFile.path;
        int defaultFrameIcon = com.bumptech.glide.c_2.N(false);
        AppUtils.loadGifOrImage(viewHolder.videoFrame, filePath, defaultFrameIcon);
        String name = FileUtils.getFileName(downloadFile.path, false);
        viewHolder.nameView.setText(name);

        viewHolder.updateState(downloadFile.downloadState);
        // When only byte counts are known (total non-zero, progress 0), the percentage is derived:
        // 25 MB downloaded of 100 MB gives 25 * 100 / 100 = 25. The multiply runs in long
        // arithmetic before the int cast, and a zero total skips the division.
        if (downloadFile.totalSize != 0 && downloadFile.progress == 0) {
            viewHolder.progressBar.setProgress((int) (downloadFile.downloadSize * 100 / downloadFile.totalSize));
        } else {
            viewHolder.progressBar.setProgress(downloadFile.progress);
        }
        viewHolder.updateSize(downloadFile.downloadSize, downloadFile.totalSize);

        DownloadFragment downloadFragment = viewHolder.fragment;
        // In selection mode the remove and state buttons are hidden and the selector is shown;
        // otherwise it is the reverse.
        viewHolder.removeIcon.setVisibility(downloadFragment.selectAllPending ? View.GONE : View.VISIBLE);
        viewHolder.stateIcon.setVisibility(downloadFragment.selectAllPending ? View.GONE : View.VISIBLE);
        viewHolder.selectorIcon.setVisibility(downloadFragment.selectAllPending ? View.VISIBLE : View.GONE);

        // allSelected overrides the per-row state. Otherwise a row is checked only if its file is
        // in MediaListManager's watch items, which the view holder's taps add to and remove from.
        if (downloadFragment.allSelected) {
            viewHolder.selectorIcon.setSelected(true);
        } else {
            viewHolder.selectorIcon.setSelected(((List) MediaListManager.getInstance().watchItems).contains(downloadFile));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int defaultValue = DownloadFragment.DEFAULT_VALUE;
        DownloadFragment downloadFragment = this.fragment;
        return new DownloadViewHolder(downloadFragment, LayoutInflater.from(downloadFragment.activity).inflate(R.layout.item_download_layout, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        DownloadViewHolder viewHolder = (DownloadViewHolder) holder;
        // Only the first payload is read. Each payload type also writes into the model object, so
        // a later full bind shows the same values.
        if (!payloads.isEmpty()) {
            Object payload = payloads.get(0);
            // Skips a payload whose position no longer fits the list, for example a row removed
            // after the update was posted.
            if (payload != null && !CommonUtils.isIndexOutOfBounds(position, downloadFiles)) {
                if (payload instanceof DownloadStatePayload) {
                    DownloadStatePayload statePayload = (DownloadStatePayload) payload;
                    ((DownloadFile) downloadFiles.get(position)).downloadState = statePayload.state;
                    viewHolder.updateState(statePayload.state);
                } else if (payload instanceof DownloadProgressPayload) {
                    DownloadProgressPayload progressPayload = (DownloadProgressPayload) payload;
                    DownloadFile file = (DownloadFile) downloadFiles.get(position);
                    file.progress = progressPayload.progress;
                    file.downloadSize = progressPayload.downloaded;
                    file.totalSize = progressPayload.total;
                    viewHolder.updateSize(progressPayload.downloaded, progressPayload.total);
                    viewHolder.progressBar.setProgress(progressPayload.progress);
                } else if (payload instanceof DownloadRefreshPayload) {
                    DownloadRefreshPayload refreshPayload = (DownloadRefreshPayload) payload;
                    viewHolder.stateView.setText(refreshPayload.text);
                }
            }
        }
        // RecyclerView's base implementation goes on to call the two-argument onBindViewHolder, so
        // a full bind follows every call, payload or not.
        super.onBindViewHolder(viewHolder, position, payloads);
    }
}
