/*
 * A concrete o_2 whose notification hook does nothing; passing 0 makes o_2 build its platform
 * callback proxy.
 */
package android.support.v4.media.session;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;

public final class DefaultSessionCallback
  extends o_2
{
  public DefaultSessionCallback()
  {
    super(0);
  }
  
  @Override
  public final void b(NotificationBuilderWithBuilderAccessor paramNotificationBuilder) {}
}
