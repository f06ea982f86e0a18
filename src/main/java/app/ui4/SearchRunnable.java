/*
 * Does the background work for a tapped video search result; the holder runs it on the IO
 * executor. Both kinds first record the search text in MediaScanner, as owner and as a SearchInfo
 * stamped with the current time. Kind 0 (the more button) stores the item's folder items in
 * ObjectStore under "mediaItems" and posts a DispatchRunnable with code 17. Kind 1 calls
 * postSearchInfo, passes the item's title to PlayerController.setSource, and posts an
 * ActionRunnable with code 13 carrying the folder items.
 */
package app.ui4;

import app.media4.MediaScanner;
import app.playback2.PlayerController;
import app.ui.misc.ActionRunnable;
import app.util2.AppUtils;
import app.util2.MultiTargetHandler;
import app.util2.ObjectStore;

import com.prisario.mediaplayer.entity.SearchInfo;

import java.util.List;

public final class SearchRunnable implements Runnable {
    public final int kind;
    public final SearchVideoViewHolder holder;

    public SearchRunnable(SearchVideoViewHolder holder, int i) {
        this.kind = i;
        this.holder = holder;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        SearchVideoViewHolder holder = this.holder;
        switch (kind) {
            case 0:
                MediaScanner instance = MediaScanner.getInstance();
                String str = holder.activity.searchText;
                instance.owner = str;
                SearchInfo searchInfo = new SearchInfo();
                searchInfo.name = str;
                searchInfo.date = System.currentTimeMillis();
                instance.target = searchInfo;
                ObjectStore.put(AppUtils.getFolderItems(holder.mediaItem), "mediaItems");
                MultiTargetHandler.getInstance().post2(new DispatchRunnable(this, 17));
                return;
            default:
                MediaScanner instance2 = MediaScanner.getInstance();
                String str2 = holder.activity.searchText;
                instance2.owner = str2;
                SearchInfo searchInfo2 = new SearchInfo();
                searchInfo2.name = str2;
                searchInfo2.date = System.currentTimeMillis();
                instance2.target = searchInfo2;
                // Only kind 1 posts the search info here.
                MediaScanner.getInstance().postSearchInfo();
                PlayerController instance3 = PlayerController.getInstance();
                String itemTitle = AppUtils.getItemTitle(holder.mediaItem, null);
                instance3.getClass();
                PlayerController.setSource(itemTitle);
                List folderItems = AppUtils.getFolderItems(holder.mediaItem);
                MultiTargetHandler.getInstance().post2(new ActionRunnable(13, this, folderItems));
                return;
        }
    }
}
