package android.support.v4.media.session;

/**
 * Platform media session callback used from API 24, built around the API 24 stub
 * SessionCallbackStubApi24.
 */
public class z_2 extends SessionCallbackProxy {
    public z_2(SessionCallbackStubApi24 stub) {
        super(stub);
    }
}
