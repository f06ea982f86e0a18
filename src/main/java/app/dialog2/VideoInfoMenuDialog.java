/*
 * One-entry menu for a media item read from the "mediaItem" argument. Choosing the entry dismisses
 * this menu and opens VideoInfoDialog2 for the same item, and getTitle shows its displayName.
 */
package app.dialog2;

import android.os.Bundle;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;

import app.dialog.VideoInfoDialog2;

import java.util.ArrayList;

public class VideoInfoMenuDialog extends VideoBottomDialog {

    public MediaItem item;

    @Override
    public final ArrayList<DialogItem> createMenuItems() {
        ArrayList<DialogItem> menuItemList = new ArrayList<>();
        menuItemList.add(DialogItem.of(R.string.video_info, R.drawable.ic_bottom_menu_details));
        return menuItemList;
    }

    @Override
    public final void onMenuItemClick(DialogItem menuItem) {
        dismiss();

        if (menuItem.textRes == R.string.video_info) {
            VideoInfoDialog2.newInstance(item).show(activity.getSupportFragmentManager(), null);
        }
    }

    @Override
    public final void readArguments(Bundle arguments) {
        // A caller that stores the item under another key leaves item null, and getTitle would
        // then throw.
        this.item = arguments.getParcelable("mediaItem");
    }

    @Override
    public final String getTitle() {
        return item.displayName;
    }
}
