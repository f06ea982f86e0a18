/*
 * Plain holder for a selected media list, single item or set.
 */
package dialog;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

import java.util.List;

public final class SelectedMedia {
    public List list;
    public MediaItem item;
    public MediaSet set;
}
