/*
 * show builds a two-entry PopupMenu at the anchor and registers this object as its click listener.
 * onMenuItemClick then reads the group's items at click time. It either plays them or hands every
 * item after the first to HideMediaUtils.runTaskForItems.
 */
package lib.media.app.dialog.popup;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.DuplicateGroup;
import com.prisario.mediaplayer.entity.MediaItem;

import java.util.ArrayList;
import java.util.List;

import app.hidemedia.HideMediaUtils;
import lib.media.app.core.play.MediaOperator;

/**
 * Menu of one group on the duplicate filter screen: play every file of the group, or delete the
 * copies (every file but the first, which is kept).
 */
public final class ItemPopupMenu implements PopupMenu.OnMenuItemClickListener {
    /**
     * These are the ids that onMenuItemClick compares against, and the order arguments in show put
     * Play above Delete.
     */
    private static final int ITEM_PLAY = 1;
    private static final int ITEM_DELETE = 2;

    public final Activity activity;
    public final DuplicateGroup group;

    public ItemPopupMenu(Activity activity, DuplicateGroup group) {
        this.activity = activity;
        this.group = group;
    }

    public void show(View anchor) {
        PopupMenu popupMenu = new PopupMenu(activity, anchor);
        popupMenu.getMenu().add(0, ITEM_PLAY, 0, R.string.play);
        popupMenu.getMenu().add(0, ITEM_DELETE, 1, R.string.delete);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        List<MediaItem> items = group.getItems();
        // An empty group has nothing to play or delete, but returning true still marks the click
        // as handled.
        if (items.isEmpty()) {
            return true;
        }
        if (item.getItemId() == ITEM_PLAY) {
            // Type 1 sends MediaOperator down its video path, which starts only items.get(0).
            MediaOperator.play(activity, items, 1, false);
        } else if (item.getItemId() == ITEM_DELETE && items.size() > 1) {
            // The first file is kept: for three items, subList(1, 3) passes the second and third.
            // The new ArrayList copies them out of the group's list. A single-item group has no
            // copies, which is why the size check is there.
            HideMediaUtils.runTaskForItems(activity, new ArrayList<>(items.subList(1, items.size())), false);
        }
        return true;
    }
}
