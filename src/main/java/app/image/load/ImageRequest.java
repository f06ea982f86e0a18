package app.image.load;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

import app.schedule.AppHelper;
import app.thread.CommonUtils;
import app.util2.FileUtils;
import app.util2.MultiTargetHandler;
import app.util2.ThreadSafeFlag;

/**
 * Loads one app-wall image from its cache file on the IO executor, downloading the file first
 * when asked to, and hands the bitmap to every waiting view on the main thread
 * (android.support.v4.media.h_2 kind 24 sets the views and fills ImageCache).
 */
public final class ImageRequest implements Runnable {
    /** Requests queued or running; a view asking for the same image joins the one here. */
    public static final ArrayList<ImageRequest> pendingRequests = new ArrayList<>();

    public final String url;
    public final String path;
    public final ArrayList<ImageWaiter> waiters = new ArrayList<>();
    public boolean download;

    public ImageRequest(String url, String path) {
        this.url = url;
        this.path = path;
    }

    /** The pending request for this url and cache file, or null. */
    public static ImageRequest findRequest(String url, String path) {
        synchronized (pendingRequests) {
            for (ImageRequest request : pendingRequests) {
                if (request.url.equals(url) && request.path.equals(path)) {
                    return request;
                }
            }
        }
        return null;
    }

    /** Decodes an image cache file; null when it is missing or not an image. */
    public static Bitmap decode(String path) {
        return FileUtils.fileExists(path) ? BitmapFactory.decodeFile(path) : null;
    }

    /**
     * Downloads url into its cache file and then shows it in the waiter's view. A null waiter
     * only fills the cache file.
     */
    public static void download(ImageWaiter waiter, String url, String path) {
        ImageRequest request = new ImageRequest(url, path);
        request.download = true;
        if (waiter != null) {
            request.addTarget(waiter);
        }
        synchronized (pendingRequests) {
            pendingRequests.add(request);
        }
        AppHelper.getIoExecutor().execute(request);
    }

    public final void addTarget(ImageWaiter waiter) {
        synchronized (waiters) {
            waiters.add(waiter);
        }
    }

    @Override
    public final void run() {
        if (download && !FileUtils.fileExists(path)) {
            CommonUtils.downloadFile(url, path, new ThreadSafeFlag());
        }
        // Once out of the pending list no view can join, so the waiters read below are final.
        synchronized (pendingRequests) {
            pendingRequests.remove(this);
        }
        synchronized (waiters) {
            // A prefetch (no view waiting) ends once the file is there.
            if (waiters.isEmpty()) {
                return;
            }
        }
        Bitmap bitmap = decode(path);
        if (bitmap != null) {
            MultiTargetHandler.getInstance().post2(new android.support.v4.media.h_2(24, this, bitmap));
            return;
        }
        MultiTargetHandler.getInstance().post2(() -> {
            synchronized (waiters) {
                for (ImageWaiter waiter : waiters) {
                    waiter.onLoadFailed(url);
                }
                waiters.clear();
            }
        });
    }
}
