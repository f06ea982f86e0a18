/*
 * Takes a loaded bitmap for one media item and passes it to the service's notification. Every
 * target asks for a square of artworkSize pixels. That size is worked out once, when the class
 * loads, from 320dp, and is capped by the system's media metadata bitmap limit when
 * AppHelper.isOreoOrLater() holds. Each callback (success, failure or clear) calls
 * startNotification once, with a RennoVioManager built from the item, the current playback state
 * and either the bitmap or BitmapWrapper.EMPTY.
 */
package app.artwork2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import app.common.AppHelper;

import app.playback.PlaybackController;

import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;

import app.util4.BitmapWrapper;
import app.util4.DensityUtils;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.service.MusicPlayService;

import target.SizedTarget;

import ui.desklyric.RennoVioManager;

public final class ArtworkTarget extends SizedTarget {
    public final MusicPlayService service;
    public final MediaItem item;

    public static final int artworkSize;

    static {
        Context context = ActivityLifecycleTracker.getInstance().getApplication();

        int rawSize = DensityUtils.dpToPx(context, 320.0F);
        int adjustedSize = rawSize;

        // Cap the size at the system's media metadata bitmap limit
        if (AppHelper.isOreoOrLater()) {
            int maxSize = 0;
            Resources res = context.getResources();

            try {
                // getIdentifier returns 0 when the platform has no such dimen, which leaves
                // maxSize at 0 so the cap below is skipped; a thrown lookup error has the same
                // effect.
                int resId = res.getIdentifier("config_mediaMetadataBitmapMaxSize", "dimen", "android");
                if (resId != 0) {
                    maxSize = res.getDimensionPixelSize(resId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Example: if dpToPx gave 960 and the limit resolved to 640, artworkSize becomes 640;
            // a limit of 0 keeps 960.
            if (maxSize > 0 && adjustedSize > maxSize) {
                adjustedSize = maxSize;
            }
        }

        artworkSize = adjustedSize;
        DensityUtils.dpToPx(context, 120.0F);
    }

    public ArtworkTarget(MusicPlayService service, MediaItem item) {
        super(artworkSize, artworkSize);
        this.service = service;
        this.item = item;
    }

    @Override
    public final void onResourceReady(Object resource) {
        BitmapWrapper bitmapWrapper = (BitmapWrapper) resource;

        boolean debug = LogUtil.inCompany;

        MediaItem current = PlaybackController.getInstance().getCurrentItem();
        // The bitmap is shown only when this target's item is still the one PlaybackController
        // reports as current; a load that finishes for any other item posts EMPTY instead.
        boolean isSongMatch = item.equals(current);

        if (isSongMatch) {
            service.startNotification(new RennoVioManager(item, PlaybackController.getInstance().isPlaybackActive(), bitmapWrapper));
        } else {
            service.startNotification(new RennoVioManager(item, PlaybackController.getInstance().isPlaybackActive(), BitmapWrapper.EMPTY));
        }
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        service.startNotification(
            new RennoVioManager(
                item,
                PlaybackController.getInstance().isPlaybackActive(),
                BitmapWrapper.EMPTY
            )
        );
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        service.startNotification(
            new RennoVioManager(
                item,
                PlaybackController.getInstance().isPlaybackActive(),
                BitmapWrapper.EMPTY
            )
        );
    }
}
