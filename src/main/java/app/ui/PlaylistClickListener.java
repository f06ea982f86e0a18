/*
 * Click handler whose action code picks the behaviour: 0 sends a back press to the host activity,
 * and any other value opens ActivitySelectMedia for the host's media set.
 */
package app.ui;

import android.view.View;

import com.prisario.music.activity.video.ActivitySelectMedia;

public final class PlaylistClickListener implements View.OnClickListener {
    public final FixedMediaPlaylistFragment host;
    public final int action;

    public PlaylistClickListener(final FixedMediaPlaylistFragment host, final int action) {
        super();
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(final View view) {
        // Only 0 is special; the default branch takes every other action code.
        switch (this.action) {
            default: {
                ActivitySelectMedia.start3(this.host.activity, this.host.mediaSet);
                return;
            }
            case 0: {
                this.host.activity.onBackPressed();
                return;
            }
        }
    }
}
