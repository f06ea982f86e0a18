package androidx.viewpager2.widget;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.video3.DownloadPreviewFragment;

/**
 * The vertical list layout of the download preview page, built on its fragment's context.
 */
public final class DownloadPreviewLayoutManager extends LinearLayoutManager {

    public DownloadPreviewLayoutManager(DownloadPreviewFragment fragment) {
        super(fragment.getContext());
    }
}
