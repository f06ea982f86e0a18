/*
 * An f_2 whose f() and m(MediaMetadataCompat) both throw AssertionError, so reaching either one
 * fails at once.
 */
package android.support.v4.media.session;

import android.support.v4.media.MediaMetadataCompat;

public final class g_2
  extends f_2
{
  @Override
  public final void f()
  {
    throw new AssertionError();
  }
  
  public final void m(MediaMetadataCompat paramMediaMetadataCompat)
  {
    throw new AssertionError();
  }
}
