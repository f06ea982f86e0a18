/*
 * Sizes grid cells for the video list. View types 6 and 7 span the full row by taking the layout
 * manager's span count, and every other type takes one span.
 */
package app.video.ui;

import androidx.recyclerview.widget.GridLayoutManager;

public final class VideoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final VideoListFragment adapter;

    public VideoSpanSizeLookup(VideoListFragment adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int i) {
        int itemViewType = this.adapter.adapter.getItemViewType(i);
        return (itemViewType == 6 || itemViewType == 7) ? this.adapter.gridLayoutManager.getSpanCount() : 1;
    }
}
