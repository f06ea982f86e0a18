package session;

import android.content.Context;

import app.media.db.MediaDbManager;

/**
 * Controller side of a media session built by MediaDbManager: it keeps the session it controls and
 * the context it was made for.
 */
public final class SessionController {
    public final Context context;
    public final MediaDbManager session;

    public SessionController(Context context, MediaDbManager session) {
        this.context = context;
        this.session = session;
    }
}
