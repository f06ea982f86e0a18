package android.support.v4.media.session;

/**
 * Platform media session callback used from API 24, built around the API 24 stub
 * SessionCallbackStubApi24.
 */
public class SessionCallbackProxyApi24 extends SessionCallbackProxy {
    public SessionCallbackProxyApi24(SessionCallbackStubApi24 stub) {
        super(stub);
    }
}
