package app.collections;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.util2.Filter;

/**
 * Collection helpers used by the library scan.
 */
public final class TaskExecutor {
    private TaskExecutor() {
    }

    /**
     * Moves the values of the map whose entries the filter accepts into out, removing them from
     * the map.
     */
    public static void collectInto(Map map, List out, Filter filter) {
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (filter.accept(entry)) {
                out.add(entry.getValue());
                iterator.remove();
            }
        }
    }
}
