package androidx.viewpager2.widget;

import com.prisario.mediaplayer.entity.VideoBookmark;
import com.prisario.music.entity.LyricFile;

import java.util.Comparator;

/**
 * List order used when lyric folders and bookmarks are listed; kind selects what is compared.
 * Kind 3 (LyricFileManager) puts directories before files, each by name ignoring case; kind 2
 * orders a video's bookmarks by their place in the video.
 */
public final class ItemComparator implements Comparator<Object> {
    public final Object owner;
    public final int kind;

    public ItemComparator(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        if (kind == 3) {
            LyricFile a = (LyricFile) first;
            LyricFile b = (LyricFile) second;
            if (a.directory != b.directory) {
                return a.directory ? -1 : 1;
            }
            return compareNames(a.name, b.name);
        }
        return Integer.compare(((VideoBookmark) first).index, ((VideoBookmark) second).index);
    }

    public static int compareNames(String a, String b) {
        if (a == null) {
            return b == null ? 0 : 1;
        }
        if (b == null) {
            return -1;
        }
        return a.compareToIgnoreCase(b);
    }
}
