package android.support.v4.media.session;

import android.content.Context;
import android.media.session.MediaSession;

/**
 * The platform media session behind a MediaDbManager session (API 21 to 27).
 */
public class PlatformSession {
    public final MediaSession platformSession;

    public PlatformSession(Context context, String tag) {
        this.platformSession = new MediaSession(context, tag);
    }
}
