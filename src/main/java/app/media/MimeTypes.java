package app.media;

import java.util.HashMap;

public abstract class MimeTypes {
    /**
     * Keyed by extension without the dot. HashMap accepts the null key registered below, which is
     * what a lookup of a path with no dot reaches.
     */
    public static final HashMap<String, MimeEntry> mimeMap = new HashMap<>();

    static {
        // Applications
        register(5, "apk", "application/vnd.android.package-archive");
        register(7, "bin", "application/octet-stream");
        register(7, "class", "application/octet-stream");
        register(7, "exe", "application/octet-stream");
        register(7, null, "*/*");
        // Documents
        register(3, "doc", "application/msword");
        register(3, "pdf", "application/pdf");
        register(3, "rtf", "application/rtf");
        register(3, "mpc", "application/vnd.mpohun.certificate");
        register(3, "msg", "application/vnd.ms-outlook");
        register(3, "pps", "application/vnd.ms-powerpoint");
        register(3, "ppt", "application/vnd.ms-powerpoint");
        register(3, "wps", "application/vnd.ms-works");
        register(3, "wpl", "application/vnd.ms-wpl");
        register(3, "js", "application/x-javascript");
        register(3, "htm", "text/html");
        register(3, "html", "text/html");
        register(3, "c", "text/plain");
        register(3, "conf", "text/plain");
        register(3, "cpp", "text/plain");
        register(3, "h", "text/plain");
        register(3, "java", "text/plain");
        register(3, "log", "text/plain");
        register(3, "prop", "text/plain");
        register(3, "rc", "text/plain");
        register(3, "sh", "text/plain");
        register(3, "txt", "text/plain");
        register(3, "xml", "text/plain");
        // Compressed
        register(6, "jar", "application/java-archive");
        register(6, "tgz", "application/x-compressed");
        register(6, "gtar", "application/x-gtar");
        register(6, "gz", "application/x-gzip");
        register(6, "rar", "application/x-rar-compressed");
        register(6, "tar", "application/x-tar");
        register(6, "z", "application/x-compress");
        register(6, "zip", "application/zip");
        // Audios
        register(1, "amr", "audio/amr");
        register(1, "awb", "audio/amr-wb");
        register(1, "imy", "audio/imelody");
        register(1, "mid", "audio/midi");
        register(1, "xmf", "audio/midi");
        register(1, "rtttl", "audio/midi");
        register(1, "m4a", "audio/mp4");
        register(1, "4a", "audio/mp4a-latm");
        register(1, "m4b", "audio/mp4a-latm");
        register(1, "m4p", "audio/mp4a-latm");
        register(1, "mpga", "audio/mpeg");
        register(1, "ogg", "audio/ogg");
        register(1, "smf", "audio/sp-midi");
        register(1, "mp2", "audio/x-mpeg");
        register(1, "mp3", "audio/x-mpeg");
        register(1, "m3u", "audio/x-mpegurl");
        // This audio entry for wmv is replaced by the later video registration, since put keeps
        // the last value for a key, so wmv resolves to kind 2.
        register(1, "wma", "audio/x-ms-wma");
        register(1, "wmv", "audio/x-ms-wmv");
        register(1, "pls", "audio/x-scpls");
        register(1, "wav", "audio/x-wav");

        register(1, "aiff", "audio/aiff");
        register(1, "aac", "audio/x-aac");
        register(1, "flac", "audio/x-flac");
        register(1, "ape", "audio/x-ape");
        register(1, "caf", "audio/x-caf");
        // Images
        register(4, "bmp", "image/bmp");
        register(4, "gif", "image/gif");
        register(4, "jpeg", "image/jpeg");
        register(4, "jpg", "image/jpeg");
        register(4, "png", "image/png");
        register(4, "wbmp", "image/vnd.wap.wbmp");
        // Videos
        register(2, "3gp", "video/3gpp");
        register(2, "3gpp", "video/3gpp");
        register(2, "3g2", "video/3gpp2");
        register(2, "3gpp2", "video/3gpp2");
        register(2, "mp4", "video/mp4");
        register(2, "mpg4", "video/mp4");
        register(2, "mpe", "video/mpeg");
        register(2, "mpeg", "video/mpeg");
        register(2, "mpg", "video/mpeg");
        register(2, "mov", "video/quicktime");
        register(2, "qt", "video/quicktime");
        register(2, "movie", "video/x-sgi-movie");
        register(2, "m4u", "video/vnd.mpegurl");
        register(2, "m4v", "video/x-m4v");
        register(2, "asf", "video/x-ms-asf");
        register(2, "asx", "video/x-ms-asf");
        register(2, "lsf", "video/x-ms-asf");
        register(2, "lsx", "video/x-ms-asf");
        register(2, "fvi", "video/isivideo");
        register(2, "avi", "video/x-msvideo");
        register(2, "wmv", "video/x-ms-wmv");
        register(2, "wv", "video/wavelet");
        register(2, "wvx", "video/x-ms-wvx");
        register(2, "wm", "video/x-ms-wm");
        register(2, "wmx", "video/x-ms-wmx");
        register(2, "rmvb", "video/x-pn-realvideo");
        register(2, "flv", "video/flv");
        register(2, "f4v", "video/f4v");
        register(2, "ogv", "video/ogg");
        register(2, "webm", "video/webm");

        register(2, "dv", "video/x-dv");
        register(2, "mkv", "video/x-matroska");
        register(2, "rv", "video/vnd.rn-realvideo");
        register(2, "vob", "video/*");
        register(2, "mng", "video/x-mng");
        register(2, "pvx", "video/x-pv-pvx");
        register(2, "vdo", "video/vdo");
        register(2, "viv", "video/vivo");
        register(2, "vivo", "video/vivo");
    }

    /**
     * The extension is stored exactly as given, and lookups lowercase theirs, so an entry with
     * upper-case letters would never match. Registering the same extension again replaces the
     * earlier entry.
     */
    public static void register(int kind, String extension, String mimeType) {
        mimeMap.put(extension, new MimeEntry(kind, mimeType));
    }

    /**
     * A null path throws NullPointerException. movie.MKV gives mkv, which is kind 2
     * video/x-matroska, and a.tar.gz looks up only gz. A path ending in a dot gives an empty key
     * that is not registered. With /dir.v1/file the key is v1/file, which also falls back.
     */
    public static MimeEntry getMimeTypeForFile(String path) {
        int index = path.lastIndexOf(".");
        String ext = index >= 0
                ? path.substring(index + 1).toLowerCase()
                : null;
        MimeEntry entry = mimeMap.get(ext);
        // The fallback is a fresh entry on each call, with the same values as the null-key
        // registration.
        return entry != null ? entry : new MimeEntry(7, "*/*");
    }
}
