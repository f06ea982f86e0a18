package android.support.v4.media.session;

public final class SessionCallbackStubApi24
  extends SessionCallbackStubApi21
{
  /**
   * The same callback as callback in SessionCallbackStubApi21, held again as d.
   */
  public final o_2 d;
  
  public SessionCallbackStubApi24(o_2 paramCallback)
  {
    super(paramCallback);
    this.d = paramCallback;
  }
}
