/*
 * Computes fixed directory paths under the primary external storage root once, at class load. Each
 * path ends in a slash, so a file name can be appended directly.
 */
package app.ui.misc;

import android.os.Environment;

public abstract class StoragePaths {
    public static final String backupsDir;
    public static final String downloadDir;
    public static final String imagesDir;
    public static final String lyricsDir;

    static {
        String sdCardPath = Environment.getExternalStorageDirectory().getPath();
        lyricsDir = sdCardPath + "/" + "MusicPlayer" + "/" + "lyrics" + "/";
        downloadDir = sdCardPath + "/" + "HDVideoPlayerVLCAS" + "/" + "download" + "/";
        imagesDir = sdCardPath + "/" + "MusicPlayer" + "/" + "images" + "/";
        backupsDir = sdCardPath + "/" + "HDVideoPlayerVLCAS" + "/" + "backups" + "/";
    }
}
