/*
 * One cleanup category: a fixed type code, its items and byte total.
 */
package app.caldetor;

import java.util.List;

public final class CleanGroup {
    public List items;
    public long totalSize;
    public final int type;

    public CleanGroup(int type) {
        this.type = type;
    }
}
