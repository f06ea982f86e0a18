/*
 * Chooses one gift in rotation and reports whether the choice changed. m keeps the current gift
 * while nothing is pending and that gift is still pickable and present in the list. Otherwise m
 * asks y for an ordered candidate list and steps to the entry after the current one, wrapping to
 * the start. y puts the gift at position firstGift first and shares the current and skipped fields
 * with m, so a head gift that becomes ready again restarts the rotation from the top.
 */
package app.picker;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.prisario.appwall.GiftEntity;

import app.gift5.GiftUtils;
import app.media.query3.SortComparator;
import app.util4.CommonUtils;

import java.util.ArrayList;

/**
 * Carousel cycling: keeps the current gift while it stays pickable, otherwise moves on to the next
 * gift in the list.
 */
public final class CarouselPicker extends e_2 {

    public final String sortKey;

    public GiftEntity current;

    /**
     * When true, m bypasses the keep-current shortcut and goes straight to the rotation step.
     */
    public boolean pending;

    public final boolean ignoreFilter;

    /**
     * Set when the head gift was pickable but not ready; y clears it, together with current, once
     * that gift is ready again.
     */
    public boolean skipped;

    public CarouselPicker(String sortKey, boolean ignoreFilter) {
        this.sortKey = sortKey;
        this.ignoreFilter = ignoreFilter;
    }

    /**
     * Whether a gift can be picked.
     */
    public final boolean isPickable(GiftEntity g) {
        return !g.blocked && (ignoreFilter || GiftUtils.hasClicksLeft(g));
    }

    @Override
    public final Object m(ArrayList gifts) {
        String key = "carousel";
        if (!pending && current != null && isPickable(current) && gifts.contains(current)) {
            return new SelectResult(current, false);
        }
        GiftEntity result = null;
        if (d_2.y(key) != 0) {
            ArrayList<GiftEntity> list = y(gifts, d_2.A(key), d_2.z(key));
            if (!list.isEmpty()) {
                GiftEntity last = current;
                if (last == null) {
                    result = list.get(0);
                } else {
                    // A current gift missing from the list gives indexOf -1, so the pick falls
                    // back to index 0; with three entries and current at 2, (2+1)%3 wraps to 0.
                    int index = list.indexOf(last);
                    result = list.get((index + 1) % list.size());
                }
            }
        }
        boolean er = !CommonUtils.equalsSafe(result, current);
        current = result;
        return new SelectResult(result, er);
    }

    @Override
    public final ArrayList y(ArrayList gifts, int firstGift, int maxCount) {
        // A set sortKey lifts the cap to 1000 whatever count was requested.
        if (sortKey != null || maxCount < 0) {
            maxCount = 1000;
        }
        ArrayList<GiftEntity> results = new ArrayList<>();
        if (!CommonUtils.isIndexOutOfBounds(firstGift, gifts)) {
            GiftEntity gift = (GiftEntity) gifts.get(firstGift);
            if (isPickable(gift)) {
                if (gift.ready) {
                    results.add(gift);
                    // The head gift is selectable again: restart the rotation.
                    if (skipped) {
                        skipped = false;
                        current = null;
                    }
                } else {
                    skipped = true;
                }
            }
        }
        for (GiftEntity g : (ArrayList<GiftEntity>) gifts) {
            if (g.index == firstGift || !isPickable(g)) {
                continue;
            }
            if (g.ready) {
                results.add(g);
                if (results.size() >= maxCount) {
                    return results;
                }
            }
        }
        if (sortKey != null && !results.isEmpty()) {
            CommonUtils.removeIf(results, new SortComparator(sortKey, 1));
        }
        return results;
    }
}
