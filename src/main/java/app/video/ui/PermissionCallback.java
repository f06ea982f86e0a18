package app.video.ui;

import com.prisario.music.activity.ActivityAlbumMusic;

/**
 * Work run once an interstitial has closed (or was skipped). Kind 3 opens the playlist of a
 * MusicItemViewHolder row.
 */
public final class PermissionCallback implements Runnable {
    public final Object owner;
    public final int kind;

    public PermissionCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 3) {
            MusicItemViewHolder holder = (MusicItemViewHolder) owner;
            ActivityAlbumMusic.start(holder.adapter.activity, holder.mediaSet);
        }
    }
}
