/*
 * Handles uncaught exceptions by optionally saving the stack trace as a text file, then ending the
 * process. When the handler is enabled and a context is set, the file goes to
 * Documents/<package>/error/ under public external storage, named with "Crash_" and a timestamp.
 * Below Android 11 it is written with plain file calls. From Android 11 on it goes through a
 * pending MediaStore entry that is published once the bytes are written. The process is killed and
 * the VM exits on every path.
 */
package app.util2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v4.media.b_2;

import app.util4.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static volatile CrashHandler instance;
    /**
     * Off by default; while false, a crash ends the process without writing any file.
     */
    public boolean enabled;
    /**
     * Supplies the package name and the content resolver; while it is null, nothing is written.
     */
    public Context context;

    public static CrashHandler getInstance() {
        if(instance == null) {
            synchronized(CrashHandler.class) {
                if(instance == null)
                    instance = new CrashHandler();
            }
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A disabled handler or a null throwable skips reporting entirely.
        if(!enabled || ex == null) {
            Process.killProcess(Process.myPid());
            System.exit(0);
            return;
        }
        String s = AppUtils.getStackTraceText(ex);
        if(context != null&&s != null) {
            String s2 = (new StringBuilder()).append(Environment.getExternalStoragePublicDirectory("Documents").getAbsolutePath()).append("/").append(context.getPackageName()).append("/error/").toString();
            long l = System.currentTimeMillis();
			// The timestamp has second resolution; on older versions a second crash in the same
			// second replaces the first file, because createFile is called with force set.
			String s1 = (new StringBuilder()).append("Crash_").append(TimeUtil.formatDate(l, "yyyy_MM_dd_HH_mm_ss")).toString();
            File file = new File(s2, b_2.i(s1, ".txt"));
            String s3 = file.getAbsolutePath();
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                FileUtils.createFile(s3, true);
                CommonUtils.writeStringToFile(file, s);
            } else {
                ContentValues contentvalues = new ContentValues();
                contentvalues.put(MediaStore.MediaColumns.TITLE, s1);
                contentvalues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
                String s4 = FileUtils.getRelativeStoragePath(s3);
                // getRelativeStoragePath returns its input unchanged when the file is not inside a
                // subfolder of external storage. Equality therefore means there is no relative
                // path, and nothing is written on this branch.
                if(!CommonUtils.equalsSafe(s3, s4)) {
                    contentvalues.put(MediaStore.MediaColumns.RELATIVE_PATH, s4);
                    contentvalues.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
                    contentvalues.put(MediaStore.MediaColumns.SIZE, Integer.valueOf(s.length()));
                    // MediaStore date columns hold seconds, hence the division of the millisecond
                    // clock.
                    contentvalues.put(MediaStore.MediaColumns.DATE_ADDED, Long.valueOf(l / 1000L));
                    contentvalues.put(MediaStore.MediaColumns.DATE_MODIFIED, Long.valueOf(l / 1000L));
                    contentvalues.put(MediaStore.MediaColumns.DATE_EXPIRES, Long.valueOf((l + 0x5265c00L) / 1000L));
                    // IS_PENDING set to 1 keeps the entry hidden from other apps while its bytes
                    // are being written.
                    contentvalues.put(MediaStore.MediaColumns.IS_PENDING, Integer.valueOf(1));
                    ContentResolver contentresolver = context.getContentResolver();
                    Uri uri = contentresolver.insert(MediaStore.Files.getContentUri("external"), contentvalues);
                    if(uri != null) {
                        OutputStream outputstream = null;
                        ByteArrayInputStream bytearrayinputstream = null;
                        byte abyte0[] = s.getBytes();
                        try {
                            outputstream = contentresolver.openOutputStream(uri);
                            bytearrayinputstream = new ByteArrayInputStream(abyte0);
                            CommonUtils.copyStreamCancelable(bytearrayinputstream, outputstream, null);
                        } catch(IOException e) {
                            boolean inCompany = LogUtil.inCompany;
                        } finally {
                            CommonUtils.closeQuietly(bytearrayinputstream);
                            CommonUtils.closeQuietly(outputstream);
                        }
                        // Runs after the copy whether or not it succeeded; clearing IS_PENDING and
                        // DATE_EXPIRES publishes the entry as an ordinary file.
                        contentvalues.clear();
                        contentvalues.put(MediaStore.MediaColumns.IS_PENDING, Integer.valueOf(0));
                        contentvalues.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
                        contentresolver.update(uri, contentvalues, null, null);
                    }
                }
            }
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
