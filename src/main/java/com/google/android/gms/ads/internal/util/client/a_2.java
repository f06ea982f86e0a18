package com.google.android.gms.ads.internal.util.client;

import app.event.EventBus;
import app.model2.PlaybackFilter;

/**
 * The program's own static helpers (placed in this package by the build that shrank it): string
 * joins and the "a media list changed" event.
 */
public final class a_2 {

    private a_2() {
    }

    public static String concat(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static StringBuilder builderOf(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }

    /**
     * Posts that the lists of one media type changed: state 0 music, 1 video, -1 both; setId is
     * the changed set (-1 for every set, -9 the play queue).
     */
    public static void postListsChanged(int state, int setId, EventBus bus) {
        bus.post(new PlaybackFilter(state, setId));
    }
}
