/*
 * Holds a list of items; the constructor keeps the passed ArrayList itself rather than a copy.
 */
package player.subtitle;

import java.util.ArrayList;
import java.util.List;

public final class SubtitleListHolder {
    public final List items;

    public SubtitleListHolder(ArrayList items) {
        this.items = items;
    }
}
