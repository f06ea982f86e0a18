/*
 * Controller base that wraps a platform MediaController for a session token. When the token has no
 * extra binder, the constructor asks the session for one. The reply receiver stores the binder in
 * the token and then calls b(). b() moves each callback waiting in c into d, paired with a new g_2
 * stub. The lock object b guards that reply step.
 */
package android.support.v4.media.session;

import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.KeyEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class h_2
{
  /**
   * Lock held while the reply sets the token's binder and b() drains the waiting callbacks.
   */
  public final Object b = new Object();
  /**
   * Callbacks that cannot be bound yet because the token lacks the extra binder.
   */
  public final ArrayList c = new ArrayList();
  /**
   * Maps each callback that has been moved out of c to the g_2 stub created for it.
   */
  public final HashMap d = new HashMap();
  public final MediaSessionCompat.Token e;
  public final MediaController a;
  
  public h_2(Context paramContext, MediaSessionCompat.Token paramToken)
  {
    this.e = paramToken;
    // The token's inner object must be a platform MediaSession.Token, or this cast fails.
    this.a = new MediaController(paramContext, (MediaSession.Token)paramToken.getToken());
    // without an extra binder, request one from the session
    if (paramToken.getExtraBinder() == null) {
      this.a.sendCommand("android.support.v4.media.session.command.GET_EXTRA_BINDER", null, new ExtraBinderRequestResultReceiver(this));
    }
  }
  
  public final boolean a(KeyEvent paramKeyEvent)
  {
    // Returns the platform's answer, true when the session handled the key.
    return a.dispatchMediaButtonEvent(paramKeyEvent);
  }
  
  public final void b()
  {
    // Until the binder arrives, callbacks stay queued in c and b() is called again from the reply.
    if (e.getExtraBinder() == null) {
      return;
    }
    ArrayList localList = this.c;
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      Object localCallback = localIterator.next();
      android.support.v4.media.b_2.t(localCallback);
      g_2 localStub = new g_2();
      d.put(localCallback, localStub);
    }
    // Each pending callback has its stub in d, so the list is cleared.
    localList.clear();
  }

  /**
   * Takes the session's reply to GET_EXTRA_BINDER: the binder goes into the token, then the
   * pending callbacks are processed (b()).
   */
  public static final class ExtraBinderRequestResultReceiver extends ResultReceiver
  {
    public final WeakReference<h_2> controller;

    public ExtraBinderRequestResultReceiver(h_2 paramController)
    {
      // A null handler makes onReceiveResult run on the calling binder thread, which is why the
      // reply takes the lock.
      super(null);
      // A weak reference lets the controller be collected while the request is outstanding; a late
      // reply then finds null and is ignored.
      this.controller = new WeakReference<>(paramController);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData)
    {
      h_2 localController = this.controller.get();
      // A reply without a bundle leaves the token unchanged and c still waiting.
      if (localController == null || resultData == null) {
        return;
      }
      synchronized (localController.b)
      {
        localController.e.setExtraBinder(IMediaSession.Stub.asInterface(resultData.getBinder("android.support.v4.media.session.EXTRA_BINDER")));
        localController.b();
      }
    }
  }
}
