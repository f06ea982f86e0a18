package android.support.v4.media.session;

/**
 * Base of the media controller callbacks sent over the session binder; f() is told that the
 * session was destroyed (g_2 refuses it).
 */
public class f_2
{
  public void f() {}
}
