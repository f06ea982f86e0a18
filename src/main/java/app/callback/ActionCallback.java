package app.callback;

import com.prisario.mediaplayer.entity.MediaItem;

import app.playback2.ValueUpdater;
import app.tagedit.MusicTagEditor;

/**
 * Updates the player's copy of a track after an edit, chosen by kind; kind 18 copies the tags
 * saved by a MusicTagEditor into the item the player holds.
 */
public final class ActionCallback implements ValueUpdater {
    public final Object owner;
    public final int kind;

    public ActionCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void update(Object oldValue, Object newValue) {
        ((MediaItem) oldValue).copyFrom(((MusicTagEditor) owner).edited);
    }
}
