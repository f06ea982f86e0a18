package media.cache;

import android.util.Log;

import com.bykv.vk.openvk.fm.fm.fm.lb.b_2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The cache file of one streamed video: the download callback (ResourceAdapter) writes the body
 * into tempFile through randomAccessFile, and CacheDataSource reads from it, waiting on lock
 * until the bytes it wants (waitingPosition) or the total length (length) are there. When the
 * whole body has arrived, complete renames tempFile to completeFile.
 */
public final class ProxyCacheFile {
    public final b_2 source;
    public final Object lock = new Object();
    public final File completeFile;
    public final File tempFile;
    public RandomAccessFile randomAccessFile;
    /** Total length in bytes; Integer.MIN_VALUE until the response tells it. */
    public long length = Integer.MIN_VALUE;
    /** The position a reader waits for, -1 when none waits. */
    public long waitingPosition = -1L;
    /** The byte the current request starts at (a range request resumes a partial file). */
    public long startOffset;
    public boolean rangeSupported;
    public boolean successful;
    public boolean finished;
    public boolean closed;
    /** 0, or the error code of the last failed download. */
    public int state;

    public ProxyCacheFile(b_2 source) {
        this.source = source;
        File dir = new File(source.ajl());
        dir.mkdirs();
        this.completeFile = new File(dir, source.qhl());
        this.tempFile = new File(dir, source.qhl() + ".temp");
        try {
            this.randomAccessFile = new RandomAccessFile(completeFile.exists() ? completeFile : tempFile, "rw");
            this.startOffset = completeFile.exists() ? completeFile.length() : tempFile.length();
        } catch (IOException e) {
            this.closed = true;
        }
    }

    /** The whole body is in tempFile: it becomes completeFile, and waiting readers wake up. */
    public static void complete(ProxyCacheFile cache) {
        synchronized (cache.lock) {
            if (cache.tempFile.exists() && cache.tempFile.renameTo(cache.completeFile)) {
                cache.length = cache.completeFile.length();
            }
            cache.finished = true;
            cache.lock.notifyAll();
        }
    }

    /** A download failed with code and message: it is recorded and waiting readers wake up. */
    public static void reportError(ProxyCacheFile cache, int code, String message) {
        synchronized (cache.lock) {
            cache.state = code;
            cache.finished = true;
            cache.lock.notifyAll();
        }
        Log.w("ProxyCacheFile", "download failed " + code + ": " + message);
    }
}
