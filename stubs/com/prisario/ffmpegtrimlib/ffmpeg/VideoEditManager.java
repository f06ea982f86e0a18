package com.prisario.ffmpegtrimlib.ffmpeg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the ffmpeg wrapper library's command builder (the library is served by no
 * registry): builds the ffmpeg arguments that cut a range out of a video. Times are in
 * milliseconds. With copyStreams the streams are copied (fast, but the cut snaps to key frames);
 * otherwise ffmpeg re-encodes with the container's default codecs, so the cut is exact. extraArgs,
 * if given, go before the output path.
 */
public final class VideoEditManager {

    private VideoEditManager() {
    }

    public static String[] cutVideo(String originPath, String resultPath, long startMs, long durationMs, boolean copyStreams, String[] extraArgs) {
        List<String> args = new ArrayList<>();
        Collections.addAll(args, "-y", "-ss", seconds(startMs), "-t", seconds(durationMs), "-i", originPath);
        if (copyStreams) {
            Collections.addAll(args, "-c", "copy", "-avoid_negative_ts", "make_zero");
        }
        if (extraArgs != null) {
            Collections.addAll(args, extraArgs);
        }
        args.add(resultPath);
        return args.toArray(new String[0]);
    }

    public static String[] trimVideo(String originPath, String resultPath, long startMs, long durationMs, boolean copyStreams, String[] extraArgs) {
        return cutVideo(originPath, resultPath, startMs, durationMs, copyStreams, extraArgs);
    }

    static String seconds(long ms) {
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }
}
