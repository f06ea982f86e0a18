/*
 * Finds and rewrites MediaStore files rows by absolute path, so the system media index follows
 * files that were renamed or moved. getContentUriForPath turns a path into a row id through
 * queryMediaId, then picks the audio, video, image or generic collection from the MimeTypes kind.
 * updateMediaStoreForPath is the move entry point: it sends each affected path to
 * updateMediaEntry. updateMediaEntry rewrites the path, bucket and name columns, then asks the
 * media scanner to revisit both locations.
 */
package app.media;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import app.tasks.ColorMath;
import app.util2.ActivityLifecycleTracker;
import app.util2.AppUtils;
import app.util2.FileUtils;

public final class MediaStoreHelper {
    public static final Uri filesUri = MediaStore.Files.getContentUri("external");
    public static final Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    public static final Uri videosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    public static final Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

    public static MediaStoreHelper instance;

    public final Application context;
    public final ContentResolver resolver;

    public static MediaStoreHelper getInstance() {
        if (instance == null) {
            synchronized (MediaStoreHelper.class) {
                if (instance == null) {
                    instance = new MediaStoreHelper();
                }
            }
        }
        return instance;
    }

    public MediaStoreHelper() {
        context = ActivityLifecycleTracker.getInstance().getApplication();
        resolver = context.getContentResolver();
    }

    /**
     * Returns 0 when no row matches, the cursor is null or the query throws. If several rows share
     * the path, the loop keeps the last row's id.
     */
    public static long queryMediaId(Context aContext, String aPath) {
        Cursor cursor = null;
        long id = 0;
        try {
            ContentResolver resolver = aContext.getContentResolver();
            cursor = resolver.query(filesUri, new String[] {MediaStore.Files.FileColumns._ID}, MediaStore.Files.FileColumns.DATA + "=?", new String[] { aPath }, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    id = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Returns null when queryMediaId gives 0. Kinds 1, 2 and 4 select audio, video and image, and
     * every other kind uses the files collection. For example, /sdcard/a.MP3 is lowercased to mp3,
     * which gives kind 1 and the audio collection URI with the id appended.
     */
    public static Uri getContentUriForPath(Context aContext, String aPath) {
        long id = queryMediaId(aContext, aPath);
        Uri uri = null;
        if (id != 0) {
            MimeEntry entry = MimeTypes.getMimeTypeForFile(aPath);
            if (entry.kind == 1) {
                uri = ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri(AppUtils.getStorageVolumeName(aContext, aPath)), id);
            } else if (entry.kind == 2) {
                uri = ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri(AppUtils.getStorageVolumeName(aContext, aPath)), id);
            } else if (entry.kind == 4) {
                uri = ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri(AppUtils.getStorageVolumeName(aContext, aPath)), id);
            } else {
                uri = ContentUris.withAppendedId(MediaStore.Files.getContentUri(AppUtils.getStorageVolumeName(aContext, aPath)), id);
            }
        }
        return uri;
    }

    /**
     * Matches rows by the bucket id ColorMath derives from the folder. On any failure it returns
     * an empty or partial list, and the cursor is closed in finally.
     */
    public final ArrayList<String> getFilePathsInBucket(String folder) {
        ArrayList<String> filePaths = new ArrayList<>();
        long bucketId = ColorMath.getBucketId(folder);
        Cursor cursor = null;
        try {
            String where = MediaStore.Files.FileColumns.BUCKET_ID + "=?";
            cursor = resolver.query(filesUri, new String[] { MediaStore.Files.FileColumns.DATA }, where, new String[] { String.valueOf(bucketId) }, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    filePaths.add(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppUtils.closeCursorAndDatabase(cursor, null);
        }
        return filePaths;
    }

    /**
     * newPath is tested on disk. If it does not exist yet, it counts as a file and only the row
     * for oldPath is updated. If it is a directory, every row in oldPath's bucket is moved into
     * it.
     */
    public final void updateMediaStoreForPath(String oldPath, String newPath) {
        File file = new File(newPath);
        if (file.isDirectory()) {
            ArrayList<String> filePaths = getFilePathsInBucket(oldPath);
            if (!filePaths.isEmpty()) {
                for (String file2 : filePaths) {
                    updateMediaEntry(file2, newPath);
                }
            }
        } else {
            updateMediaEntry(oldPath, newPath);
        }
    }

    public final void updateMediaEntry(String oldPath, String newPath) {
        Application application = context;
        // Returns before the try, so the scan in finally is not requested either.
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return;
        }
        String newFilePath = newPath;
        try {
            File oldFile = new File(oldPath);
            File newFile = new File(newPath);

            long bucketId;
            // When the target is a directory, the file keeps its name inside it. For example,
            // oldPath /a/x.jpg with newPath /c becomes /c/x.jpg with the bucket of /c; otherwise
            // newPath is the full target and the bucket is its parent's.
            if (newFile.isDirectory()) {
                bucketId = ColorMath.getBucketId(newPath);
                newFilePath = newFile.getPath() + File.separator + oldFile.getName();
            } else {
                bucketId = ColorMath.getBucketId(newFile.getParent());
            }

            String where = MediaStore.Files.FileColumns.DATA + "=?";
            String[] args = new String[] { oldPath };
            ContentValues values = new ContentValues();
            values.put(MediaStore.Files.FileColumns.DATA, newFilePath);
            values.put(MediaStore.Files.FileColumns.BUCKET_ID, bucketId);
            values.put("title", FileUtils.getFileName(newFilePath, false));
            values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, ColorMath.getDisplayName(newFilePath));

            // The bucket name is the last segment of the parent path: /c/x.jpg has parent /c,
            // which gives c.
            String bucketName = null;
            if (!TextUtils.isEmpty(newFilePath)) {
                String parent = new File(newFilePath).getParent();
                bucketName = parent.substring(parent.lastIndexOf(File.separator) + 1);
            }
            values.put(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME, bucketName);
            resolver.update(filesUri, values, where, args);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether the update succeeded or threw, and passes both the old and the new path
            // to the scanner.
            MediaScannerConnection.scanFile(application, new String[]{ oldPath, newFilePath }, null, null);
        }
    }
}
