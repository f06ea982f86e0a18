package android.support.v4.media.session;

import app.network.ResourceAdapter;

public class SessionCallbackStubApi21
  extends ResourceAdapter
  implements SessionCallbackStub
{
  public final o_2 callback;
  
  public SessionCallbackStubApi21(o_2 paramCallback)
  {
    // The callback goes to the adapter with code 1 and is also kept in callback.
    super(paramCallback, 1);
    this.callback = paramCallback;
  }
}
