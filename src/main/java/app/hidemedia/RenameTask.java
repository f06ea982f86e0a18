/*
 * Reacts only to a count of exactly 0 and ignores any other count. Then, if e_2.W() returns true
 * and the first flag is unset, it moves the item through changeItemFolder with the new name;
 * otherwise it shows a rename error toast.
 */
package app.hidemedia;

import android.content.Context;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;

import app.thread.CommonUtils;

import java.util.List;

public final class RenameTask extends d_2 {
    /**
     * Only element 0 is read, when E runs, so the array must have at least one element.
     */
    public final boolean[] flags;
    public final Context context;
    public final MediaItem item;
    public final String name;

    public RenameTask(boolean[] flagArray, Context context, MediaItem item, String name) {
        this.flags = flagArray;
        this.context = context;
        this.item = item;
        this.name = name;
    }

    @Override
    public void E(int i, List list) {
        if (i == 0) {
            if (e_2.W() && !flags[0]) {
                HideMediaUtils.changeItemFolder(context, item, name, true);
            } else {
                CommonUtils.showToastResId(R.string.rename_error, context);
            }
        }
    }
}
