/*
 * Receives an album-art load requested at the updater's square art size and passes it to the
 * widget renderer, but only while its media item still equals the player's current item, so a load
 * that finishes after the track changed cannot paint stale art. A failed or cleared load renders
 * the same item with BitmapWrapper.EMPTY instead of a bitmap.
 */
package app.widget;

import android.graphics.drawable.Drawable;

import com.prisario.mediaplayer.entity.MediaItem;

import app.util2.LogUtil;

import app.util4.BitmapWrapper;

import app.playback2.PlayerManager;

import target.SizedTarget;

public final class AlbumArtTarget extends SizedTarget {
  public final MediaItem mediaItem;
  public final WidgetRenderer renderer;

  public AlbumArtTarget(WidgetUpdater renderer, MediaItem mediaItem) {
    // Width and height both come from albumArtSize, so the requested art is square.
    super(renderer.albumArtSize, renderer.albumArtSize);
    this.renderer = renderer;
    this.mediaItem = mediaItem;
  }

  @Override public void onResourceReady(Object resource) {
    final BitmapWrapper wrapper = (BitmapWrapper) resource;
    boolean inCompany = LogUtil.inCompany;
      if(mediaItem.equals(PlayerManager.getInstance().getCurrentItem())) {
          renderer.renderWidget(mediaItem, wrapper);
      }
  }

  @Override public void onLoadFailed(Drawable errorDrawable) {
    if(mediaItem.equals(PlayerManager.getInstance().getCurrentItem())) {
        renderer.renderWidget(mediaItem, BitmapWrapper.EMPTY);
    }
  }

  @Override public void onLoadCleared(Drawable placeholder) {
    if(mediaItem.equals(PlayerManager.getInstance().getCurrentItem())) {
        renderer.renderWidget(mediaItem, BitmapWrapper.EMPTY);
    }
  }
}
