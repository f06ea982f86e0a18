package core.media.video.util;

import android.app.Activity;

import com.elift.hdplayer.R;
import com.lb.library.dialog.base.DialogBuilder;
import com.prisario.mediaplayer.entity.MediaItem;

import app.playback.PlaybackController;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util3.AppUtils;

/**
 * Helpers of the screens: the permission prompts, the privacy tip and the current item.
 */
public class LockHelper {

    /**
     * The permission prompt in the current theme's colour, asking for the storage permission; a
     * caller that asks for another permission replaces title and message.
     */
    public static DialogBuilder createDialogBuilder(Activity activity) {
        DialogBuilder builder = new DialogBuilder();
        builder.title = activity.getString(R.string.permission_title);
        builder.message = activity.getString(R.string.permission_storage_ask);
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        builder.positiveColor = theme.getThemeColor();
        builder.negativeColor = theme.getThemeColor();
        return builder;
    }

    /**
     * The private-folder tip is worth showing while no lock password has been set.
     */
    public static boolean canShowTip(Activity activity) {
        return !AppUtils.hasLockPassword();
    }

    /**
     * True when the item is the one the player holds now (highlighted in lists).
     */
    public static boolean isCurrentItem(MediaItem item) {
        return item != null && item.equals(PlaybackController.getInstance().getCurrentItem());
    }

    /**
     * Moves the item (a new file, e.g. a saved video cut) into the private folder, as the hide
     * action of the lists does.
     */
    public static void lockMedia(Activity activity, MediaItem item) {
        java.util.ArrayList<MediaItem> items = new java.util.ArrayList<>();
        items.add(item);
        app.hidemedia.HideMediaUtils.runMediaAction(activity, item.mediaType, items);
    }
}
