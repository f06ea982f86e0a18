package app.util2;

import java.util.HashMap;
import java.util.Map;

/**
 * A map of settings tagged with the kind of settings it holds; the image loader's builder keeps
 * its experiment switches in one (kind 7), and h_2 takes a read-only copy of them.
 */
public final class TaggedData {
    public final int kind;
    public final Map data = new HashMap();

    public TaggedData(int kind) {
        this.kind = kind;
    }
}
