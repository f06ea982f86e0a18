/*
 * Starts background gift-list loads and tracks whether a local or network load is in progress.
 * loadFromLocal and loadFromNet set the matching volatile flag, post a q_2 task built with the
 * type through MultiTargetHandler, and start a GiftLoadThread of type 0 or 1. That thread calls
 * notifyLoaded when done, which clears the flag and posts a BitmapTask carrying the loaded data.
 * The two flags are independent, so a local and a network load can run at the same time.
 */
package app.gift4;

import android.util.Log;

import androidx.viewpager2.widget.q_2;

import app.video.overlay.MediaDataSource2;

import app.bitmap.BitmapTask;

import app.util2.MultiTargetHandler;

import app.gift.model.GiftListData;


public final class GiftLoadHelper {
    public final MediaDataSource2 dataSource;
    public volatile boolean isLoadingLocal;
    public volatile boolean isLoadingNet;

    public GiftLoadHelper(final MediaDataSource2 mediaDataSource) {
        this.dataSource = mediaDataSource;
    }

    // Type 1 is the network load; any other type is the local load
    public static void notifyLoaded(GiftLoadHelper giftLoadHelper, int type, GiftListData giftListData) {
        if (type == 1) {
            giftLoadHelper.isLoadingNet = false;
        } else {
            giftLoadHelper.isLoadingLocal = false;
        }
        // Called on the loading thread, so the result is handed on by posting rather than used
        // here.
        MultiTargetHandler.getInstance().post2(new BitmapTask(giftLoadHelper, type, giftListData, 9));
    }

    public final void setLoading(int type) {
        if (type == 1) {
            this.isLoadingNet = true;
        } else {
            this.isLoadingLocal = true;
        }
        MultiTargetHandler.getInstance().post2(new q_2(type, 2, this));
    }

    public final void loadFromLocal() {
        // Only one local load runs at a time. Calls made during a load are dropped.
        if (this.isLoadingLocal) {
            return;
        }
        setLoading(0);
        new GiftLoadThread(this, 0).start();
    }

    public final void loadFromNet() {
        if (app.util3.AppUtils.logEnabled) {
            Log.v("GiftLoadHelper", "loadFromNet:");
        }
        // Guarded by its own flag, so a running local load does not block a network load.
        if (this.isLoadingNet) {
            return;
        }
        setLoading(1);
        new GiftLoadThread(this, 1).start();
    }
}
