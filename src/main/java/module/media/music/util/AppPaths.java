package module.media.music.util;

/**
 * Request codes of the screens the privacy tab starts for a result: verifying the lock, creating
 * a password, and browsing for videos to hide.
 */
public class AppPaths {
    public static final int requestCodeVerify = 1001;
    public static final int requestCodeCreate = 1002;
    public static final int requestCodeBrowse = 1003;
}
