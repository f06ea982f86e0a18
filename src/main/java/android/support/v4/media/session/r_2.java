package android.support.v4.media.session;

import android.content.Context;
import android.media.session.MediaSession;

/**
 * The platform media session behind a MediaDbManager session (API 21 to 27).
 */
public class r_2 {
    public final MediaSession a;

    public r_2(Context context, String tag) {
        this.a = new MediaSession(context, tag);
    }
}
