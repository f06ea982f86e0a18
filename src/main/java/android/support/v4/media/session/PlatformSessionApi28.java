package android.support.v4.media.session;

import android.content.Context;

/**
 * The platform media session behind a MediaDbManager session on API 28 and later.
 */
public final class PlatformSessionApi28 extends PlatformSession {
    public PlatformSessionApi28(Context context, String tag) {
        super(context, tag);
    }
}
