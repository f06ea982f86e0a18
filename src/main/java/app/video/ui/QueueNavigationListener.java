package app.video.ui;

import android.view.View;

/**
 * Back arrow of the full-screen play queue (QueueFragment): leaves the screen as the back key does.
 */
public final class QueueNavigationListener implements View.OnClickListener {
    public final QueueFragment fragment;
    public final int kind;

    public QueueNavigationListener(QueueFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        fragment.activity.onBackPressed();
    }
}
