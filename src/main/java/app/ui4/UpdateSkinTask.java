/*
 * Task named "updateSkin" that loads the current media item's album art into the play screen's
 * album view as a blurred image. The default album drawable is used as the placeholder. The media
 * item is read from the holder when the task runs.
 */
package app.ui4;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.music.MusicPlayActivity;

import app.model2.MediaItemHolder;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import app.tasks.ColorMath;
import app.queue.NamedRunnable;

public final class UpdateSkinTask extends NamedRunnable {
    public final MusicPlayActivity activity;
    public final MediaItemHolder mediaItemHolder;

    public UpdateSkinTask(final MusicPlayActivity activity, final MediaItemHolder mediaItemHolder) {
        super("updateSkin");
        this.activity = activity;
        this.mediaItemHolder = mediaItemHolder;
    }

    @Override
    public final void run() {
        final MusicPlayActivity activity = this.activity;
        final ImageView albumView = activity.albumView;
        final MediaItem mediaItem = this.mediaItemHolder.mediaItem;
        // The placeholder is resolved on every run and passed in, so the view has an image while
        // the album art loads or if it is missing.
        final Drawable placeholder = ColorMath.getDrawable(activity, R.drawable.default_musicplay_album);
        AppUtils.loadBlurredImage(albumView, CommonUtils.getAlbumArtUri(mediaItem), placeholder);
    }
}
