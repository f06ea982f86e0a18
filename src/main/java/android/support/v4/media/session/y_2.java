package android.support.v4.media.session;

import android.content.Intent;
import android.media.session.MediaSession;

/**
 * Platform media session callback (API 21 and later) that hands the transport controls on to the
 * session callback o_2 held by its stub m_2.
 */
public class y_2 extends MediaSession.Callback {
    public final SessionCallbackStub a;

    public y_2(SessionCallbackStub stub) {
        this.a = stub;
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
        return ((m_2) this.a).c.g(mediaButtonIntent) || super.onMediaButtonEvent(mediaButtonIntent);
    }

    @Override
    public void onPlay() {
        ((m_2) this.a).c.i();
    }

    @Override
    public void onPause() {
        ((m_2) this.a).c.h();
    }

    @Override
    public void onSkipToNext() {
        ((m_2) this.a).c.k();
    }
}
