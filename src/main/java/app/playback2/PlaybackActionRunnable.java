/*
 * Runs one playback step for a PlayerManager, chosen by the mode fixed at construction. Mode 0
 * loads the default queue, then either starts the current item or shows a toast for an empty list
 * or an untitled item. Mode 1 reloads the queue at PlaybackController's current index and passes
 * the current item to the engine. Mode 2 broadcasts an app-widget update to this app's package,
 * and any other mode calls resumePlayback. Queue state is read through PlayerManager's static
 * accessors, so each step sees what the previous call left there.
 */
package app.playback2;

import app.event.EventBus;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.text.TextUtils;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;

import app.data.BoolHolder;
import app.playback.PlaybackController;
import app.playback.PlaybackRequest;
import app.thread.CommonUtils;
import app.util2.LogUtil;

/**
 * 播放动作的Runnable
 */
public final class PlaybackActionRunnable implements Runnable {
    public final PlayerManager owner;
    public final int mode;

    public PlaybackActionRunnable(PlayerManager playerManager, int mode) {
        this.mode = mode;
        this.owner = playerManager;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                PlayerManager playerManager = owner;
                PlayerManager.getCurrentItem();
                playerManager.cancelSleepTimer();
                // Loading comes before the size check, so the check sees the queue that
                // loadDefaultQueue produced.
                PlayerManager.loadDefaultQueue(playerManager);
                if (PlayerManager.getAudioPlayer().size2() == 0) {
                    CommonUtils.showToastResId(R.string.list_is_empty, playerManager.application);
                } else {
                    MediaItem currentMediaItem = PlayerManager.getCurrentItem();
                    // TextUtils.isEmpty is true for null and for "", so an item without a title is
                    // never passed to the engine.
                    if (TextUtils.isEmpty(currentMediaItem.title)) {
                        CommonUtils.showToastResId(R.string.invalid_music, playerManager.application);
                    } else {
                        androidx.appcompat.widget.x_2 playerEngine = playerManager.engine;
                        // The null check comes first so equals is only called against a real item;
                        // an equal item leads to q(), any other case to t(1, item).
                        boolean hasCurrentItem = (((PlaybackRequest) playerEngine.f).getMediaItem() != null);
                        if (hasCurrentItem && currentMediaItem.equals(((PlaybackRequest) playerEngine.f).getMediaItem())) {
                            playerEngine.q();
                        } else {
                            playerEngine.t(1, currentMediaItem);
                        }
                        // The current item's duration field is set to the wall-clock time in
                        // milliseconds before the item is added to history.
                        PlayerManager.getCurrentItem().duration = System.currentTimeMillis();
                        playerManager.history.add(PlayerManager.getCurrentItem());

                        // Posted only on the start path; the empty-list and untitled cases post
                        // nothing.
                        EventBus.getInstance().post(new BoolHolder(true));
                    }
                }
                break;
            }

            case 1: {
                boolean debug = LogUtil.debug;
                PlayerManager playerManager = owner;
                PlayerManager.loadDefaultQueue(playerManager);
                // dataChanged decides both whether pendingStart is set and whether
                // notifyPlayChange runs below.
                QueueResult queueResult = PlayerManager.getAudioPlayer().replaceItems(PlaybackController.getInstance().getCurrentIndex(), null);
                if (queueResult.dataChanged) {
                    playerManager.pendingStart = true;
                    PlayerManager.getCurrentItem();
                    playerManager.cancelSleepTimer();
                }
                MediaItem currentMediaItem = PlayerManager.getCurrentItem();
                
                // t(5, item) runs whether or not the queue changed; the notification follows it
                // and only when data changed.
                playerManager.engine.t(5, currentMediaItem);
                if (queueResult.dataChanged) {
                    playerManager.notifyPlayChange(queueResult);
                }
                break;
            }
            case 2: {
                boolean debug = LogUtil.debug;
                PlayerManager playerManager = owner;
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.setPackage(playerManager.application.getPackageName());
                // setPackage limits delivery to this app, while FLAG_INCLUDE_STOPPED_PACKAGES lets
                // the broadcast reach it even while it is in the stopped state.
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                playerManager.application.sendBroadcast(intent);
                break;
            }
            default:
                // Every mode other than 0, 1 and 2 ends here.
                PlaybackController.getInstance().resumePlayback();
        }
    }
}
