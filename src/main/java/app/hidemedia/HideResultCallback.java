/*
 * Handles the result of hide, clear-hide and lyric-file operations, with the action chosen by the
 * mode fixed at construction. The meaning of arg1 and arg2 depends on the mode. Mode 0 reads the
 * count to pick a toast and sets the playback queue from arg1 on success. Mode 1 ignores the count
 * and decides by whether the arg1 list is empty. Any other mode does nothing for a count of zero
 * or less, and otherwise starts a background task with the lyric file's path and the target file's
 * path.
 */
package app.hidemedia;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.d_2;
import com.elift.hdplayer.R;
import com.prisario.music.entity.LyricFile;

import app.task.TaskExecutor;
import app.thread.CommonUtils;
import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.ui4.DialogClickHandler;
import app.video.ui.UiActionTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class HideResultCallback extends d_2 {
    public final Object arg1;
    public final Object arg2;
    public final int mode;

    /**
     * The types of arg1 and arg2 must match the casts made for the given mode in E.
     */
    public HideResultCallback(int mode, Object arg1, Object arg2) {
        this.mode = mode;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void E(int i, List list) {
        int mode = this.mode;
        Object arg1 = this.arg1;
        Object arg2 = this.arg2;
        switch (mode) {
            case 0:
                if (i > 0) {
                    CommonUtils.showToastResId(R.string.hide_success, ((Activity) arg2));
                    PlaybackController.getInstance().setQueue((List) arg1);
                } else {
                    CommonUtils.showToastResId(R.string.hide_error, ((Activity) arg2));
                }
                // Both outcomes of mode 0 end with this call.
                PlaybackController.getInstance().getClass();
                PlaybackController.initAds();
                return;
            case 1:
                List arg = (List) arg1;
                // Mode 1 never reads the count i.
                if (!arg.isEmpty()) {
                    CommonUtils.showToastResId(R.string.clean_hide, ((Context) arg2));
                    PlaybackController.getInstance().setQueue(arg);
                } else {
                    CommonUtils.showToastResId(R.string.clear_hide_error, ((Context) arg2));
                }
                PlayerManager.getInstance().getClass();
                PlayerManager.reportStatus();
                return;
            default:
                // Counts of zero or less do nothing in this mode.
                if (i <= 0) {
                    return;
                }
                DialogClickHandler dialogClickHandler = (DialogClickHandler) arg1;
                // The lyric path comes from the handler's context, which must be a LyricFile.
                String lyricPath = ((LyricFile) dialogClickHandler.context).path;
                File file = (File) arg2;
                String path = file.getPath();
                UiActionTask task = new UiActionTask(this, 22);
                android.support.v4.media.g_2 task2 = new android.support.v4.media.g_2(lyricPath, path, task, 26);
                TaskExecutor.execute(task2);
                return;
        }
    }

    /**
     * Sets up mode 0, with the activity as arg2 and the list as arg1.
     */
    public HideResultCallback(Activity activity, ArrayList list) {
        this.mode = 0;
        this.arg2 = activity;
        this.arg1 = list;
    }
}
