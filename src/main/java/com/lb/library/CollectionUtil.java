package com.lb.library;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Small list helpers that accept null.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    /**
     * A new modifiable list holding the one item.
     */
    public static <T> List<T> asList(T item) {
        List<T> list = new ArrayList<>(1);
        list.add(item);
        return list;
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
