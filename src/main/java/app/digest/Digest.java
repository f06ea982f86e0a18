package app.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A pooled SHA-256 digest used to turn cache keys into file names.
 */
public final class Digest {
    public final MessageDigest messageDigest;

    public Digest(MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
    }

    public Digest() {
        try {
            this.messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
