/*
 * Tag state that follows one download URL and matches and expands tags by that URL.
 */
package download2;

import app.tasks.TagTracker;
import app.util4.CommonUtils;

import java.util.ArrayList;

public final class UrlTagState extends DownloadTagState {
    public final String expectedUrl;

    public UrlTagState(TagTracker manager, String tag, String desiredUrl) {
        super(manager, tag);
        this.expectedUrl = desiredUrl;
    }

    @Override
    public final void onProgress(String tag, long size, long total) {
        // Sizes are added as increments and clamped: with a total of 1000, updates of 600 and 600
        // give 600, then 1200, which is capped to 1000.
        if (this.expectedUrl.equals(tag)) {
            this.downloadedSize += size;
            if (this.totalSize == 0) {
                this.totalSize = total;
            }
            if (this.downloadedSize > this.totalSize) {
                this.downloadedSize = this.totalSize;
            }
            if (this.downloadListener != null) {
                // The listener gets the raw total argument, while dispatchProgress gets the stored
                // totalSize.
                this.downloadListener.onProgress(this.tag, this.downloadedSize, total);
            }
            ((DownloadManager) this.manager).dispatchProgress(this.tag, this.downloadedSize, this.totalSize);
        }
    }

    @Override
    public final boolean matchesTag(String tag) {
        return this.expectedUrl.equals(tag);
    }

    @Override
    public final ArrayList collectTags() {
        // Returns a one-element list of the URL, which cancel uses to find other tags on it.
        return CommonUtils.newSingletonList(this.expectedUrl);
    }
}
