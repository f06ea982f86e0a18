package app.media4;

/**
 * Marks the video list (VideoListFragment) that PlaylistController tells when the folder queue it
 * was playing from ends, so the list can scroll back to the last played row.
 */
public interface LoadCallback {
}
