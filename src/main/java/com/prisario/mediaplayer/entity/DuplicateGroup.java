package com.prisario.mediaplayer.entity;

import java.util.List;

/**
 * Media files found to be duplicates of each other. The first item stands for the group.
 */
public class DuplicateGroup {

    private final List<MediaItem> items;

    public DuplicateGroup(List<MediaItem> items) {
        this.items = items;
    }

    /**
     * The group's own list, not a copy.
     */
    public List<MediaItem> getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }

    public MediaItem getMediaItem() {
        return items.isEmpty() ? null : items.get(0);
    }
}
