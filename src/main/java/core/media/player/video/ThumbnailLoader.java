package core.media.player.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Builds the frame strip drawn behind the video cut screen's range bar: ten frames taken evenly
 * over the video, side by side in one bitmap the size of the bar. Runs on its own thread; the
 * listener gets the strip on the main thread (message 0).
 */
public final class ThumbnailLoader {
    private static final int FRAME_COUNT = 10;

    /** Listener of the frame strip (the video cut screen). */
    public interface ThumbnailListener {
        void onThumbnailLoaded(int msg, MediaItem mediaItem, Bitmap bitmap);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ThumbnailListener listener;
    private volatile boolean released;

    public void setListener(ThumbnailListener listener) {
        this.listener = listener;
    }

    /** Loads the strip for the view's size once it is laid out. */
    public void load(final View view, final MediaItem mediaItem) {
        view.post(new Runnable() {
            @Override
            public void run() {
                final int width = Math.max(view.getWidth(), 1);
                final int height = Math.max(view.getHeight(), 1);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap strip = buildStrip(mediaItem.title, width, height);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!released && strip != null && listener != null) {
                                    listener.onThumbnailLoaded(0, mediaItem, strip);
                                }
                            }
                        });
                    }
                }, "ThumbnailLoader").start();
            }
        });
    }

    public void release() {
        released = true;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private Bitmap buildStrip(String path, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationUs = durationText == null ? 0 : Long.parseLong(durationText) * 1000;
            Bitmap strip = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(strip);
            int cellWidth = (int) Math.ceil(width / (float) FRAME_COUNT);
            Rect dst = new Rect();
            for (int i = 0; i < FRAME_COUNT && !released; i++) {
                Bitmap frame = retriever.getFrameAtTime(durationUs * i / FRAME_COUNT, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                // centre-crop the frame into its cell
                float scale = Math.max(cellWidth / (float) frame.getWidth(), height / (float) frame.getHeight());
                int srcWidth = (int) (cellWidth / scale);
                int srcHeight = (int) (height / scale);
                int left = (frame.getWidth() - srcWidth) / 2;
                int top = (frame.getHeight() - srcHeight) / 2;
                dst.set(i * cellWidth, 0, i * cellWidth + cellWidth, height);
                canvas.drawBitmap(frame, new Rect(left, top, left + srcWidth, top + srcHeight), dst, null);
                frame.recycle();
            }
            return strip;
        } catch (Exception e) {
            Log.e("ThumbnailLoader", "strip failed", e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }
}
