/*
 * MediaDataSource that serves a media player's reads from the file a ProxyCacheFile fills for a
 * b_2 source. getSize and readAt poll under proxyCache.lock with short timed waits until the
 * needed length or bytes exist, the cache is closed, or a counter passes 20000. close releases the
 * random access file, refreshes the files' modification times and sets closed, which ends both
 * polling loops, then removes the source's entry from the shared openSessions map.
 */
package media.proxy;

import android.content.Context;
import android.media.MediaDataSource;
import android.text.TextUtils;

import com.bykv.vk.openvk.fm.fm.fm.lb.b_2;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.ConcurrentHashMap;

import media.cache.ProxyCacheFile;

public final class CacheDataSource extends MediaDataSource {

    public final Context context;
    public final b_2 source;
    public final ProxyCacheFile proxyCache;
    /**
     * Integer.MIN_VALUE means not yet computed; proxyCache.length uses the same sentinel for an
     * unknown total.
     */
    public long totalLength = Integer.MIN_VALUE;
    public static final ConcurrentHashMap openSessions = new ConcurrentHashMap();

    public CacheDataSource(Context context, b_2 source) {
        this.context = context;
        this.source = source;
        this.proxyCache = new ProxyCacheFile(source);
    }

    @Override
    public void close() {
        this.source.irt();
        if (proxyCache != null) {
            try {
                if (!proxyCache.closed) {
                    proxyCache.randomAccessFile.close();
                }
                File tempFile = proxyCache.tempFile;
                if (tempFile != null) {
                    tempFile.setLastModified(System.currentTimeMillis());
                }
                File completeFile = proxyCache.completeFile;
                if (completeFile != null) {
                    completeFile.setLastModified(System.currentTimeMillis());
                }
            } catch (Throwable e) {
                // failures while releasing the cache files are ignored
            }
            proxyCache.closed = true;
        }
        openSessions.remove(source.qhl());
    }

    @Override
    public long getSize() throws IOException {
        if (totalLength == Integer.MIN_VALUE) {
            long length = -1L;
            // This early -1 is not stored, so a later call tries again.
            if (context == null || TextUtils.isEmpty(source.irt())) {
                return -1;
            }
            if (proxyCache.completeFile.exists()) {
                proxyCache.length = proxyCache.completeFile.length();
                length = proxyCache.length;
            } else {
                // wait until the total length is known or the cache is closed
                synchronized (proxyCache.lock) {
                    int waited = 0;
                    do {
                        if (proxyCache.length != Integer.MIN_VALUE || proxyCache.closed) {
                            length = proxyCache.length;
                            break;
                        }
                        // The counter grows by 15 per 5 ms wait, so the loop gives up after 1334
                        // waits; length is then still -1 and that -1 is cached below.
                        waited += 15;
                        try {
                            proxyCache.lock.wait(5L);
                        } catch (InterruptedException e) {
                            throw new IOException("total length InterruptException");
                        }
                    } while (waited <= 20000);
                }
            }
            totalLength = length;
        }
        return totalLength;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        try {
            // A read starting exactly at the known total length returns -1 at once as end of
            // stream.
            if (position != proxyCache.length) {
                int waited = 0;
                int read = 0;
                while (!proxyCache.closed) {
                    // read once the requested position has been cached, otherwise wait for more data
                    synchronized (proxyCache.lock) {
                        // The readable limit is the complete file's length when it exists,
                        // otherwise the temp file's current length.
                        if (position < (proxyCache.completeFile.exists() ? proxyCache.completeFile.length() : proxyCache.tempFile.length())) {
                            proxyCache.randomAccessFile.seek(position);
                            read = proxyCache.randomAccessFile.read(buffer, offset, size);
                        } else {
                            waited += 33;
                            proxyCache.waitingPosition = position;
                            proxyCache.lock.wait(33L);
                            proxyCache.waitingPosition = -1L;
                        }
                    }
                    // A read of 0 or -1 from the file does not return; the loop waits again.
                    if (read > 0) {
                        return read;
                    }
                    b_2 cacheSource = proxyCache.source;
                    // When fm() is true on the cache's source, state is not -100 and the cache is
                    // unfinished or has no length, the read fails with an IOException instead of
                    // waiting.
                    if (cacheSource != null && cacheSource.fm() && proxyCache.state != -100
                            && (!proxyCache.finished || proxyCache.length == -1L)) {
                        throw new IOException();
                    }
                    // At 33 per wait the timeout fires after 607 waits, roughly 20 seconds.
                    if (waited >= 20000) {
                        throw new SocketTimeoutException();
                    }
                }
            }
        } catch (Throwable e) {
            // Other throwables, including InterruptedException from the wait, are rethrown as
            // plain IOExceptions.
            if (e instanceof IOException) {
                throw (IOException) e;
            } else {
                throw new IOException();
            }
        }
        // Reached once close has set closed, or when position equals the total length.
        return -1;
    }

}
