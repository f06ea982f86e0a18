package com.prisario.ffmpegtrimlib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.DisplayMetrics;

/**
 * Media helpers of the trim and convert screens: audio check, thumbnail scaling and fitting a
 * video size to the display.
 */
public final class FfmpegUtil {

    private FfmpegUtil() {
    }

    /**
     * True when the file has an audio stream. A file that cannot be read counts as without audio.
     */
    public static boolean checkExistAudio(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Scales the bitmap to fit inside maxWidth x maxHeight, keeping its aspect ratio. A null
     * bitmap gives null.
     */
    public static Bitmap aspectScaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The display's width and height in pixels.
     */
    public static int[] getDisplayXY(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * The video size shrunk, keeping its ratio, until it fits the display; a smaller video keeps
     * its size. For a 1080x1920 display, a 3840x2160 video gives 1080x608.
     */
    public static int[] resetVideoXY(int[] displayXY, int width, int height) {
        float scale = Math.min(1f, Math.min((float) displayXY[0] / width, (float) displayXY[1] / height));
        return new int[]{Math.round(width * scale), Math.round(height * scale)};
    }
}
