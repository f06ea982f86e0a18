/*
 * Handles the duplicate-video screen's clicks. Action 0 goes back. Any other action opens a
 * VideoMenuDialog anchored to the clicked view, but only once loading has finished and the media
 * list is non-empty; otherwise it shows a loading toast or a no-videos toast.
 */
package app.ui4;

import android.view.View;

import com.elift.hdplayer.R;
import com.prisario.music.activity.video.ActivityFilterDuplicate;

import app.dialog.VideoMenuDialog;
import app.thread.CommonUtils;

public final class FilterDuplicateClickListener implements View.OnClickListener {
    public final int action;
    public final ActivityFilterDuplicate activity;

    public FilterDuplicateClickListener(ActivityFilterDuplicate activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ActivityFilterDuplicate activity = this.activity;
        switch (action) {
            case 0:
                activity.onBackPressed();
                return;
            default:
                // The loading state is checked first, so an unfinished load shows the loading
                // toast even if some items already exist.
                if (!activity.loaded) {
                    CommonUtils.showToastResId(R.string.duplicate_files_loading, activity);
                } else if (app.util4.CommonUtils.isEmptyCollection(activity.mediaItems)) {
                    CommonUtils.showToastResId(R.string.no_video_file_tips_main, activity);
                } else {
                    new VideoMenuDialog(activity, 0).show(view);
                }
        }
    }
}
