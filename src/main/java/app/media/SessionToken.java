package app.media;

import android.os.IBinder;

/**
 * A media session token as a binder, which SystemCompat hands on as an IBinder.
 */
public final class SessionToken {
    private final IBinder binder;

    public SessionToken(IBinder binder) {
        this.binder = binder;
    }

    public IBinder getBinder() {
        return binder;
    }
}
