/*
 * Action 0 only calls onPrepared again; VideoRangePlayer posts it that way to reach the main
 * thread. Every other action loads item.title as the data source, prepares synchronously (prepare
 * blocks the calling thread), copies the duration and video size into the item, marks the player
 * prepared and calls onPrepared.
 */
package app.video.player;

import com.prisario.mediaplayer.entity.MediaItem;

import java.io.IOException;

import app.util2.LogUtil;

public final class PreparePlayerTask implements Runnable {
    public final int action;
    public final VideoRangePlayer player;
    public final MediaItem item;

    public PreparePlayerTask(VideoRangePlayer player, MediaItem item, int action) {
        this.action = action;
        this.player = player;
        this.item = item;
    }

    @Override
    public final void run() {
        switch (action) {
            default: {
                try {
                    player.mediaPlayer.setDataSource(item.title);
                    player.mediaPlayer.prepare();
                    // Duration in milliseconds goes into bucketId, width into channels and height
                    // into sampleRate; onPrepared reads bucketId as the duration.
                    item.bucketId = player.mediaPlayer.getDuration();
                    item.channels = player.mediaPlayer.getVideoWidth();
                    item.sampleRate = player.mediaPlayer.getVideoHeight();
                    // prepared is set before onPrepared, so UI code it triggers can already start
                    // or seek.
                    player.prepared = true;
                    VideoRangePlayer.onPrepared(player, item);
                } catch (IOException e) {
                    if (!LogUtil.inCompany) {

                    }

                    // An I/O failure while loading or preparing resets the player, which also
                    // reports the error to the UI.
                    player.reset();
                }
            } break;

            case 0: {
                VideoRangePlayer.onPrepared(player, item);
            } break;
        }
    }
}
