/*
 * Re-checks stored media items against their files, then dispatches a playback event, and repeats
 * the pass when status asks for another run. Each loop sets status to 1. If a caller changes it to
 * 2 during the pass, the final block leaves 2 in place and the loop runs again; otherwise status
 * returns to 0.
 */
package app.media.db;

import android.text.format.DateUtils;
import android.util.Log;

import com.prisario.mediaplayer.entity.MediaItem;

import app.model2.PlaybackFilter;
import app.playback2.PlayerManager;
import app.util2.LogUtil;
import app.util2.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MediaFileSyncTask implements Runnable {
    public static volatile MediaFileSyncTask instance;

    // 0 = idle, 1 = running, 2 = run again
    public int status;

    /**
     * When set, the next pass scans the items once and then clears it.
     */
    public boolean pending;

    public synchronized int getStatus() {
        return status;
    }

    public synchronized void setStatus(int status) {
        this.status = status;
    }

    @Override
    public final void run() {
        do {
            synchronized (this) {
                status = 1;
            }
            ThreadLocal threadLocal = TimeUtil.dateFormatCache;
            TimeUtil.lastUpdate = System.currentTimeMillis();
            if (pending) {
                boolean logEnabled = LogUtil.inCompany;
                List<MediaItem> list = com.bumptech.glide.e_2.b0(0, true);
                List<MediaItem> changed = new ArrayList<>();
                for (MediaItem item : list) {
                    // Only mode-1 items are checked.
                    if (item.mode != 1) {
                        continue;
                    }

                    File file = new File(item.title);
                    // A missing file moves the item to mode 2 and adds it to changed.
                    if (!file.exists()) {
                        item.mode = 2;
                        changed.add(item);
                        continue;
                    }

                    long lastModified = file.lastModified();
                    // Drift up to one minute is ignored: a stored time of 0 against a file time of
                    // 90,000 ms updates the item, but 30,000 ms does not.
                    if (Math.abs(lastModified - item.modifiedTime) > DateUtils.MINUTE_IN_MILLIS) {
                        item.modifiedTime = lastModified;
                        changed.add(item);
                    }
                }
                // The changed items are passed on only when there is at least one.
                if (changed.size() > 0) {
                    com.bumptech.glide.e_2.x0(changed);
                }
                pending = false;
            }

            PlayerManager.getInstance().dispatchCustomEvent(new PlaybackFilter(0, -1));
            long now = System.currentTimeMillis();
            Log.i("DatabaseSupplement", "耗时: " + (now - TimeUtil.lastUpdate));
            TimeUtil.lastUpdate = now;
            synchronized (this) {
                if (status == 1) {
                    status = 0;
                }
            }
        } while (getStatus() == 2);
    }
}
