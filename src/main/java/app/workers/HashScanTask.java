/*
 * A Runnable that does one of two jobs, chosen by kind, reusing four untyped fields. Kind 0 hands
 * an event to a DefaultScheduler. Any other kind hashes one media file for a DuplicateFinder and
 * groups items by the MD5 of the file's first mebibyte in a shared ConcurrentHashMap. In that
 * branch a CountDownLatch is counted down whether the item was hashed, skipped or cancelled, and
 * finder.cancelled is checked both before and during hashing.
 */
package app.workers;

import android.os.Build;
import android.util.Log;

import app.media4.DuplicateFinder;
import app.media4.MediaItemCollector;
import app.playback2.PlaylistUtils;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.prisario.mediaplayer.entity.MediaItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public final class HashScanTask implements Runnable {

    public final int kind;
    public final Object mediaSource;
    public final Object latch;
    public final Object item;
    public final Object hashMap;

    public HashScanTask(Object mediaSource, Object latch, Object item, Object hashMap, int kind) {
        this.kind = kind;
        this.mediaSource = mediaSource;
        this.latch = latch;
        this.item = item;
        this.hashMap = hashMap;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // For kind 0 the fields hold other types than their names say: latch is the
            // TransportContext, hashMap the EventInternal and item the callback.
            case 0:
                ((DefaultScheduler) this.mediaSource).schedule((TransportContext) this.latch, (EventInternal) this.hashMap, (TransportScheduleCallback) this.item);
                break;
            default:
                DuplicateFinder finder = (DuplicateFinder) this.mediaSource;
                // A cancelled scan still counts down, so nothing awaiting the latch is left
                // waiting on this item.
                if (finder.cancelled.get()) {
                    ((CountDownLatch) this.latch).countDown();
                } else {
                    MediaItem item = (MediaItem) this.item;
                    ConcurrentHashMap hashMap = (ConcurrentHashMap) this.hashMap;
                    String hash = null;
                    // The item's title is used as the file path; a missing path or a directory
                    // gets no hash and the item is not grouped.
                    String filePath = item.title;
                    File file = new File(filePath);
                    if (file.exists() && file.isFile()) {
                        MessageDigest digest = null;
                        try {
                            // If MD5 is unavailable, the error is logged, hash stays null and the
                            // item is skipped.
                            digest = MessageDigest.getInstance("MD5");
                        } catch (NoSuchAlgorithmException e) {
                            Log.e("MD5Helper", "MD5 algorithm not found", e);
                        }
                        if (digest != null) {
                            try (FileInputStream fis = new FileInputStream(file)) {
                                byte[] byteArray = new byte[8192];
                                int bytesCount;
                                int partialBytesRead = 0;
                                boolean aborted = false;
                                // Only about the first 1 MiB of the file is hashed
                                while ((bytesCount = fis.read(byteArray)) != -1 && partialBytesRead < 1024 * 1024) {
                                    // Cancellation is checked per chunk; an aborted file leaves
                                    // hash null.
                                    if (finder.cancelled.get()) {
                                        aborted = true;
                                        break;
                                    }
                                    digest.update(byteArray, 0, bytesCount);
                                    partialBytesRead += bytesCount;
                                }
                                if (!aborted) {
                                    byte[] bytes = digest.digest();
                                    // %032x pads the positive BigInteger to 32 hex digits, keeping
                                    // leading zero bytes of the digest in the key.
                                    hash = String.format("%032x", new BigInteger(1, bytes));
                                }
                            } catch (IOException e) {
                                // A read error also leaves hash null, so the item is not grouped.
                                Log.e("MD5Helper", "Error reading file: " + filePath, e);
                                hash = null;
                            }
                        }
                    }
                    if (hash != null) {
                        // From API 24 on, compute is given a MediaItemCollector for the item;
                        // older releases append to the existing list or store a new single-item
                        // list from PlaylistUtils.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            hashMap.compute(hash, new MediaItemCollector(item));
                        } else if (hashMap.containsKey(hash)) {
                            List<MediaItem> existingList = (List<MediaItem>) hashMap.get(hash);
                            if (existingList != null) {
                                existingList.add(item);
                                hashMap.put(hash, existingList);
                            }
                        } else {
                            hashMap.put(hash, PlaylistUtils.singleItemList(item));
                        }
                    }
                    ((CountDownLatch) this.latch).countDown();
                }
                break;
        }
    }
}
