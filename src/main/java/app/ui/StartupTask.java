/*
 * Runnable run for the main activity in one of two modes. Mode 0 reads the clipboard text and, if
 * it is a link that differs from the one last recorded in preferences, records it, stores it in
 * ObjectStore under "link" and opens the video link dialog. Any other mode checks whether playback
 * is active. It calls p_2.exitApp when playback is inactive and AndroidUtil.end on the activity
 * when it is active.
 */
package app.ui;

import android.text.TextUtils;

import androidx.work.p_2;

import com.prisario.music.activity.music.MainActivity;
import com.lb.library.AndroidUtil;

import app.playback.PlaybackController;
import app.ui.misc.ClipboardHelper;
import app.ui.misc.PlayerPrefs;
import app.util2.ObjectStore;
import app.downloads.VideoLinkDialog;

import java.util.regex.Pattern;

/**
 * 主界面的启动任务。
 * <p>
 * 该类实现了Runnable接口，根据模式执行两种任务之一：
 * 1. 检测剪贴板中新出现的链接并显示视频链接对话框
 * 2. 播放未激活时执行 androidx.work 中的调用，否则结束 Activity
 * </p>
 */
public final class StartupTask implements Runnable {

    public final int mode;
    public final MainActivity activity;

    public StartupTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // 检测剪贴板中的新链接并显示视频链接对话框
                String videoLink = PlayerPrefs
                        .getInstance()
                        .prefs
                        .getString("key_video_link_detected", null);
                String clipText = ClipboardHelper.getInstance().getText(activity);
                // 检查剪贴板内容是否为HTTP/HTTPS/FTP/FILE链接
                if (!TextUtils.isEmpty(clipText) && clipText != null &&
                        Pattern.matches(" *(http|https|ftp|file)://.+", clipText) &&
                        !TextUtils.equals(clipText, videoLink)) {
                    // The link is saved before the dialog shows, so the same clipboard text does
                    // not open the dialog again on a later run.
                    PlayerPrefs.getInstance().prefs
                            .edit()
                            .putString("key_video_link_detected", clipText)
                            .apply();
                    // The dialog gets the link through ObjectStore under "link", not through
                    // fragment arguments.
                    ObjectStore.put(clipText, "link");
                    new VideoLinkDialog().show(activity.getSupportFragmentManager(), null);
                }
                break;
            }
            // Every mode other than 0 takes this branch.
            default: {
                // 播放未激活时执行 androidx.work 中的调用，否则结束 Activity
                boolean isPlaybackActive = PlaybackController.getInstance().isPlaybackActive();
                if (!isPlaybackActive) {
                    p_2.exitApp();
                } else {
                    AndroidUtil.end(activity);
                }
            }
        }
    }
}
