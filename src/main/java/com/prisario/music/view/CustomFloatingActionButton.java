/*
 * A shuffle button tied to a scrolling list: scrolling the bound list shows or hides it, and a
 * click loads its media set into the playback controller. bindRecyclerView swaps the scroll
 * listener from the old list to the new one and sets the starting visibility. setShown and hide
 * first cancel any pending delayedTask.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListScrollListener;

import app.dialog.DeferredTask;
import app.playback.PlaybackController;
import app.fab.FabScrollListener;

import com.bumptech.glide.c_2;
import com.elift.hdplayer.R;
import com.prisario.libfloatingbutton.FloatingActionButton;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.view.recycle.MusicRecyclerView;

public class CustomFloatingActionButton extends FloatingActionButton implements View.OnClickListener {
    public final DeferredTask delayedTask = new DeferredTask(this, 22);
    public RecyclerView recyclerView;
    public MediaSet mediaSet;
    /** Scrolls of at most this many pixels neither show nor hide the button. */
    public int scrollThreshold;
    /**
     * Kept so that a later bind can remove this listener from the old list.
     */
    private FabScrollListener boundScrollListener;

    public CustomFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public final void setShown(boolean shown) {
        // Cancels a pending delayedTask so that it cannot override this explicit visibility
        // change.
        removeCallbacks(delayedTask);
        super.setShown(shown);
    }

    @Override
    public final void hide() {
        removeCallbacks(delayedTask);
        // With no list bound, the button stays as it is.
        if (recyclerView != null) {
            super.hide();
        }
    }

    public final void bindRecyclerView(MusicRecyclerView newRecyclerView, MediaSet mediaSet) {
        if (recyclerView != null) {
            recyclerView.setOnScrollListener(null);
            if (boundScrollListener != null) recyclerView.removeOnScrollListener(boundScrollListener);
        }
        setOnClickListener(this);
        this.mediaSet = mediaSet;
        recyclerView = newRecyclerView;
        setImageResource(R.drawable.ic_shuffle);
        if (newRecyclerView != null) {
            ListScrollListener scrollListener = new ListScrollListener(this, 3);
            FabScrollListener scrollListener1 = new FabScrollListener(this);
            scrollListener1.delegate = scrollListener;
            // The threshold is copied at bind time, so scrollThreshold must be set before
            // bindRecyclerView for a new value to apply.
            scrollListener1.minScrollDistance = scrollThreshold;
            newRecyclerView.addOnScrollListener(scrollListener1);
            boundScrollListener = scrollListener1;
            // Starts hidden when a list is bound; recyclerView is already assigned, so hide goes
            // ahead. With no list, the button is shown instead.
            hide();
        } else {
            setShown(true);
        }
    }

    @Override
    public final void onClick(View v) {
        // With no set bound, a fallback set is fetched once and kept in the field, so later clicks
        // reuse it.
        if (mediaSet == null) mediaSet = c_2.x(0, getContext());
        PlaybackController.getInstance().loadSet(mediaSet, null);
    }
}
