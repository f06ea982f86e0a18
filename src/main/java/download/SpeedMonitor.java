/*
 * Holds per-download state shared by DownloadManager and two SpeedTask runnables that run on the
 * main looper. The manager writes bytes, percent and mode. The tasks read these every second to
 * compute speed and to decide whether the notification needs a refresh.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import com.prisario.video.entity.DownloadFile;

/**
 * Per-task download speed and progress tracker.
 * Periodically calculates download speed and updates notifications.
 */
public final class SpeedMonitor {
    public int percent;
    /**
     * The last percent sent to the notification; runNotification compares it with percent.
     */
    public int status;
    public String speedText;
    public long lastBytes = 0;
    public long bytes = 0;
    public long startTime = 0;

    public final Handler handler;

    public final SpeedTask speedTask;

    public final SpeedTask notifyTask;
    public int mode;

    public DownloadFile file;
    /**
     * Null until onComplete sets it, and set back to null by reset. While it is null, the speed
     * task posts no speed text.
     */
    public DownloadManager manager;

    public SpeedMonitor() {
        this.handler = new Handler(Looper.getMainLooper());
        this.speedTask = new SpeedTask(this, 0);
        this.notifyTask = new SpeedTask(this, 1);
    }

    /**
     * Removing both callbacks stops the self-rescheduling loop. file and mode are kept, and
     * stopMonitor reads file right after this call.
     */
    public final void reset() {
        this.handler.removeCallbacks(this.speedTask);
        this.handler.removeCallbacks(this.notifyTask);
        this.percent = 0;
        this.status = 0;
        this.startTime = 0;
        this.lastBytes = 0;
        this.bytes = 0;
        this.manager = null;
    }
}
