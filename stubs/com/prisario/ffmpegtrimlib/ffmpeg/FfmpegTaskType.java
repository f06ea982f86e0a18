package com.prisario.ffmpegtrimlib.ffmpeg;

/**
 * Stand-in for the ffmpeg wrapper library's task kind (the library is served by no registry).
 * Every caller runs a plain ffmpeg command line.
 */
public enum FfmpegTaskType {
    COMMON_TASK
}
