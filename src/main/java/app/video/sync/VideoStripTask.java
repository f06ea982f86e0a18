/*
 * Builds a thumbnail strip for a video item. It reads size, duration and rotation under the image
 * loader's lock, then works out how many frames at the target height fit across the target width.
 * Each frame is extracted and drawn into a new bitmap. The result goes to GiftManager.postBitmap;
 * it is null when metadata is missing or zero, or the bitmap cannot be allocated. The view is used
 * only for its layout direction.
 */
package app.video.sync;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.view.View;

import com.prisario.mediaplayer.entity.MediaItem;

import app.gift.GiftManager;

import app.image.ImageLoader;

import app.util2.LogUtil;

import app.util4.CommonUtils;

import executor.CancellableTask;

// Draws evenly spaced frames of the video side by side into one strip bitmap.
public final class VideoStripTask extends CancellableTask
{
    public final GiftManager listener;
    public final MediaItem item;
    public final int width;
    public final int height;
    public final View view;

    public VideoStripTask(GiftManager bitmaploader, MediaItem mediaitem, View view, int width, int height)
    {
        super(9, null);
        listener = bitmaploader;
        item = mediaitem;
        this.width = width;
        this.height = height;
        this.view = view;
    }

    public final void onExecute()
    {
        // Ends without posting anything.
        if (listener.isActive)
        {
            return;
        }
        ImageLoader imageloader = (ImageLoader)listener.giftEvents;
        String widthText = null;
        String heightText = null;
        String durationText = null;
        String rotationText = null;
        // Only the metadata reads happen under the lock. Frames are fetched later through
        // extractVideoFrame.
        synchronized (imageloader.lock)
        {
            MediaMetadataRetriever retriever = imageloader.getFrameRetriever(item);
            if (retriever != null)
            {
                try
                {
                    // video width, video height, duration, rotation
                    widthText = retriever.extractMetadata(18);
                    heightText = retriever.extractMetadata(19);
                    durationText = retriever.extractMetadata(9);
                    rotationText = retriever.extractMetadata(24);
                }
                catch (Exception exception)
                {
                    LogUtil.error("VideoFrameParser", exception);
                }
            }
        }
        // Missing or non-numeric values become 0, which the check below turns into a null result.
        int videoWidth = CommonUtils.parseIntOrDefault(0, widthText);
        int videoHeight = CommonUtils.parseIntOrDefault(0, heightText);
        int duration = CommonUtils.parseIntOrDefault(0, durationText);
        // 180 / 90 % 2 is 0 and 270 / 90 % 2 is 1, so only quarter turns swap the sides.
        if (CommonUtils.parseIntOrDefault(0, rotationText) / 90 % 2 != 0)
        {
            // rotated by 90 or 270 degrees
            int swap = videoHeight;
            videoHeight = videoWidth;
            videoWidth = swap;
        }
        if (videoWidth == 0 || videoHeight == 0 || width == 0 || height == 0 || duration == 0)
        {
            GiftManager.postBitmap(listener, priority, item, null);
            return;
        }
        // Each frame keeps the video's aspect ratio at the strip height. Example: a 1000x100 strip
        // of a 1920x1080 video gives frameWidth 177 (177.7 truncated), count 5 and left (1000 -
        // 885) / 2 = 57, which centres the row.
        int frameWidth = (int)((float)height / (float)videoHeight * (float)videoWidth);
        int count = width / frameWidth;
        int left = (width - frameWidth * count) / 2;
        Bitmap bitmap;
        try
        {
            // RGB_565 has no alpha and uses two bytes per pixel. An allocation failure posts null
            // instead of throwing.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        }
        catch (OutOfMemoryError outofmemoryerror)
        {
            LogUtil.error("VideoBitmapLoader", outofmemoryerror);
            GiftManager.postBitmap(listener, priority, item, null);
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        // In right-to-left layouts the canvas is mirrored about its centre, so the first frame
        // lands at the right end; the frame images are drawn mirrored too.
        boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        Rect src = new Rect();
        Rect dst = new Rect();
        canvas.save();
        if (rtl)
        {
            canvas.scale(-1F, 1.0F, width / 2, height / 2);
        }
        for (int index = 0; index < count; index++)
        {
            // Sample times are the ends of count equal slices of the duration, which is in
            // milliseconds for METADATA_KEY_DURATION. With count 5 and duration 10000 they are
            // 2000, 4000, 6000, 8000 and 10000, so time 0 is never sampled.
            Bitmap frame = ((ImageLoader)listener.giftEvents).extractVideoFrame(item, (int)((float)(index + 1) / (float)count * (float)duration), frameWidth, height);
            // A null frame leaves its slot unpainted.
            if (frame != null)
            {
                src.set(0, 0, frame.getWidth(), frame.getHeight());
                dst.set(0, 0, frameWidth, height);
                dst.offsetTo(index * frameWidth + left, 0);
                canvas.drawBitmap(frame, src, dst, paint);
                // Each drawn frame is recycled at once, because only the strip is kept.
                frame.recycle();
            }
        }
        canvas.restore();
        GiftManager.postBitmap(listener, priority, item, bitmap);
    }
}
