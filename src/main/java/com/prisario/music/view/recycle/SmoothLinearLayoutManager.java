/*
 * Linear layout manager that can jump to the last item and then post a follow-up task on the list;
 * pendingScroll is a public flag it exposes.
 */
package com.prisario.music.view.recycle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.playback3.PlaybackTask;

public class SmoothLinearLayoutManager extends LinearLayoutManager {

    public boolean pendingScroll = false;

    public SmoothLinearLayoutManager() {
        // LinearLayoutManager ignores the context of this constructor.
        super(null);
    }

    public SmoothLinearLayoutManager(int i) {
        super(null, 0, false);
    }

    public final void scrollToLast(RecyclerView recyclerView) {
        // Puts the last item's top at the list's top; the posted task runs after that request has
        // been handled.
        scrollToPositionWithOffset(getItemCount() - 1, 0);
        recyclerView.post(new PlaybackTask(10, this, recyclerView));
    }


}
