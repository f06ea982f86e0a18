package e3;

import java.util.List;

/**
 * One group of the grouped linked map: its key, its stacked values, and the links to the next and
 * previous groups. A new group links to itself.
 */
public final class LinkedEntry {
    public final Object key;
    public List values;
    public LinkedEntry next;
    public LinkedEntry prev;

    public LinkedEntry(Object key) {
        this.prev = this;
        this.next = this;
        this.key = key;
    }
}
