package android.support.v4.media.session;

/**
 * Marks the stub that stands between the platform media session callback (SessionCallbackProxy,
 * SessionCallbackProxyApi24) and the session callback o_2 it serves.
 */
public interface SessionCallbackStub {
}
