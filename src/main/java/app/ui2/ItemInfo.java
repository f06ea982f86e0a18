/*
 * Read-only description of an item: a name, a subtitle and a content Uri.
 */
package app.ui2;

import android.net.Uri;

public interface ItemInfo {
    String getName();

    String getSubtitle();

    Uri getUri();
}
