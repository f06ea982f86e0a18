/*
 * Runs one timed step of the sync panel, chosen by the type code fixed at construction. It is
 * posted on the panel's Handler, the I/O executor or the delayed-task helper. Types 1 and 2 nudge
 * the shared offset and repost themselves. Type 3 sends the offset to the player and queues type
 * 4, which writes it to the current item. Type 0, the panel's autoHideTask, calls panel.g() only
 * when offsetChanged is false.
 */
package app.video.sync;

import com.prisario.mediaplayer.entity.MediaItem;

import app.playback.PlaybackController;

import app.playback2.PlayerController;

import app.playback3.PlayerSettingTask;

import app.schedule.AppHelper;

import app.util4.CommonUtils;

public final class SyncAdjustAction implements Runnable
{
    public final int type;
    public final SyncAdjustPanel panel;

    public SyncAdjustAction(SyncAdjustPanel panel, int type)
    {
        this.type = type;
        this.panel = panel;
    }

    public final void run()
    {
        int type = this.type;
        SyncAdjustPanel panel = this.panel;
        switch (type)
        {
            case 0:
                // A change made during the 12 s wait leaves offsetChanged true, so the hide is
                // skipped; the next type 3 run clears the flag and schedules this task again.
                if (!panel.offsetChanged)
                {
                    panel.g();
                    return;
                } else
                {
                    return;
                }

            // Reached for type 4 and any other code. The offset is stored in the item's volume
            // field, which b() reads back when the panel opens. Both branches return, so unlike
            // type 3 this neither clears offsetChanged nor reposts the auto-hide.
            default:
                MediaItem mediaitem = PlaybackController.getInstance().getCurrentItem();
                mediaitem.volume = panel.offset;
                if (mediaitem.online)
                {
                    com.bumptech.glide.d_2.J(mediaitem);
                    return;
                } else
                {
                    com.bumptech.glide.e_2.x0(CommonUtils.newSingletonList(mediaitem));
                    return;
                }

            case 1:
                // Set before the text update so afterTextChanged skips the text that
                // updateOffsetText writes. The 100 ms repost continues until onTouch or g()
                // removes this task: holding for one second gives steps at 500, 600 … 1000 ms, six
                // in all, 0.06 s.
                panel.ignoreTextChange = true;
                panel.offset = 0.01F + panel.offset;
                panel.offsetChanged = true;
                panel.updateOffsetText(true);
                panel.handler.postDelayed(this, 100L);
                return;

            case 2:
                panel.ignoreTextChange = true;
                panel.offset = panel.offset - 0.01F;
                panel.offsetChanged = true;
                panel.updateOffsetText(true);
                panel.handler.postDelayed(this, 100L);
                return;

            case 3:
                PlaybackController.getInstance();
                app.playback3.PlayerController player = PlayerController.getInstance().engine;
                // The player receives the negated offset, so +0.20 in the panel is sent as -0.20.
                player.executor.execute(new PlayerSettingTask(player, -panel.offset, 0));
                AppHelper.getIoExecutor().execute(new SyncAdjustAction(panel, 4));
                break;
        }
        // Only type 3 reaches here. The change has been applied, so the flag is cleared and the
        // auto-hide is scheduled 12 s later.
        panel.offsetChanged = false;
        panel.handler.postDelayed(panel.autoHideTask, 12000L);
    }
}
