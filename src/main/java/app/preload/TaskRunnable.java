package app.preload;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityLyricEdit;

import app.thread.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable whose kind is chosen by constructor. Kind 0 runs a deferred cached-ad reload for
 * AdPreloadManager. Kind 1 finishes a lyric save in ActivityLyricEdit, reporting success or
 * failure with a toast.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;
    public final Object data;

    /**
     * Posted by preloadAll when both loader sets are non-empty, so cached loading begins after the
     * AppOpen preloads.
     */
    public TaskRunnable(AdPreloadManager adPreloadManager, ArrayList groups, boolean replace) {
        this.kind = 0;
        this.target = adPreloadManager;
        this.data = groups;
        this.flag = replace;
    }

    public TaskRunnable(ActivityLyricEdit activityLyricEdit, boolean success, String newName) {
        this.kind = 1;
        this.target = activityLyricEdit;
        this.flag = success;
        this.data = newName;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        boolean flag = this.flag;
        Object data = this.data;
        Object target = this.target;
        switch (kind) {
            // The data field holds the cached group list and flag holds replace, as set by the
            // first constructor.
            case 0:
                ((AdPreloadManager) target).cachedLoader.reload((List) data, flag);
                return;
            default:
                ActivityLyricEdit activityLyricEdit = (ActivityLyricEdit) target;
                String newName = (String) data;
                // On success, the item is renamed to newName and the activity is closed. On
                // failure, only the error toast is shown and the activity stays open.
                if (flag) {
                    CommonUtils.showToastResId(R.string.audio_editor_succeed, activityLyricEdit);
                    CommonUtils.renameMediaItem(activityLyricEdit.mediaItem, newName);
                    activityLyricEdit.finish();
                    return;
                }
                CommonUtils.showToastResId(R.string.save_lyric_failed, activityLyricEdit);
                return;
        }
    }
}
