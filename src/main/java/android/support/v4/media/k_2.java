package android.support.v4.media;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.widget.x_2;

public final class k_2
{
  public static final boolean b = Log.isLoggable("MediaBrowserCompat", 3);
  public final MediaBrowserCompat a;
  
  public k_2(Context paramContext, ComponentName paramComponentName, x_2 paramCallback)
  {
    // The library picks its API 26 or API 21 implementation itself.
    this.a = new MediaBrowserCompat(paramContext, paramComponentName, new MediaBrowserCompat.ConnectionCallback(), null);
  }
}
