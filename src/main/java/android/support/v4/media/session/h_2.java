package android.support.v4.media.session;

import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class h_2
{
  public final Object b = new Object();
  public final ArrayList c = new ArrayList();
  public final HashMap d = new HashMap();
  public final MediaSessionCompat$Token e;
  public final MediaController a;
  
  public h_2(Context paramContext, MediaSessionCompat$Token paramToken)
  {
    this.e = paramToken;
    // The token's a field must hold a platform MediaSession.Token, or this cast throws.
    this.a = new MediaController(paramContext, (MediaSession.Token)paramToken.a);
    // without an extra binder, request one from the session
    if (paramToken.b == null) {
      // The receiver keeps this controller so the reply can be routed back to it.
      this.a.sendCommand("android.support.v4.media.session.command.GET_EXTRA_BINDER", null, new MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver(this));
    }
  }
  
  public final boolean a(KeyEvent paramKeyEvent)
  {
    return a.dispatchMediaButtonEvent(paramKeyEvent);
  }
  
  public final void b()
  {
    // Nothing is done until the token carries an extra binder.
    if (e.b == null) {
      return;
    }
    ArrayList localList = this.c;
    Iterator localIterator = localList.iterator();
    if (localIterator.hasNext())
    {
      android.support.v4.media.b_2.t(localIterator.next());
      g_2 localStub = new g_2();
      d.put(null, localStub);
      throw null;
    }
    // The list is cleared only when iteration finds no entries.
    localList.clear();
  }
}
