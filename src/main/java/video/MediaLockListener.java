package video;

import android.content.DialogInterface;

import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;

import java.util.ArrayList;
import java.util.Collections;

import app.hidemedia.HideMediaUtils;

/**
 * Confirm button of the dialog that hides one item; flag is handed on to the hiding step, which
 * marks the app as initialized when it first has to open the lock screen.
 */
public final class MediaLockListener implements DialogInterface.OnClickListener {
    public final BActivity activity;
    public final MediaItem item;
    public final int type;
    public final boolean flag;

    public MediaLockListener(BActivity activity, MediaItem item, int type, boolean flag) {
        this.activity = activity;
        this.item = item;
        this.type = type;
        this.flag = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HideMediaUtils.unhideItems(activity, new ArrayList(Collections.singletonList(item)), type, flag);
    }
}
