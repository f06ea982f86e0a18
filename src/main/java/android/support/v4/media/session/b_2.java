/*
 * Binder interface with two remote calls, one without arguments and one delivering a
 * PlaybackStateCompat, each able to throw RemoteException.
 */
package android.support.v4.media.session;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface b_2
  extends IInterface
{
  public abstract void f()
    throws RemoteException;
  
  public abstract void j(PlaybackStateCompat paramPlaybackStateCompat)
    throws RemoteException;
}
