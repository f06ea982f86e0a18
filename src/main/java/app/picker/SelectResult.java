package app.picker;

import com.prisario.appwall.GiftEntity;

/** The outcome of a selection: the chosen gift plus whether it differs from the current one. */
public final class SelectResult {
    /**
     * The newly selected gift, or {@code null} when nothing is available.
     */
    public final GiftEntity entity;

    /**
     * Whether this selection differs from the previously selected gift.
     */
    public final boolean changed;

    /**
     * Stores both values as given; entity may be null, and changed is decided by the caller.
     */
    public SelectResult(GiftEntity entity, boolean changed) {
        this.entity = entity;
        this.changed = changed;
    }
}
