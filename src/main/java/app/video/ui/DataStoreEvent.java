package app.video.ui;

import java.util.List;

/**
 * What MusicListFragment loads in the background for one set: its tracks and, for an artist, the
 * artist's albums.
 */
public final class DataStoreEvent {
    public int count;
    public List items;
    public List secondaryList;
}
