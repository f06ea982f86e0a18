/*
 * Handles the result of a delete operation and does nothing unless the reported count is positive.
 * On success it shows a toast and queues DispatchRunnable kind 1 on the IO executor; that runnable
 * reads this object's context and items to do the removal. It then updates the calling screen,
 * picking the action by the context's concrete activity type. Only the first matching branch runs,
 * and other activity types get just the toast and the queued removal.
 */
package app.hidemedia;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.d_2;
import com.elift.hdplayer.R;
import com.prisario.music.activity.video.ActivityFilterDuplicate;
import com.prisario.music.activity.ActivityRecoverVideo;
import com.prisario.music.activity.clean.BaseCleanVideoActivity;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.video.activity.ActivityDownload;

import app.thread.CommonUtils;
import app.schedule.AppHelper;
import app.model.DuplicateFilterEvent;
import app.model.ItemListHolder;
import app.model2.PlaybackFilter;
import download.MediaListManager;

import java.util.ArrayList;
import java.util.List;

public final class DeleteResultCallback extends d_2 {
    public final Context context;
    /**
     * Read by DispatchRunnable kind 1 and passed to HideMediaUtils.deleteItems with the context.
     */
    public final List items;
    /**
     * Kept apart from items and used only for the ItemListHolder event sent to
     * BaseCleanVideoActivity.
     */
    public final List paths;

    public DeleteResultCallback(Activity activity, List list, ArrayList list2) {
        this.context = activity;
        this.items = list;
        this.paths = list2;
    }

    @Override
    public final void E(int i, List list) {
        if (i > 0) {
            Context context = this.context;
            CommonUtils.showToastResId(R.string.delete_succeed, context);
            // The removal runs off the UI thread, so it may still be in progress while the screen
            // reacts below.
            AppHelper.getIoExecutor().execute(new DispatchRunnable(this, 1));
            if (context instanceof VideoPlayActivity) {
                ((VideoPlayActivity) context).finish();
            } else if (context instanceof ActivityFilterDuplicate) {
                ((ActivityFilterDuplicate) context).onCustomEvent(new DuplicateFilterEvent());
            } else if (context instanceof BaseCleanVideoActivity) {
                ((BaseCleanVideoActivity) context).onCustomEvent(new ItemListHolder(paths));
            } else if (context instanceof ActivityRecoverVideo) {
                ((ActivityRecoverVideo) context).onCustomEvent(new PlaybackFilter(1, -100));
            } else if (context instanceof ActivityDownload) {
                // A download screen gets no event; its shared media list is emptied instead.
                MediaListManager.getInstance().clearItems();
            }
        }
    }
}
