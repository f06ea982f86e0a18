/*
 * Forwards the chosen media to HideMediaUtils when the dialog's confirm button is pressed. Both
 * constructors end with a list, so the click handler has only one shape of input to deal with.
 */
package video;

import android.app.Activity;
import android.content.DialogInterface;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.ArrayList;

import app.hidemedia.HideMediaUtils;

/**
 * Confirm button of the hide / unhide dialogs: action 0 hides the list, 1 unhides the list and 2
 * unhides the single item.
 */
public final class MediaActionListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final ArrayList items;
    public final int type;
    public final int action;

    public MediaActionListener(Activity activity, ArrayList items, int type, int action) {
        this.activity = activity;
        this.items = items;
        this.type = type;
        this.action = action;
    }

    public MediaActionListener(Activity activity, MediaItem item, int type, int action) {
        // singletonList is read-only, so the item is copied into an ArrayList that later code can
        // change.
        this(activity, new ArrayList(java.util.Collections.singletonList(item)), type, action);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Action 0 goes to unhideItems with a false flag. Every other action value goes to
        // runMediaAction with the type and the list. The button index passed as which is not
        // checked.
        if (action == 0) {
            HideMediaUtils.unhideItems(activity, items, type, false);
        } else {
            HideMediaUtils.runMediaAction(activity, type, items);
        }
    }
}
