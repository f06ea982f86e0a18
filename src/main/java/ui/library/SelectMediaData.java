/*
 * Bundles a music list and a video list into one holder object.
 */
package ui.library;

import java.util.List;

/** load data recyclerView*/
public final class SelectMediaData {
    public List musicItems;
    public List videoItems;
}
