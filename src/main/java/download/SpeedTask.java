/*
 * Both runnables of a SpeedMonitor run on its main-looper handler and repost themselves one second
 * after each run, until reset removes them. Kind 0 turns the bytes gained since the last sample
 * into a B/s, KB/s or MB/s label and, once a manager is bound, posts it through an ActionTask of
 * kind 3. Any other kind refreshes the notification only when the percent has changed since the
 * last push.
 */
package download;

import android.os.SystemClock;

import com.prisario.video.entity.DownloadFile;

import app.menu.ActionTask;
import app.util2.MultiTargetHandler;

/**
 * Periodic updater for a SpeedMonitor: kind 0 computes the download speed,
 * other kinds refresh the progress notification. Reschedules itself every second.
 */
public final class SpeedTask implements Runnable {
    public final int kind;
    public final SpeedMonitor monitor;

    public SpeedTask(SpeedMonitor monitor, int kind) {
        this.kind = kind;
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: runSpeed(); break;
            default: runNotification(); break;
        }
    }

    private void runSpeed() {
        SpeedMonitor mon = monitor;
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - mon.startTime;
        // Zero elapsed time skips the sample but still reschedules.
        if (elapsed > 0) {
            // Bytes per second: 512000 new bytes in 1000 ms give 512000.0, which is shown as
            // "500.0  KB/s".
            double speed = (double)(mon.bytes - mon.lastBytes) * 1000.0 / elapsed;
            String speedStr;
            if (speed < 1024.0) {
                speedStr = String.format("%.0f  B/s", speed);
            } else if (speed < 1048576.0) {
                speedStr = String.format("%.1f  KB/s", speed / 1024.0);
            } else {
                speedStr = String.format("%.1f  MB/s", speed / 1048576.0);
            }
            mon.speedText = speedStr;
            DownloadManager manager = mon.manager;
            if (manager != null) {
                DownloadFile file = mon.file;
                MultiTargetHandler.getInstance().post2(new ActionTask(manager, 3, file, speedStr));
            }
            // Moving the baseline makes the next sample measure only the next interval.
            mon.startTime = now;
            mon.lastBytes = mon.bytes;
        }
        mon.handler.postDelayed(this, 1000L);
    }

    private void runNotification() {
        SpeedMonitor mon = monitor;
        // With percent 40 and status 40, nothing is sent. When percent reaches 41, one update goes
        // out and status becomes 41.
        if (mon.status != mon.percent) {
            DownloadManager.getInstance().updateNotification(mon.mode, mon.percent, mon.file);
            mon.status = mon.percent;
        }
        mon.handler.postDelayed(this, 1000L);
    }
}
