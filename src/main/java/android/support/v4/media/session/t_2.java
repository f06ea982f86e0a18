package android.support.v4.media.session;

import android.content.Context;

/**
 * The platform media session behind a MediaDbManager session on API 28 and later.
 */
public final class t_2 extends PlatformSession {
    public t_2(Context context, String tag) {
        super(context, tag);
    }
}
