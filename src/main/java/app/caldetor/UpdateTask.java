/*
 * Runnable that pushes CleanManager's results to its registered listeners, each cast to
 * VideoCleanerActivity. Mode 0 only asks each activity to refresh. Any other mode marks the
 * activity loaded, points its list at the visible groups, replaces the title loader with a size
 * summary and toggles the empty view.
 */
package app.caldetor;

import android.content.res.Resources;

import com.elift.hdplayer.R;
import com.prisario.music.activity.clean.VideoCleanerActivity;
import com.prisario.music.view.CleanTextViewWithLoading;

import java.util.ArrayList;

import loading.LoadingAnimator;
import android.view.View;

public final class UpdateTask implements Runnable {
    public final CleanManager manager;
    public final int mode;

    public UpdateTask(CleanManager manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public void run() {
        int mode = this.mode;
        CleanManager manager = this.manager;
        switch (mode) {
            case 0: {
                // Every listener must be a VideoCleanerActivity, or the cast throws.
                for (CleanListener listener : (ArrayList<CleanListener>) manager.listeners) {
                    ((VideoCleanerActivity) listener).refreshData();
                }
                return;
            }
            default: {
                for (CleanListener listener : (ArrayList<CleanListener>) manager.listeners) {
                    VideoCleanerActivity activity = (VideoCleanerActivity) listener;
                    // Setting loading to true is what lets CleanGroupAdapter show sizes and
                    // CleanGroupHolder accept clicks.
                    activity.loading = true;
                    // The activity gets the manager's own list, not a copy, so later rebuilds show
                    // up on the next notify.
                    activity.itemList = CleanManager.getInstance().visibleGroups;
                    //-- update title
                    CleanTextViewWithLoading titleView = activity.titleView;
                    LoadingAnimator animator = titleView.loadingView.animator;
                    if (animator != null)
                        animator.stop();
                    // Only the title text stays shown.
                    titleView.textView.setVisibility(View.VISIBLE);
                    titleView.subtitleView.setVisibility(View.GONE);
                    titleView.loadingView.setVisibility(View.GONE);

                    Resources resources = activity.getResources();
                    long totalSize = CleanManager.getInstance().totalSize;
                    String s;
                    // Units step by 1024. Below 100 the value is truncated to two decimals, and
                    // from 100 up to a whole number. For example, 1536000 bytes is 1.4648 MB and
                    // shows as 1.46 MB, while 256000 bytes shows as 250 KB.
                    if (totalSize < 1024L) {
                        s = totalSize + " B";
                    } else if (totalSize < 1048576L) {
                        float fileSize = totalSize / 1024.0f;
                        s = (fileSize < 100.0f) ? ((int) (fileSize * 100.0f)) / 100.0f + " KB" : (int) fileSize + " KB";
                    } else if (totalSize < 1073741824L) {
                        float fileSize = totalSize / 1048576.0f;
                        s = (fileSize < 100.0f) ? ((int) (fileSize * 100.0f)) / 100.0f + " MB" : (int) fileSize + " MB";
                    } else {
                        float fileSize = totalSize / 1.0737418E9f;
                        s = (fileSize < 100.0f) ? ((int) (fileSize * 100.0f)) / 100.0f + " GB" : (int) fileSize + " GB";
                    }
                    String text = resources.getString(R.string.video_clean_size_found, s);
                    titleView.textView.setCustomText(text);
                    // The rows are redrawn first, then the empty view is shown only when no group
                    // is left.
                    activity.adapter.notifyDataSetChanged();
                    if (!app.util4.CommonUtils.isEmptyCollection(activity.itemList)) {
                        activity.listEmptyHelper.hideEmpty();
                    } else {
                        activity.listEmptyHelper.showEmpty();
                    }
                }
                return;
            }
        }
    }
}
