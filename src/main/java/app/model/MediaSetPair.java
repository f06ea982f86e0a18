/*
 * Immutable pair of two MediaSet values, set once in the constructor with no null checks.
 */
package app.model;

import com.prisario.mediaplayer.entity.MediaSet;

// Pairs two MediaSet entities.
public final class MediaSetPair {
    public final MediaSet first;
    public final MediaSet second;
    public MediaSetPair(MediaSet first, MediaSet second) { this.first = first; this.second = second; }
}
