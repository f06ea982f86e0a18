package android.support.v4.media.session;

import android.content.Intent;
import android.media.session.MediaSession;

/**
 * Platform media session callback (API 21 and later) that hands the transport controls on to the
 * session callback o_2 held by its stub SessionCallbackStubApi21.
 */
public class SessionCallbackProxy extends MediaSession.Callback {
    public final SessionCallbackStub stub;

    public SessionCallbackProxy(SessionCallbackStub stub) {
        this.stub = stub;
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
        return ((SessionCallbackStubApi21) this.stub).callback.onMediaButtonEvent(mediaButtonIntent) || super.onMediaButtonEvent(mediaButtonIntent);
    }

    @Override
    public void onPlay() {
        ((SessionCallbackStubApi21) this.stub).callback.onPlay();
    }

    @Override
    public void onPause() {
        ((SessionCallbackStubApi21) this.stub).callback.onPause();
    }

    @Override
    public void onSkipToNext() {
        ((SessionCallbackStubApi21) this.stub).callback.onSkipToNext();
    }
}
