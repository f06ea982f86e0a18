package app.ui.misc;

import android.content.Context;
import android.os.Environment;

import app.util2.ActivityLifecycleTracker;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;

/**
 * Paths of the files the player reads and writes: the app folder with its download folder, the
 * folder of a media file, free names for new files (converted audio, clips, subtitles) and checks
 * whether a path can be read, written or is a stream.
 */
public abstract class MusicLoader {
    /** Output paths handed out for files still being written, so two jobs never get the same one. */
    public static final HashSet<String> reservedPaths = new HashSet<>();
    public static final HashSet<String> uniquePaths = reservedPaths;
    public static final HashSet<String> pathSet = reservedPaths;
    public static final HashSet<String> hashSet = reservedPaths;
    public static final HashSet<String> extensions = reservedPaths;

    /** Name of the app's folder on the shared storage. */
    public static String getDefaultFolderName() {
        return "HDVideoPlayerVLCAS";
    }

    /** The app's folder on the shared storage, without a trailing "/". */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/" + getDefaultFolderName();
    }

    /**
     * Folder of downloaded files, without a trailing "/": the root folder, where the downloader
     * (download.DownloadManager through PackagePrefixSocketProvider) writes each file.
     */
    public static String getDownloadDirectory() {
        return getRootPath();
    }

    /**
     * dir when it exists or can be made and is writable, otherwise the app's own external folder
     * name; the result ends with "/".
     */
    public static String getSubDir(String dir, String name) {
        File folder = new File(dir);
        if ((folder.isDirectory() || folder.mkdirs()) && folder.canWrite()) {
            return dir.endsWith("/") ? dir : dir + "/";
        }
        Context context = ActivityLifecycleTracker.getInstance().getApplication();
        File own = context.getExternalFilesDir(name);
        if (own == null) {
            own = new File(context.getFilesDir(), name);
            own.mkdirs();
        }
        return own.getAbsolutePath() + "/";
    }

    /** Folder that holds the file. */
    public static String getParentPath(String path) {
        String parent = new File(path).getParent();
        return parent == null ? "/" : parent;
    }

    /** Folder where files that belong to the media file (its subtitles) are saved, ending with "/". */
    public static String normalizeTitle(String path) {
        return getParentPath(path) + "/";
    }

    /** A path in dir for the file name that no file has yet: "name (1).ext", "name (2).ext" ... */
    public static String uniquePath(String dir, String fileName) {
        String folder = dir.endsWith("/") ? dir : dir + "/";
        int dot = fileName.lastIndexOf('.');
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        String extension = dot > 0 ? fileName.substring(dot) : "";
        String candidate = folder + fileName;
        for (int i = 1; new File(candidate).exists(); i++) {
            candidate = folder + base + " (" + i + ")" + extension;
        }
        return candidate;
    }

    /**
     * The .mp3 path for a converted audio file: the given one, or with " (n)" added, such that
     * neither it nor its .mp3 file exists and no running job holds it. The path (without
     * extension) is reserved until released from reservedPaths.
     */
    public static String getUniquePath(String basePath) {
        synchronized (reservedPaths) {
            String candidate = basePath;
            for (int i = 1; new File(candidate).exists() || new File(candidate + ".mp3").exists()
                    || reservedPaths.contains(candidate); i++) {
                candidate = basePath + " (" + i + ")";
            }
            reservedPaths.add(candidate);
            // the converter writes into this folder, which it does not make itself
            new File(candidate).getParentFile().mkdirs();
            return candidate + ".mp3";
        }
    }

    public static String resolveOutputPath(String basePath) {
        return getUniquePath(basePath);
    }

    /** Whether the path is a stream rather than a file. */
    public static boolean isNetworkPath(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("rtsp://")
                || lower.startsWith("rtmp://") || lower.startsWith("mms://");
    }

    /** Whether the file is there. */
    public static boolean isValidPath(String path) {
        return path != null && new File(path).exists();
    }

    /** Whether the file can be changed through its path. */
    public static boolean isPathSupported(String path) {
        return path != null && new File(path).canWrite();
    }

    /** Whether the file can not be read through its path (media permission missing). */
    public static boolean isRestrictedPath(String path) {
        return path != null && !isNetworkPath(path) && !new File(path).canRead();
    }

    public static boolean check(String path) {
        return isRestrictedPath(path);
    }
}
