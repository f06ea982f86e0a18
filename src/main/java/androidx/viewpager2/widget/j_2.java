package androidx.viewpager2.widget;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.video3.DownloadPreviewFragment;

/**
 * The vertical list layout of the download preview page, built on its fragment's context.
 */
public final class j_2 extends LinearLayoutManager {

    public j_2(DownloadPreviewFragment fragment) {
        super(fragment.getContext());
    }
}
