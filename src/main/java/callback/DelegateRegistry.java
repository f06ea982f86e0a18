package callback;

import app.playback2.ValueUpdater;
import app.video.ui.MusicListFragment;

import com.prisario.mediaplayer.entity.MediaItem;

import ui.recycle.DragPredicate;

/**
 * Small callbacks handed out by their owner, picked by kind: 13 copies a song's favourite mark
 * onto the equal items of the play queue (PlaybackController.toggleFavorite); 16 lets only song
 * rows of a playlist be dragged (MusicListFragment).
 */
public final class DelegateRegistry implements ValueUpdater, DragPredicate {
    public final Object owner;
    public final int kind;

    public DelegateRegistry(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void update(Object oldValue, Object newValue) {
        ((MediaItem) oldValue).setPlaying(((MediaItem) newValue).isPlaying());
    }

    /**
     * Song rows have view type 2, or 3 for the current song; the header and ad rows are not moved.
     */
    @Override
    public final boolean canDrag(int position) {
        int viewType = ((MusicListFragment) owner).adapter.getItemViewType(position);
        return viewType == 2 || viewType == 3;
    }
}
