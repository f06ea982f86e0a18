/*
 * A single-method predicate: accept reports whether the given item passes.
 */
package app.util2;

public interface Filter {
    boolean accept(Object item);
}
