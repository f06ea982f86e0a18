/*
 * Background task that grabs one video frame at a given time and hands it, or null, to
 * GiftManager.postBitmap. It uses the retriever from the image loader's getFrameRetriever, holding
 * the loader's lock. It does nothing when the listener's isActive flag is set.
 */
package app.video.sync;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.prisario.mediaplayer.entity.MediaItem;

import app.gift.GiftManager;

import app.image.ImageLoader;

import app.util2.LogUtil;

import executor.CancellableTask;

public final class VideoFrameTask extends CancellableTask
{
    public final int seconds;
    public final MediaItem item;
    public final GiftManager listener;

    public VideoFrameTask(GiftManager bitmaploader, MediaItem mediaitem, int time)
    {
        super(11, null);
        listener = bitmaploader;
        item = mediaitem;
        seconds = time;
    }

    public final void onExecute()
    {
        // Ends without posting any result, not even null.
        if (listener.isActive)
        {
            return;
        }
        ImageLoader imageloader = (ImageLoader)listener.giftEvents;
        Bitmap bitmap = null;
        // VideoStripTask takes the same lock for its metadata reads, so the two tasks never use
        // the retriever at once.
        synchronized (imageloader.lock)
        {
            MediaMetadataRetriever retriever = imageloader.getFrameRetriever(item);
            if (retriever != null)
            {
                // getFrameAtTime takes microseconds, so seconds 5 gives 5001. Option 2 is
                // OPTION_CLOSEST_SYNC, the nearest sync frame.
                long timeUs = seconds * 1000L + 1L;
                try
                {
                    bitmap = retriever.getFrameAtTime(timeUs, 2);
                }
                catch (Exception exception)
                {
                    LogUtil.error("VideoFrameParser", exception);
                }
                catch (OutOfMemoryError outofmemoryerror)
                {
                    LogUtil.error("VideoFrameParser", outofmemoryerror);
                }
            }
        }
        // A missing retriever or a failed grab still posts null, so the receiver hears back on
        // failure.
        GiftManager.postBitmap(listener, priority, item, bitmap);
    }
}
