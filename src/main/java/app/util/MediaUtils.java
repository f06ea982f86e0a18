/*
 * Small media helpers: a clamped progress percentage, a minutes:seconds duration label, and
 * setting system UI visibility flags on a view according to the API level.
 */
package app.util;

import android.os.Build;
import android.view.ViewGroup;

public abstract class MediaUtils {
    public static final int sdkVersion = Build.VERSION.SDK_INT;


    public static int percent(long progress, long total) {
        int percent = 0;
        if (total > 0) {
            //noinspection all
            percent = (int) ((progress * 1.0 / total) * 100.0);
        }
        // Clamps to 0..100: 250 of 1000 gives 25, 1500 of 1000 gives 150 then 100, and a negative
        // progress gives 0.
        percent = Math.max(0, percent);
        percent = Math.min(percent, 100);
        return percent;
    }

    public static String formatDuration(long duration) {
        StringBuilder durationText = new StringBuilder();
        // Total minutes; hours are not split off
        long minutes = duration / 60000L;
        if (minutes >= 10) {
            durationText.append(minutes);
        } else if (minutes > 0) {
            durationText.append(0).append(minutes);
        } else {
            durationText.append("00");
        }
        durationText.append(":");
        // The % 3600000L does not change the result, since 3600000 is a multiple of 60000.
        long seconds = duration % 3600000L % 60000L / 1000L;
        if (seconds >= 10) {
            durationText.append(seconds);
        } else if (seconds > 0) {
            durationText.append(0).append(seconds);
        } else {
            durationText.append("00");
        }
        return durationText.toString();
    }

    public static void setImmersiveMode(ViewGroup views, boolean immersive) {
        if (views == null) return;



        // A null group returns above. true sets the flags to 0; false picks a value by API level,
        // newest branch first.
        if (immersive) {
            views.setSystemUiVisibility(0);
        } else {
            if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
                views.setSystemUiVisibility(3846);
            } else if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                views.setSystemUiVisibility(5);
            } else {
                views.setSystemUiVisibility(1);
            }
        }
    }
}
