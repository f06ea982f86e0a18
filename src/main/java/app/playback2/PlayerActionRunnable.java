/*
 * Runs one player step for a PlayerController, chosen by the mode fixed at construction, through
 * the app.playback3 engine. Mode 0 fills an empty queue, then starts or continues the current
 * item, with toasts for an empty list or an untitled item. Mode 1 sends the service the
 * "opraton_action_exit" action, and every other mode broadcasts an app-widget update to this app's
 * package.
 */
package app.playback2;

import app.event.EventBus;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.text.TextUtils;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.service.MusicPlayService;

import java.util.List;

import app.data.BoolHolder;
import app.playback3.PlayerAction;
import app.playback.PlaybackController;
import app.thread.CommonUtils;
import app.util2.LogUtil;

public final class PlayerActionRunnable implements Runnable {
    public final PlayerController controller;
    public final int mode;

    public PlayerActionRunnable(PlayerController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // 列表为空时先载入全部媒体
                if (PlaybackController.getInstance().getQueueCount() == 0) {
                    MediaSet set = new MediaSet(-1);
                    // A MediaSet with id -1 is built, so the third argument to d0 is always true
                    // here; the result is inserted at position 0.
                    List list = com.bumptech.glide.e_2.d0(1, set, set.mediaSetId < 0);
                    PlaybackController.getInstance().insertQueue(0, 2, list);
                }
                // The size is checked after the insert, so a toast appears only if the queue is
                // still empty.
                if (PlayerController.getPlayStrategy().size2() == 0) {
                    CommonUtils.showToastResId(R.string.list_is_empty, controller.appContext);
                } else {
                    MediaItem item = PlayerController.getCurrentItem();
                    if (TextUtils.isEmpty(item.title)) {
                        CommonUtils.showToastResId(R.string.invalid_music, controller.appContext);
                    } else {
                        app.playback3.PlayerController engine = controller.engine;
                        // Only when the engine is ready and already holds an equal item is a
                        // PlayerAction with code 32 queued on its executor; otherwise the item is
                        // passed to prepare with true.
                        if (engine.isReady() && item.equals(engine.mediaQueue.getMediaItem())) {
                            engine.executor.execute(new PlayerAction(engine, 32, 0));
                        } else {
                            engine.prepare(item, true);
                        }
                        // The current item's duration field is set to the wall-clock time in
                        // milliseconds before the item is added to the queue.
                        PlayerController.getCurrentItem().duration = System.currentTimeMillis();
                        controller.queue.add(PlayerController.getCurrentItem());
                        EventBus.getInstance().post(new BoolHolder(true));
                    }
                }
                return;
            }
            case 1:
                // The action string is passed exactly as the service expects it, spelling
                // included.
                MusicPlayService.startServiceAction(controller.appContext, "opraton_action_exit");
                return;
            default: {
                boolean debug = LogUtil.debug;
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.setPackage(controller.appContext.getPackageName());
                // The package limit keeps the
                // broadcast inside this app.
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                controller.appContext.sendBroadcast(intent);
            }
        }
    }
}
