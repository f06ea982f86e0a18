package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import app.lyric3.LyricCallback;
import app.lyric3.LyricRequest;
import app.lyrics.task.LyricLoader;

/**
 * Repeats on the main thread a LyricLoader.load that was made from another thread (kind 1, the
 * only kind).
 */
public final class LyricLoadRunnable implements Runnable {
    public final LyricLoader owner;
    public final LyricRequest request;
    public final int flags;
    public final LyricCallback listener;
    public final int kind;

    public LyricLoadRunnable(LyricLoader owner, LyricRequest request, int flags, LyricCallback listener, int kind) {
        this.owner = owner;
        this.request = request;
        this.flags = flags;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        owner.load(request, flags, listener);
    }
}
