package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import app.lyric3.LyricCallback;
import app.lyric3.LyricRequest;
import app.lyrics.task.LyricLoader;

/**
 * Runs a call again on the main thread, chosen by kind; kind 1 repeats a LyricLoader.load that
 * was made from another thread.
 */
public final class b_2 implements Runnable {
    public final Object owner;
    public final Object request;
    public final int flags;
    public final Object listener;
    public final int kind;

    public b_2(Object owner, Object request, int flags, Object listener, int kind) {
        this.owner = owner;
        this.request = request;
        this.flags = flags;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((LyricLoader) owner).load((LyricRequest) request, flags, (LyricCallback) listener);
    }
}
