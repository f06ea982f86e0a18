/*
 * Runs one action on a list of media items, chosen by the mode field. In mode 0 it deletes the
 * items through HideMediaUtils.deleteItems, posts a DispatchRunnable with code 2 and shows a
 * success toast. In any other mode it inserts the items into the playback controller's queue,
 * launches the video player and, when started from the main screen, sets the shared
 * AppHelper.isInitialized flag.
 */
package app.hidemedia;

import android.content.Context;

import app.common.AppHelper;
import app.playback.PlaybackController;
import app.thread.CommonUtils;
import app.util2.MultiTargetHandler;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.activity.video.VideoPlayActivity;

import java.util.List;

public final class HideMediaTask implements Runnable {
    // 定义执行模式
    public final int mode;

    // 处理的媒体项列表
    public final List items;

    // 目标位置
    public final int position;

    // 上下文对象
    public final Context context;

    // 构造函数
    public HideMediaTask(List items, BActivity activity) {
        // The only constructor fixes mode to 1 and position to 0, so tasks built here take the
        // playback branch of run with position 0 passed to insertQueue.
        this.mode = 1; // 播放模式
        this.items = items;
        this.position = 0; // 默认位置
        this.context = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: // 删除模式
                HideMediaUtils.deleteItems(this.context, this.items);
                MultiTargetHandler.getInstance().post2(new DispatchRunnable(this, 2));
                CommonUtils.showToastResId(R.string.delete_succeed, this.context);
                return;
            default: // 播放模式
                PlaybackController.getInstance().insertQueue(position, 1, this.items);
                VideoPlayActivity.launch(this.context);
                // The flag is set only when the context is the main screen; from any other
                // activity it is left unchanged.
                if (this.context instanceof MainActivity) {
                    AppHelper.isInitialized = true;
                }
        }
    }
}
