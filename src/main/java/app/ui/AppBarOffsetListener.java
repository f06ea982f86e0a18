/*
 * Reacts to app bar scrolling on the fixed playlist screen. It fades the cover background as the
 * bar collapses unless showTitle is set, and it swaps between the expanded title layout and a
 * toolbar title.
 */
package app.ui;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import android.view.View;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final FixedMediaPlaylistFragment host;
    public final boolean showTitle;
    public final Toolbar toolbar;

    public AppBarOffsetListener(final FixedMediaPlaylistFragment host, final boolean showTitle, final Toolbar toolbar) {
        super();
        this.host = host;
        this.showTitle = showTitle;
        this.toolbar = toolbar;
    }

    @Override
    public final void onOffsetChanged(final AppBarLayout appBarLayout, final int n) {
        final int abs = Math.abs(n);
        final float range = appBarLayout.getTotalScrollRange();
        float n2 = 0.0f;
        // A range of 0 would divide by zero, so the fraction stays 0 then. For example, an offset
        // of -150 over a range of 300 gives 0.5, and the cover alpha becomes 0.5.
        if (range > 0.0f) {
            n2 = Math.abs(abs) / range;
        }
        if (!this.showTitle) {
            this.host.coverBg.setAlpha(1.0f - n2);
        }
        // Only the fully expanded bar shows the title layout. Any collapse shows the set name in
        // the toolbar and hides the layout.
        if (abs == 0) {
            this.host.titleLayout.setVisibility(View.VISIBLE);
            this.toolbar.setTitle("");
        } else {
            this.toolbar.setTitle(this.host.mediaSet.name);
            this.host.titleLayout.setVisibility(View.GONE);
        }
    }
}
