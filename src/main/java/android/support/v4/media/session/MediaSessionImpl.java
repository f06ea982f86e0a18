/*
 * Declares what a media session implementation offers: its token, a callback for transport
 * controls together with a Handler, metadata, reading and setting the playback state, the active
 * flag, the info of the controller being served while a callback is dispatched, and release of the
 * session.
 */
package android.support.v4.media.session;

import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;

public abstract interface MediaSessionImpl
{
  public abstract MediaSessionCompat.Token getSessionToken();
  
  public abstract void setCallback(o_2 paramCallback, Handler paramHandler);
  
  public abstract void setMetadata(MediaMetadataCompat paramMediaMetadataCompat);
  
  public abstract PlaybackStateCompat getPlaybackState();
  
  public abstract void setActive(boolean paramBoolean);
  
  /**
   * Set to the caller info around callback dispatch in o_2.handlePlayPauseIfPending, then reset
   * with null.
   */
  public abstract void setCurrentControllerInfo(androidx.media.MediaSessionManager.RemoteUserInfo paramInfo);
  
  public abstract void setPlaybackState(PlaybackStateCompat paramPlaybackStateCompat);
  
  public abstract void h();
  
  public abstract androidx.media.MediaSessionManager.RemoteUserInfo getCurrentControllerInfo();
  
  public abstract void release();
}
