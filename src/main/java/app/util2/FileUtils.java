/*
 * Static path and file helpers: parsing paths by the platform separator, creating and deleting
 * files, finding a free file name, reading EXIF rotation for JPEG files, and caching the app files
 * directory. The name and parent helpers work on the string alone and return "" for null or empty
 * input. createFile and getExternalFilesDirPath serialize on one shared lock.
 * getRelativeStoragePath feeds the MediaStore path in CrashHandler, and getExternalFilesDirPath
 * needs ActivityLifecycleTracker to already hold the Application.
 */
package app.util2;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Environment;
import android.support.v4.media.b_2;
import android.text.TextUtils;

import app.util4.CommonUtils;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public abstract class FileUtils {
    /**
     * Shared by createFile and the files-directory cache, so their check-then-create steps never
     * interleave.
     */
    public static final Object lock = new Object();
    public static volatile String cachedRoot;
    /**
     * Computed once by getExternalFilesDirPath and kept for the life of the process; volatile for
     * the double-checked read.
     */
    public static volatile String cachedFilesDir;
    public static final byte emptyBytes[] = new byte[0];
    /**
     * isJpeg compares these bytes with the first three bytes of a file, and their count also sets
     * its mark limit.
     */
    public static final byte jpegSignature[] = {
        -1, -40, -1
    };

    /**
     * A path ending in the separator is made as a directory, any other path as an empty file,
     * after any missing parents are created. An existing entry is kept unless force is set, in
     * which case it is deleted and recreated. An IOException is logged, not thrown.
     */
    public static void createFile(String filePath, boolean force) {
        synchronized(lock) {
            File file = new File(filePath);
            boolean directory = filePath.endsWith(File.separator);

            if(file.exists())
                if(force)
                    file.delete();
                else
                    return;
            File file1 = file.getParentFile();
            if(!file1.exists())
                file1.mkdirs();
            try {
                if(directory)
                    file.mkdir();
                else
                    file.createNewFile();
            } catch(IOException e) {
                LogUtil.error("FileUtil", e);
            }
        }
        return;
    }

    /**
     * Works depth-first, so each directory is emptied before its own delete. Null, missing and
     * non-writable entries are skipped, and the children of a non-writable directory are left
     * untouched.
     */
    public static void deleteRecursive(File f) {
        if(f == null)
            return;
        if(!f.exists())
            return;
        if(!f.canWrite())
            return;
        if(f.isDirectory()) {
            File childs[] = f.listFiles();
            if(childs != null) {
                File child[] = childs;
                for(File s : child)
                    deleteRecursive(s);

            }
        }
        f.delete();
    }

    public static boolean fileExists(String filePath) {
        return filePath != null&&(new File(filePath)).exists();
    }

    /**
     * Strips the extension, puts nameSuffix in its place, re-adds the extension, then counts up
     * until no file exists at the candidate. With base "/a/b" and extension ".jpg", the candidates
     * after the first are "/a/b1.jpg", "/a/b2.jpg" and so on; the number goes after any suffix. A
     * path ending in the separator is returned unchanged.
     */
    public static String getAvailablePath(String path, String nameSuffix) {
        if(path.endsWith(File.separator))
            return path;
        String s2 = getFileExtension(path, true);
        String s3 = path.substring(0, path.length() - s2.length());
        if(nameSuffix != null)
            s3 = b_2.i(s3, nameSuffix);
        String s1 = b_2.i(s3, s2);
        for(int i = 1; (new File(s1)).exists(); i++)
            s1 = (new StringBuilder()).append(s3).append(i).append(s2).toString();

        return s1;
    }

    /**
     * Maps the EXIF orientation tag to degrees: 3 gives 180, 6 gives 90 and 8 gives 270. Any other
     * value, a missing tag, a non-JPEG file, a file shorter than three bytes or any read error
     * gives 0.
     */
    public static int getExifRotation(final String path2) {
        BufferedInputStream bufferedInputStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path2);
            // A three-byte buffer is enough for isJpeg to mark, read the signature and reset.
            bufferedInputStream = new BufferedInputStream(fileInputStream, 3);
            if(isJpeg(bufferedInputStream)) {
                ExifInterface exifInterface = new ExifInterface(path2);
                switch(exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)) {
                    case 3:
                        return 180;

                    case 6:
                        return 90;

                    case 8:
                        return 270;

                    default:
                        return 0;
                }
            } else {
                return 0;
            }
        } catch(Exception ignore) {
        } finally {
            CommonUtils.closeQuietly(bufferedInputStream);
            CommonUtils.closeQuietly(fileInputStream);
        }
        return 0;
    }

    public static String getExternalFilesDirPath() {
        // Requires ActivityLifecycleTracker.init to have run first, because the package name comes
        // from the Application it stores.
        if(cachedFilesDir == null)
            synchronized(lock) {
                if(cachedFilesDir == null) {
                    File dir;
                    Context context = ActivityLifecycleTracker.getInstance().getApplication();
                    String ext = Environment.getExternalStorageDirectory().getAbsolutePath();
                    dir = new File((new StringBuilder()).append(ext).append("/Android/data/").append(context.getPackageName()).append("/files/").toString());
                    try {
                        // The hand-built path is preferred. getExternalFilesDir is used only when
                        // that path is missing and cannot be created, and if it returns null the
                        // hand-built path is cached anyway.
                        if(!dir.exists() && !dir.mkdirs()) {
                            File tmpdir = context.getExternalFilesDir(null);
                            if(tmpdir != null)
                                dir = tmpdir;
                        }
                    } catch(Exception e) {
                        LogUtil.error("FileUtil", e);
                    }
                    // The cached value always ends with a slash, so callers can append a file name
                    // directly.
                    cachedFilesDir = (new StringBuilder()).append(dir.getAbsolutePath()).append("/").toString();
                }
            }
        return cachedFilesDir;
    }

    /**
     * Returns the lower-cased text after the last dot, including the dot when incDot is true, so
     * "/a/b.JPG" gives ".jpg" or "jpg". Gives "" when there is no dot, when the path ends in a dot
     * or separator, when the last dot is in a folder name ("/a.b/c"), or when the name starts with
     * the dot ("/a/.rc").
     */
    public static String getFileExtension(String path, boolean incDot) {
        int lastDot;
        if(TextUtils.isEmpty(path))
            return "";
        if(path.endsWith(File.separator) || path.endsWith("."))
            return "";
        lastDot = path.lastIndexOf('.');
        if(lastDot < 0)
            return "";
        int sep = path.lastIndexOf(File.separatorChar);
        if(sep > lastDot)
            return "";
        if(sep + 1 == lastDot)
            return "";
        return path.substring(incDot ? lastDot : (lastDot + 1)).toLowerCase();
    }

    /**
     * Returns the part after the last separator; when incExt is false it also drops everything
     * from the last dot on, so "/a/b.c.txt" gives "b.c". If that dot is missing, lies in a folder
     * name or is the name's first character, the whole name is kept, so "/a/.rc" gives ".rc".
     */
    public static String getFileName(String path, boolean incExt) {
        if(TextUtils.isEmpty(path))
            return "";
        if(path.endsWith(File.separator))
            return "";
        int start = path.lastIndexOf(File.separatorChar);
        if(start < 0)
            start = -1;
        int end;
        if(incExt)
            end = path.length();
        else
            end = path.lastIndexOf(".");
        if(end <= start + 1)
            end = path.length();
        return path.substring(start + 1, end);
    }

    /**
     * Scans from the end for the last two separators and returns the text between them, so
     * "/a/b/c.txt" gives "b". With a trailing separator the folder itself is returned, so "/a/b/"
     * also gives "b". Fewer than two separators gives "".
     */
    public static String getParentFolderName(String path) {
        int idx21;
        int idx22;
        if(TextUtils.isEmpty(path))
            return "";
        idx22 = -1;
        idx21 = -1;
        int idx2 = path.length() - 1;
        do {
            if(idx2 < 0)
                break;
            if(File.separatorChar != path.charAt(idx2)) {
                idx2--;
                continue;
            }
            if(idx22 != -1) {
                idx21 = idx2;
                break;
            }
            idx22 = idx2;
            idx2--;
        } while(true);
        if(idx21 != -1&&idx22 != -1&&idx22 > idx21)
            return path.substring(idx21 + 1, idx22);
        return "";
    }

    public static String getParentDirectory(String filePath) {
        int idx = -1;
        if(TextUtils.isEmpty(filePath))
            return "";
        int len = filePath.length();
        if(len < 2)
            return "";
		// The search starts at the second-to-last character, so a trailing separator is skipped
		// and both "/a/b/" and "/a/b.txt" give "/a". The result has no trailing separator, and
		// "/x" gives "".
		idx = filePath.lastIndexOf(File.separator, len - 2);
        if(idx >= 0) {
            return filePath.substring(0, idx);
        }
        return "";
    }

    /**
     * Returns a file's folder relative to the external storage root, so
     * "<root>/Documents/app/error/x.txt" gives "Documents/app/error". Null, paths outside the root
     * and files directly in the root come back as given, which callers detect by comparing the
     * result with the input.
     */
    public static String getRelativeStoragePath(String filePath) {
        String rootPath;
        int rootPathLen;
        if(filePath == null)
            return filePath;
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        if(!filePath.startsWith(rootPath))
            return filePath;
        rootPathLen = rootPath.length();
        int idx = filePath.lastIndexOf(File.separatorChar);
        if(idx <= rootPathLen)
            return filePath;
        return filePath.substring(rootPathLen, idx);
    }

    /**
     * Marks the stream, reads three bytes and resets, so the caller's next read starts from the
     * beginning again. A read of fewer than three bytes throws EOFException instead of returning
     * false.
     */
    public static boolean isJpeg(BufferedInputStream backingStream) throws IOException {
        backingStream.mark(jpegSignature.length);
        byte magic[] = new byte[3];
        int bytesRead = backingStream.read(magic);
        if(bytesRead != jpegSignature.length)
            throw new EOFException();
        boolean ret = Arrays.equals(jpegSignature, magic);
        backingStream.reset();
        return ret;
    }
}
