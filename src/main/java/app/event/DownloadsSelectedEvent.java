package app.event;

import com.prisario.video.entity.DownloadFile;

import java.util.List;

/**
 * Dispatched after the given downloads were deleted, so the downloads list removes their rows.
 */
public final class DownloadsSelectedEvent {

    public final List<DownloadFile> files;

    public DownloadsSelectedEvent(List<DownloadFile> files) {
        this.files = files;
    }
}
