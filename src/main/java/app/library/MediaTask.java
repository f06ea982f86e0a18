/*
 * A Runnable that carries an action code, a target and a boolean, and in run dispatches to one of
 * six jobs: a media scan, a play-button update, a fade, a delayed display-change task, or
 * finishing a playlist edit or selection. The target's expected type depends on the action code.
 */
package app.library;

import android.app.Application;
import android.content.Intent;

import com.elift.hdplayer.R;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityPlaylistSelect;

import app.playback2.FadeAnimator;
import app.playback2.PlayerManager;

import app.ui.misc.ActionRunnable;


import app.schedule.DelayedTaskHandler;

import app.video.ui.UiActionTask;

import app.media4.MediaScanner;

import app.video.player.VideoRangePlayer;

import app.media.scan.MediaHelper;

import app.thread.CommonUtils;

import app.util2.ActivityLifecycleTracker;

import dialog2.BaseDialog;

public final class MediaTask implements Runnable {
    public final int action;
    public final Object target;
    public final boolean flag;

    public MediaTask(int i, Object obj, boolean z) {
        this.action = i;
        this.target = obj;
        this.flag = z;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                MediaScanManager mediaScanManager = (MediaScanManager) target;
                Application app = ActivityLifecycleTracker.getInstance().getApplication();
                // getAndSet(true) both checks and claims the scanning flag, so a second task
                // arriving mid-scan returns at once; the flag is cleared after scan returns.
                if (app != null && !mediaScanManager.scanning.getAndSet(true)) {
                    new MediaScanner(13).scan(app, flag, false);
                    mediaScanManager.scanning.set(false);
                    break;
                }
                break;
            case 1:
                VideoRangePlayer videoRangePlayer = (VideoRangePlayer) target;
                videoRangePlayer.updatePlayButton(flag);
                break;
            case 2:
                FadeAnimator fadeAnimator = (FadeAnimator) target;
                fadeAnimator.animateVisibility(flag);
                break;
            case 3:
                app.picker.ActionRunnable notifier = (app.picker.ActionRunnable) target;
                MediaHelper mediaHelper = (MediaHelper) notifier.target;
                // Only when flag is false is the display-change task posted, under the key
                // onMediaDisplayChanged, after 100 ms.
                if (mediaHelper != null && !flag) {
                    DelayedTaskHandler.postKeyed("onMediaDisplayChanged", new UiActionTask(mediaHelper, 15), 100L);
                    break;
                }
                break;
            case 4:
                ActionRunnable dialogRunnable = (ActionRunnable) target;
                ActivityEdit activityEdit = (ActivityEdit) dialogRunnable.target;
                // A true flag shows the succeed text, and a false one shows list_contains_music.
                CommonUtils.showToastResId(flag ? R.string.succeed : R.string.list_contains_music, activityEdit);
                BaseDialog.dismissAll();
                activityEdit.clearSelection();
                break;
            default:
                ActionRunnable sourceObj = (ActionRunnable) target;
                ActivityPlaylistSelect detailPlaylist2 = (ActivityPlaylistSelect) sourceObj.target;
                Intent intent2 = new Intent();

                // -1 is Activity.RESULT_OK; the activity is finished before the toast is shown.
                detailPlaylist2.setResult(-1, intent2);
                detailPlaylist2.finish();
                PlayerManager.getInstance().reportStatus();
                CommonUtils.showToastResId(flag ? R.string.succeed : R.string.list_contains_music, detailPlaylist2);
                break;
        }
    }
}
