package android.support.v4.media.session;

public final class n_2
  extends m_2
{
  /**
   * The same callback as c in m_2, held again as d.
   */
  public final o_2 d;
  
  public n_2(o_2 paramCallback)
  {
    super(paramCallback);
    this.d = paramCallback;
  }
}
