/*
 * Picks one gift for the slot chosen by the slot field and returns the gift itself or null. m
 * delegates to pickSlot. Depending on the slot, pickSlot checks the request permission and
 * foreground state, reads a value from d_2.y, fetches candidates through y and walks them against
 * a per-slot display counter on each gift. The pop-up slot uses an absolute cap, while the list,
 * rate and sidebar slots count in rounds and reset every counter once all are used up. Counters
 * change in place, and a task is submitted to the IO executor after an increment or a reset;
 * commit decides whether the picked gift's counter moves.
 */
package app.picker;

import android.support.v4.media.h_2;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.GiftEntity;

import app.gift5.GiftUtils;
import app.schedule.AppHelper;
import app.util4.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Picks a gift for the pop-up dialog, list, rate or sidebar slot, skipping gifts that have reached
 * the slot's display limit.
 */
public final class SlotPicker extends e_2 {

    /**
     * Which slot to pick for: 0 pop-up dialog, 1 list, 2 rate, anything else sidebar.
     */
    public final int slot;

    /**
     * Whether the picked gift's display count is increased.
     */
    public final boolean commit;

    /**
     * Arguments arrive as commit then slot, the reverse of the field order.
     */
    public SlotPicker(boolean commit, int slot) {
        this.slot = slot;
        this.commit = commit;
    }

    @Override
    public final Object m(ArrayList gifts) {
        return pickSlot(gifts);
    }

    public final GiftEntity pickSlot(List gifts) {
        switch (slot) {
            case 0: {
                GiftEntity result = null;
                if (RequestBuilder.isAllowed(0, null)) {
                    // A zero here disables the pop-up slot; a non-zero value is the most times one
                    // gift may be shown.
                    int limit = d_2.y("popdialog");
                    if (limit != 0 && AppHelper.isAppInForeground()) {
                        ArrayList<GiftEntity> available = y((ArrayList) gifts,
                                d_2.A("popdialog"), d_2.z("popdialog"));
                        if (!available.isEmpty()) {
                            for (GiftEntity gift : available) {
                                // Unlike the other slots, this count is never reset here, so once
                                // every candidate reaches the limit the slot returns null; with
                                // commit false the first gift under the limit is returned without
                                // being counted.
                                if (gift.popDialogCount >= limit) {
                                    continue;
                                }
                                result = gift;
                                if (commit) {
                                    gift.popDialogCount = gift.popDialogCount + 1;
                                    AppHelper.getIoExecutor().execute(new h_2(27, this, gift));
                                }
                                break;
                            }
                        }
                    }
                }
                return result;
            }
            case 1: {
                GiftEntity result = null;
                if (RequestBuilder.isAllowed(0, null)) {
                    int limit = d_2.y("list");
                    if (limit != 0 && AppHelper.isAppInForeground()) {
                        ArrayList<GiftEntity> available = y((ArrayList) gifts,
                                d_2.A("list"), d_2.z("list"));
                        if (!available.isEmpty()) {
                            // Each gift is shown up to limit times per round; when all are used up a new round starts.
                            for (GiftEntity gift : available) {
                                if (gift.lCount % (limit + 1) < limit) {
                                    result = gift;
                                    if (commit) {
                                        gift.lCount = gift.lCount + 1;
                                        AppHelper.getIoExecutor().execute(new PickerTask(0, this, gift));
                                    }
                                    return result;
                                }
                            }
                            // The reset zeroes every counter even when commit is false, and the
                            // task below is submitted either way; only setting the first gift's
                            // count to 1 depends on commit.
                            for (GiftEntity gift : available) {
                                gift.lCount = 0;
                            }
                            result = available.get(0);
                            if (commit) {
                                result.lCount = 1;
                            }
                            AppHelper.getIoExecutor().execute(new PickerTask(1, this, available));
                        }
                    }
                }
                return result;
            }
            case 2: {
                GiftEntity result = null;
                if (RequestBuilder.isAllowed(0, null)) {
                    int limit = d_2.y("rate");
                    if (limit != 0 && AppHelper.isAppInForeground()) {
                        ArrayList<GiftEntity> available = y((ArrayList) gifts,
                                d_2.A("rate"), d_2.z("rate"));
                        if (!available.isEmpty()) {
                            for (GiftEntity gift : available) {
                                // With limit 3, counts 0, 1 and 2 qualify, while 3 % 4 = 3 fails,
                                // so each gift is offered three times before the reset below.
                                if (gift.rCount % (limit + 1) < limit) {
                                    result = gift;
                                    if (commit) {
                                        gift.rCount = gift.rCount + 1;
                                        AppHelper.getIoExecutor().execute(new PickerTask(2, this, gift));
                                    }
                                    return result;
                                }
                            }
                            for (GiftEntity gift : available) {
                                gift.rCount = 0;
                            }
                            result = available.get(0);
                            if (commit) {
                                result.rCount = 1;
                            }
                            AppHelper.getIoExecutor().execute(new PickerTask(3, this, available));
                        }
                    }
                }
                return result;
            }
            // Any slot value other than 0, 1 or 2 lands here; this branch skips the request
            // permission and foreground checks that the other branches make.
            default: {
                GiftEntity result = null;
                int limit = d_2.y("sidebar");
                if (limit != 0) {
                    ArrayList<GiftEntity> available = y((ArrayList) gifts,
                            d_2.A("sidebar"), d_2.z("sidebar"));
                    if (!available.isEmpty()) {
                        for (GiftEntity gift : available) {
                            if (gift.sCount % (limit + 1) < limit) {
                                result = gift;
                                if (commit) {
                                    gift.sCount = gift.sCount + 1;
                                    AppHelper.getIoExecutor().execute(new PickerTask(4, this, gift));
                                }
                                return result;
                            }
                        }
                        for (GiftEntity gift : available) {
                            gift.sCount = 0;
                        }
                        result = available.get(0);
                        if (commit) {
                            result.sCount = 1;
                        }
                        AppHelper.getIoExecutor().execute(new PickerTask(5, this, available));
                    }
                }
                return result;
            }
        }
    }

    @Override
    public final ArrayList y(ArrayList gifts, int firstGift, int maxCount) {
        switch (slot) {
            case 0: {
                // A negative count means no cap beyond 1000.
                if (maxCount < 0) {
                    maxCount = 1000;
                }
                ArrayList<GiftEntity> list = new ArrayList<>();
                // Working on a LinkedList copy leaves the caller's list in its original order
                // while the firstGift entry is moved to the front.
                List<GiftEntity> g = new LinkedList<>(gifts);
                if (!CommonUtils.isIndexOutOfBounds(firstGift, gifts)) {
                    g.add(0, g.remove(firstGift));
                }
                // The cap is applied before filtering, so blocked gifts or those without clicks
                // left still use up places: with maxCount 2, gifts A, B, C and firstGift 2, only C
                // and A are examined, and a blocked A leaves just C.
                int min = Math.min(maxCount, g.size());
                for (int i = 0; i < min; i++) {
                    GiftEntity gift = g.get(i);
                    // No ready flag is checked here; only blocked gifts and those without clicks
                    // left are dropped.
                    if (!gift.blocked && GiftUtils.hasClicksLeft(gift)) {
                        list.add(gift);
                    }
                }
                return list;
            }
            default:
                // Slots other than the pop-up use the inherited y, which is also what the list,
                // rate and sidebar branches of pickSlot reach.
                return super.y(gifts, firstGift, maxCount);
        }
    }
}
