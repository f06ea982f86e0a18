package lib.media.app.util;

import android.util.Log;

import com.prisario.mediaplayer.entity.DuplicateGroup;
import com.prisario.mediaplayer.entity.MediaItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds duplicate media files for the duplicate filter screen: files of the same size whose first
 * MiB has the same MD5 (the rule of the duplicate finder's hash scan) form one group. Runs on the
 * calling thread.
 */
public final class MediaSetLoader {

    private MediaSetLoader() {
    }

    /** Groups of two or more items, in the order of the given list; items keep their list order. */
    public static List<DuplicateGroup> findDuplicates(List<MediaItem> items) {
        List<DuplicateGroup> groups = new ArrayList<>();
        if (items == null) {
            return groups;
        }
        LinkedHashMap<Long, List<MediaItem>> bySize = new LinkedHashMap<>();
        for (MediaItem item : items) {
            File file = new File(item.title);
            if (!file.isFile()) {
                continue;
            }
            Long size = file.length();
            List<MediaItem> sameSize = bySize.get(size);
            if (sameSize == null) {
                sameSize = new ArrayList<>();
                bySize.put(size, sameSize);
            }
            sameSize.add(item);
        }
        for (List<MediaItem> sameSize : bySize.values()) {
            if (sameSize.size() < 2) {
                continue;
            }
            LinkedHashMap<String, List<MediaItem>> byHash = new LinkedHashMap<>();
            for (MediaItem item : sameSize) {
                String hash = headHash(new File(item.title));
                if (hash == null) {
                    continue;
                }
                List<MediaItem> sameHash = byHash.get(hash);
                if (sameHash == null) {
                    sameHash = new ArrayList<>();
                    byHash.put(hash, sameHash);
                }
                sameHash.add(item);
            }
            for (Map.Entry<String, List<MediaItem>> entry : byHash.entrySet()) {
                if (entry.getValue().size() > 1) {
                    groups.add(new DuplicateGroup(entry.getValue()));
                }
            }
        }
        return groups;
    }

    /** MD5 (32 hex digits) of about the first MiB of the file; null when it cannot be read. */
    public static String headHash(File file) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5Helper", "MD5 algorithm not found", e);
            return null;
        }
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            int read = 0;
            while (read < 1024 * 1024 && (count = fis.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
                read += count;
            }
        } catch (IOException e) {
            Log.e("MD5Helper", "Error reading file: " + file.getPath(), e);
            return null;
        }
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }
}
