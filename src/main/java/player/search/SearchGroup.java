/*
 * One section of search results: allItems holds every candidate, and visibleItems holds the subset
 * left by SearchAdapter.filter. setItems wraps each MediaSet as a SearchMediaSet and empties
 * visibleItems, so the group shows nothing until filter runs again.
 */
package player.search;

import com.prisario.mediaplayer.entity.MediaSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SearchGroup {
    public final ArrayList allItems;
    public boolean expanded;
    public final int type;
    public final ArrayList visibleItems;

    public SearchGroup(int type) {
        this.type = type;
        this.allItems = new ArrayList();
        this.visibleItems = new ArrayList();
    }

    public final void setItems(List list) {
        this.allItems.clear();
        this.visibleItems.clear();
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                this.allItems.add(new SearchMediaSet((MediaSet) it.next()));
            }
        }
    }
}
