package image.core;

import java.security.MessageDigest;

/**
 * Writes the key bytes and value of an {@link Option} into a digest.
 */
public interface DigestUpdater
{

    /**
     * keyBytes is the option key encoded with Key.CHARSET and cached on the Option.
     */
    public void updateDigest( byte[] keyBytes, Object obj, MessageDigest digest );
}
