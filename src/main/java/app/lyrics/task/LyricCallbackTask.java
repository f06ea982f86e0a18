/*
 * Carries a finished lyric result back to LyricLoader on whatever thread runs it; LyricLoader
 * posts it to its main-thread handler. Mode 0 goes to deliverLocal and any other mode to
 * deliverRemote, matching the two LyricSearchTask modes.
 */
package app.lyrics.task;

import app.lyric3.LyricRequest;
import player.lyric.LyricText;

public final class LyricCallbackTask implements Runnable {

    public final LyricLoader loader;
    public final LyricRequest request;
    public final LyricText result;
    public final int mode;

    public LyricCallbackTask(LyricLoader loader, LyricRequest request, LyricText result, int mode) {
        this.mode = mode;
        this.loader = loader;
        this.request = request;
        this.result = result;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                loader.deliverLocal(request, result);
                break;
            default:
                loader.deliverRemote(request, result);
                break;
        }
    }
}
