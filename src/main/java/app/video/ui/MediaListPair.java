/*
 * Pairs two raw lists, primary and secondary, as mutable fields.
 */
package app.video.ui;

import java.util.List;

public final class MediaListPair {

    public List secondary;
    public List primary;
}
