package android.support.v4.media;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.widget.x_2;

public final class k_2
{
  public static final boolean b = Log.isLoggable("MediaBrowserCompat", 3);
  public final e_2 a;
  
  public k_2(Context paramContext, ComponentName paramComponentName, x_2 paramCallback)
  {
    // API 26 and later get the f_2 implementation; older releases fall back to e_2.
    if (Build.VERSION.SDK_INT >= 26) {
      this.a = new f_2(paramContext, paramComponentName, paramCallback);
    } else {
      this.a = new e_2(paramContext, paramComponentName, paramCallback);
    }
  }
}
