/*
 * An h_2 that adds nothing; its constructor only forwards the context and token.
 */
package android.support.v4.media.session;

import android.content.Context;

public class i_2
  extends h_2
{
  protected i_2(Context paramContext, MediaSessionCompat.Token paramToken)
  {
    super(paramContext, paramToken);
  }
}
