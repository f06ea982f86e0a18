/*
 * Supplies the address from which an artwork image is loaded.
 */
package artwork;

public interface ArtworkSource {
    String getArtworkUrl();
}
