package android.support.v4.media.session;

import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;

/**
 * Session operations that o_2 calls back into.
 */
public abstract interface p_2
{
  public abstract MediaSessionCompat.Token a();
  
  public abstract void b(o_2 paramCallback, Handler paramHandler);
  
  public abstract void c(MediaMetadataCompat paramMediaMetadataCompat);
  
  public abstract PlaybackStateCompat d();
  
  public abstract void e(boolean paramBoolean);
  
  /**
   * Set to the caller info around callback dispatch in o_2.d, then reset with null.
   */
  public abstract void f(androidx.media.MediaSessionManager.RemoteUserInfo paramInfo);
  
  public abstract void g(PlaybackStateCompat paramPlaybackStateCompat);
  
  public abstract void h();
  
  public abstract androidx.media.MediaSessionManager.RemoteUserInfo i();
  
  public abstract void release();
}
