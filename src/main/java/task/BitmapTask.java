package task;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.e_2;

import java.util.List;

import app.schedule.AppHelper;

/**
 * Saves the new order of a playlist's items after a drag. Adapters re-post it on handler one
 * second after each move, so a burst of moves writes only the last order.
 */
public final class BitmapTask implements Runnable {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public List items;
    public int mediaSetId;

    @Override
    public void run() {
        final List list = items;
        final int setId = mediaSetId;
        if (list == null) {
            return;
        }
        // The database write leaves the main thread the handler runs on.
        AppHelper.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                e_2.B0(setId, list);
            }
        });
    }
}
