/*
 * Single-method contract that maps one path string to another; implementations supply the mapping.
 */
package app.tasks;

public interface PathResolver {
    String resolve(String path);
}
