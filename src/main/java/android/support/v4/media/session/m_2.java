package android.support.v4.media.session;

import app.network.ResourceAdapter;

public class m_2
  extends ResourceAdapter
  implements SessionCallbackStub
{
  public final o_2 c;
  
  public m_2(o_2 paramCallback)
  {
    // The callback goes to the adapter with code 1 and is also kept in c.
    super(paramCallback, 1);
    this.c = paramCallback;
  }
}
