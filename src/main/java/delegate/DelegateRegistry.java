package delegate;

import app.playback2.ValueUpdater;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Small callbacks handed out by their owner, picked by kind. Kind 19 (the video engine): once a
 * video is prepared, its duration (bucketId) is copied onto the equal items of the play queue.
 * Kind 6 is the image loader's option holder and carries nothing.
 */
public final class DelegateRegistry implements ValueUpdater {
    public final Object owner;
    public final int kind;

    public DelegateRegistry(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void update(Object oldValue, Object newValue) {
        ((MediaItem) oldValue).bucketId = ((MediaItem) newValue).bucketId;
    }
}
