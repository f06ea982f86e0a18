package collection;

import entry.MediaEntry;

/**
 * Told about entries as a listing is walked or changed.
 */
public interface ItemSink {
    void addIfMatched(MediaEntry entry, int position);

    void onItemRemoved(MediaEntry entry, int position);
}
