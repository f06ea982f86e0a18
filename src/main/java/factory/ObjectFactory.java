package factory;

/**
 * Makes the objects an app.objpool.ObjectPool hands out when it has none left (SHA-256 digests).
 */
public interface ObjectFactory {
    Object createSha256Digest();
}
