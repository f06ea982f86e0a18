package app.preload;

/**
 * Per-group preload bookkeeping; extendExpiry sets expiry to now plus 300 000 ms.
 */
public final class AdState {
    public boolean loading;
    public int available;
    public long expireTime;

    public AdState() {}

    public void extendExpiry() {
        expireTime = System.currentTimeMillis() + 300_000L;
    }
}
