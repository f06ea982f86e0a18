package module.media.music.util;

/**
 * Request codes and intent keys of the privacy screens: the privacy tab (verifying the lock,
 * creating a password, browsing for videos to hide), the lock screen (the media it guards, the
 * security question) and the security settings (unlocking first); also the video cut screen's
 * output folder.
 */
public class AppPaths {
    public static final int requestCodeVerify = 1001;
    public static final int requestCodeCreate = 1002;
    public static final int requestCodeBrowse = 1003;
    public static final int REQUEST_VERIFY_QUESTION = 1004;
    public static final int REQUEST_SET_QUESTION = 1005;
    public static final int REQUEST_LOCK = 1006;
    public static final String KEY_MEDIA_ITEM = "key_media_item";
    public static final String KEY_MEDIA_ITEMS = "key_media_items";
    /** Folder the video cut screen saves its clips in. */
    public static final String VIDEO_CUT_DIR = android.os.Environment.getExternalStorageDirectory() + "/VideoPlayer/Video_Cut";
}
