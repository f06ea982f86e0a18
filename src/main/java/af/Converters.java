package af;

import java.security.MessageDigest;

import image.core.DigestUpdater;

/**
 * Shared keys and the option updater that writes nothing: {@link #jobKey} finds the job in a
 * coroutine context, {@link #b} is the creation-extras key of a view model's key.
 */
public final class Converters implements DigestUpdater {

    /** Key of the job element in a coroutine context. */
    public static final Object jobKey = new Object();

    /** Creation-extras key that holds the key a view model is stored under. */
    public static final Object b = new Object();

    /**
     * Options made with the default updater add nothing to a cache key digest.
     */
    @Override
    public void updateDigest(byte[] keyBytes, Object obj, MessageDigest digest) {
    }
}
