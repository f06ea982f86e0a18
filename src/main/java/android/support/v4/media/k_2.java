/*
 * Wraps a MediaBrowserCompat built from a context, a service component and a connection callback;
 * b records whether debug logging is on for the "MediaBrowserCompat" tag.
 */
package android.support.v4.media;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public final class k_2
{
  /**
   * Level 3 is Log.DEBUG, checked once when the class loads.
   */
  public static final boolean b = Log.isLoggable("MediaBrowserCompat", 3);
  public final MediaBrowserCompat a;
  
  public k_2(Context paramContext, ComponentName paramComponentName, MediaBrowserCompat.ConnectionCallback paramCallback)
  {
    // The library picks its API 26 or API 21 implementation itself.
    this.a = new MediaBrowserCompat(paramContext, paramComponentName, paramCallback, null);
  }
}
