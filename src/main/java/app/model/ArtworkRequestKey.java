/*
 * Immutable pair of an ArtworkRequest and a string key, both set once in the constructor and never
 * reassigned.
 */
package app.model;

import com.prisario.music.model.image.artwork.ArtworkRequest;

// Pairs an ArtworkRequest with a string.
public final class ArtworkRequestKey {

    public final ArtworkRequest request;
    public final String key;

    public ArtworkRequestKey(ArtworkRequest request, String key) {
        this.request = request;
        this.key = key;
    }

}
