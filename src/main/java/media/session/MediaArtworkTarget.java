/*
 * Loads artwork for one media item at a size fixed once per process and pushes the result into the
 * playback media session. The static initializer picks that size. Each instance holds the service
 * weakly along with the item it was started for. Every load callback updates the session only
 * while the service is alive, running and still playing that same item.
 */
package media.session;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.common.AppHelper;
import app.playback.PlaybackController;
import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.service.MusicPlayService;

import java.lang.ref.WeakReference;

import target.SizedTarget;

public final class MediaArtworkTarget extends SizedTarget {
    public static int artworkWidth;
    public static int artworkHeight;

    static {
        // Runs once at class load. On Oreo and later it reads the platform's
        // config_mediaMetadataBitmapMaxSize dimension, and falls back to 320dp when the lookup is
        // missing, zero or throws. Earlier versions use the screen's short side. Width and height
        // are always equal.
        Context app = ActivityLifecycleTracker.getInstance().getApplication();
        if (AppHelper.isOreoOrLater()) {
            Resources res = app.getResources();
            int size = 0;
            try {
                int resId = res.getIdentifier("config_mediaMetadataBitmapMaxSize", "dimen", "android");
                if (resId != 0) {
                    size = res.getDimensionPixelSize(resId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (LogUtil.inCompany) {}
            if (size == 0) {
                size = DensityUtils.dipToPixels(app, 320.0f);
            }
            artworkWidth = size;
            artworkHeight = artworkWidth;
        } else {
            artworkWidth = CommonUtils.getScreenShortSide(app);
            artworkHeight = artworkWidth;
        }
    }

    /**
     * Weak so that a pending image load does not keep a destroyed service reachable.
     */
    public final WeakReference<MusicPlayService> serviceRef;
    public final MediaItem mediaItem;

    public MediaArtworkTarget(MusicPlayService service, MediaItem mediaItem2) {
        super(artworkWidth, artworkHeight);
        serviceRef = new WeakReference<>(service);
        mediaItem = mediaItem2;
    }

    @Override
    public final void onResourceReady(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        MusicPlayService service = serviceRef.get();
        if (service == null || !MusicPlayService.running) return;
        // A late load for an item that is no longer current is dropped, so it cannot overwrite the
        // artwork of the new item.
        if (mediaItem.equals(PlaybackController.getInstance().getCurrentItem())) {
            MusicPlayService.updateMediaSession(mediaItem, bitmap);
        }
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        MusicPlayService service = serviceRef.get();
        if (service == null || !MusicPlayService.running) return;
        if (mediaItem.equals(PlaybackController.getInstance().getCurrentItem())) {
            // Failure and clearing both push a null bitmap, so the session shows no artwork for
            // this item.
            MusicPlayService.updateMediaSession(mediaItem, null);
        }
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        MusicPlayService service = serviceRef.get();
        if (service == null || !MusicPlayService.running) return;
        if (mediaItem.equals(PlaybackController.getInstance().getCurrentItem())) {
            MusicPlayService.updateMediaSession(mediaItem, null);
        }
    }
}
