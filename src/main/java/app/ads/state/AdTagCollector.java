/*
 * Collects tag strings in insertion order, keeping duplicates, next to a level that starts at 2.
 */
package app.ads.state;

import java.util.ArrayList;

public final class AdTagCollector {
    public final ArrayList tags = new ArrayList();
    public int level = 2;

    public final void addTag(String tag) {
        tags.add(tag);
    }
}
