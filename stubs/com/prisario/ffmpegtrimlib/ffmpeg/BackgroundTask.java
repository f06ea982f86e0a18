package com.prisario.ffmpegtrimlib.ffmpeg;

/**
 * Stand-in for the ffmpeg wrapper library's task (the library is served by no registry): one
 * ffmpeg command line, without the leading "ffmpeg", and its kind.
 */
public final class BackgroundTask {
    public final String[] command;
    public final FfmpegTaskType type;

    public BackgroundTask(String[] command, FfmpegTaskType type) {
        this.command = command;
        this.type = type;
    }
}
