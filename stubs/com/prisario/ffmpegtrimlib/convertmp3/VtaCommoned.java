package com.prisario.ffmpegtrimlib.convertmp3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the ffmpeg wrapper library's audio commands (the library is served by no
 * registry): builds the ffmpeg arguments that take the audio between two positions, in
 * milliseconds, out of a video as MP3. With copyStream the audio is copied instead of encoded;
 * extraArgs, if given, go before the output path.
 */
public final class VtaCommoned {

    private VtaCommoned() {
    }

    public static String[] extractAudioMp3(String originPath, String resultPath, long startMs, long endMs, boolean copyStream, String[] extraArgs) {
        List<String> args = new ArrayList<>();
        Collections.addAll(args, "-y", "-ss", seconds(startMs), "-to", seconds(endMs), "-i", originPath, "-vn");
        if (copyStream) {
            Collections.addAll(args, "-acodec", "copy");
        } else {
            Collections.addAll(args, "-acodec", "libmp3lame", "-q:a", "2");
        }
        if (extraArgs != null) {
            Collections.addAll(args, extraArgs);
        }
        args.add(resultPath);
        return args.toArray(new String[0]);
    }

    static String seconds(long ms) {
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }
}
