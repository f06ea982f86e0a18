package image.manager;

/**
 * Marks an object told when network connectivity changes, so failed image loads can restart.
 */
public interface ConnectivityListener {
}
