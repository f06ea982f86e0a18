/*
 * Holds one of several unrelated roles, chosen by the constructor and recorded in kind, and reuses
 * the four generic fields delegate, items, alternate and position with a different meaning for
 * each role. The main role is a play queue. The PlayOrder constructor builds a list-backed queue:
 * its delegate carries an AtomicInteger counter in field b, and its alternate is the PlayOrder.
 * Kind 6 holds two sub-controllers and forwards most queue calls to whichever one delegate points
 * at. Queue operations report through the two QueueResult flags and return QueueResult.NONE when
 * nothing applies. Other constructors set the object up as a purchase retry step driven by
 * handleBillingResult, or as the zzcs callback for a billing override lookup.
 */
package app.media4;

import android.app.Activity;
import android.support.v4.media.g_2;

import app.billing2.PurchaseProcessor;
import app.core.TaskRunnable;
import app.http.MultiRoleHolder;
import app.playback2.EventCallback;
import app.playback2.QueueResult;
import app.playback2.ValueUpdater;
import app.playorder.PlayOrder;
import app.ui.misc.PlayerPrefs;
import app.ui.misc.PreferenceHelper;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;
import app.util4.CommonUtils;
import app.video.ui.VideoListFragment;
import audio.effect.AppContext;
import callback.ResultConsumer;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d0_2;
import com.android.billingclient.api.g0_2;
import com.bumptech.glide.e_2;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzcs;
import com.google.android.gms.internal.play_billing.zzie;
import com.prisario.mediaplayer.entity.MediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public final class PlaylistController implements zzcs {
    /**
     * Fixed at construction. The queue methods switch on it; only 6 has its own branch, and every
     * other value falls to the list-backed default.
     */
    public final int kind;
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * object to other threads.
     */
    public static volatile PlaylistController instance;
    /**
     * Meaning depends on kind. It is the active sub-controller for 6, the holder of the
     * queued-next counter for the list-backed queue, a PurchaseProcessor for 5, the billing client
     * for 3 and a file path for 4.
     */
    public Object delegate;
    /**
     * Holds the element list for the list-backed queue, one of the two sub-controllers for 6, the
     * Purchase for 5, the ResultConsumer for 3 and the Activity for 4.
     */
    public Object items;
    /**
     * Holds the PlayOrder for the list-backed queue, the other sub-controller for 6, the purchase
     * token for 5 and the runnable to fall back to for 3.
     */
    public Object alternate;
    /**
     * Holds the current index for the list-backed queue, the media mode for 6, the attempt count
     * for 5 and, for 3, the first argument passed to H.
     */
    public int position;

    /**
     * Role 2 stores a position, a user id string in delegate and the two given lists by reference.
     */
    public PlaylistController(int position, String userId, ArrayList itemList, ArrayList alternateList) {
        kind = 2;
        this.position = position;
        this.delegate = userId;
        this.items = itemList;
        this.alternate = alternateList;
    }

    /**
     * Lazily creates one shared instance. The second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static PlaylistController getInstance() {
        if (instance == null) {
            synchronized (PlaylistController.class) {
                if (instance == null) {
                    instance = new PlaylistController(0);
                }
            }
        }
        return instance;
    }

    /**
     * Appends in order without checking for duplicates. The first flag reports whether the list
     * was empty before, so adding to an empty queue marks the current item as new. Null or empty
     * input changes nothing and returns of(false, false).
     */
    public final QueueResult addItems(List newItems) {
        if (newItems == null || newItems.isEmpty()) return QueueResult.of(false, false);
        boolean wasEmpty = ((List) items).isEmpty();
        ((List) items).addAll(newItems);
        return QueueResult.of(wasEmpty, true);
    }

    /**
     * In the two-queue form, does nothing when already in the requested mode. Otherwise it clears
     * the other sub-controller and points delegate at items for mode 1, or at alternate for every
     * other mode.
     */
    public final void switchMode(int mediaType) {
        if (position == mediaType) return;
        position = mediaType;
        if (mediaType == 1) {
            ((PlaylistController) alternate).clearItems();
            delegate = ((PlaylistController) items);
        } else {
            ((PlaylistController) items).clearItems();
            delegate = ((PlaylistController) alternate);
        }
    }

    /**
     * Any out-of-range index, including -1, falls back to 0. With an empty list it still sets 0,
     * so callers check for emptiness before indexing.
     */
    public final void clampPosition() {
        if (position < 0 || position >= ((List) items).size()) {
            position = 0;
        }
    }

    /**
     * Keeps only elements equal to some entry of retainList; a HashMap does the lookups, so equals
     * and hashCode decide membership. When the size changes, the current item is looked up again,
     * and if it was removed, position resets to 0 and the first flag is set. Example: [A,B,C] at
     * position 1 (B) retaining [A,C] leaves [A,C]; indexOf(B) is -1, so position becomes 0 and the
     * result is of(true, true). Retaining [B,C] instead moves position to 0 with the first flag
     * false.
     */
    public final QueueResult retainItems(List retainList) {
        switch (kind) {
            case 6:
                return ((PlaylistController) delegate).retainItems(retainList);
            default:
                boolean hadCurrentItem = false;
                boolean playlistChanged = false;
                if (retainList != null) {
                    // Captured before removal so that the item itself, not its old index, can be
                    // found again afterwards.
                    Object currentItem = currentItem();
                    HashMap retainMap = new HashMap();
                    for (Object item : retainList) {
                        retainMap.put(item, item);
                    }
                    int previousSize = ((List) items).size();
                    ArrayList itemsToRemove = new ArrayList();
                    // Matches are collected first and removed in one call, so the list does not
                    // change while its indexes are being walked.
                    for (int i = 0; i < ((List) items).size(); i++) {
                        Object item = ((List) items).get(i);
                        Object retainedItem = retainMap.get(item);
                        if (retainedItem == null) {
                            itemsToRemove.add(item);
                        }
                    }
                    if (!CommonUtils.isEmptyCollection(itemsToRemove)) {
                        ((List) items).removeAll(itemsToRemove);
                    }
                    if (previousSize != ((List) items).size()) {
                        playlistChanged = true;
                        int newIndex = ((List) items).indexOf(currentItem);
                        if (position != newIndex) {
                            position = newIndex;
                            if (newIndex == -1) {
                                position = 0;
                                hadCurrentItem = true;
                            }
                        }
                    }
                    return QueueResult.of(hadCurrentItem, playlistChanged);
                }
                // A null retainList leaves the queue untouched.
                return QueueResult.NONE;
        }
    }

    /**
     * Resets the queued-next counter and the PlayOrder along with the list, so a later moveNext
     * starts fresh. An already empty queue returns NONE without touching either.
     */
    public final QueueResult clearItems() {
        if (((List) items).isEmpty()) return QueueResult.NONE;
        ((AtomicInteger) ((androidx.cardview.widget.c_2) delegate).b).set(0);
        ((List) items).clear();
        position = 0;
        ((PlayOrder) alternate).reset();
        return QueueResult.of(true, true);
    }

    /**
     * Acts only while alternate is non-null. The old position is copied before it is set to -1, so
     * the task posted to the fragment's recycler view receives the index that was current. Posting
     * runs that task later from the view's message queue rather than inside this call.
     */
    public final void dispose() {
        if (!hasCurrent()) return;
        items = null;
        alternate = null;
        LoadCallback callback = (LoadCallback) delegate;
        if (callback != null) {
            int pos = position;
            VideoListFragment videoFragment = (VideoListFragment) callback;
            videoFragment.recyclerView.post(new androidx.viewpager2.widget.q_2(pos, 4, videoFragment));
        }
        position = -1;
    }

    /**
     * Returns null for an empty queue. Otherwise it clamps first, so a stale index such as 5 in a
     * three-item list yields the item at 0 and leaves position at 0.
     */
    public final Object currentItem() {
        if (((List) items).isEmpty()) return null;
        clampPosition();
        return ((List) items).get(position);
    }

    /**
     * Reads from the active sub-controller. When that queue is empty, it falls back to
     * MediaItem.forType with this object's position, which holds the mode here.
     */
    public final MediaItem currentMediaItem() {
        MediaItem mediaItem = (MediaItem) ((PlaylistController) delegate).currentItem();
        if (mediaItem == null) {
            return MediaItem.forType(position);
        } else {
            return mediaItem;
        }
    }

    public final int size2() {
        switch (kind) {
            case 6:
                return ((PlaylistController) delegate).size2();
            default:
                return ((List) items).size();
        }
    }

    /**
     * Returns the active sub-controller's list object itself.
     */
    public final List getItemList() {
        return (List) ((PlaylistController) delegate).items;
    }

    /**
     * Compares against size2, so the forwarding form goes through the same check on its
     * sub-controller.
     */
    public final boolean isLast() {
        switch (kind) {
            case 6:
                return ((PlaylistController) delegate).isLast();
            default:
                return position == size2() - 1;
        }
    }

    /**
     * Serves as the guard in dispose; the cast requires alternate to be a MediaItem or null in
     * that role.
     */
    public final boolean hasCurrent() {
        return (MediaItem) alternate != null;
    }

    /**
     * Picks the next index in one of three ways: through the queued-next counter, through
     * PlayOrder.forward for a manual request, or through PlayOrder.nextOf for automatic advance. A
     * result of -1 means there is no next item. In shuffle mode, first is then asked for a
     * replacement, but hasNext stays false, so the call still returns NONE even if position moved.
     * Otherwise the first flag tells whether the index changed.
     */
    public final QueueResult moveNext(boolean isAutoAdvance) {
        switch (kind) {
            case 6:
                return ((PlaylistController) delegate).moveNext(isAutoAdvance);
            default:
                boolean inCompany = LogUtil.inCompany;
                if (((List) items).isEmpty()) return QueueResult.NONE;
                int movedPosition;
                // A manual request uses the counter whenever it is positive. Automatic advance
                // skips the counter path when the PlayOrder size is 0.
                if (((AtomicInteger) ((androidx.cardview.widget.c_2) delegate).b).get() > 0 && (!isAutoAdvance || ((PlayOrder) alternate).size != 0)) {
                    // Queued "play next" items are played in list order first
                    movedPosition = (position + 1) % ((List) items).size();
                    ((AtomicInteger) ((androidx.cardview.widget.c_2) delegate).b).decrementAndGet();
                } else if (!isAutoAdvance) {
                    // Whichever of forward or nextOf runs, a return of -1 is treated below as
                    // having no next item.
                    movedPosition = ((PlayOrder) alternate).forward(position, ((List) items).size());
                } else {
                    movedPosition = ((PlayOrder) alternate).nextOf(position, ((List) items).size());
                }
                boolean hasNext = movedPosition != -1;
                if (!hasNext && ((PlayOrder) alternate).isShuffle()) {
                    ((List) items).size();
                    movedPosition = ((PlayOrder) alternate).first(movedPosition);
                }
                // Compared before position is updated, and a -1 result leaves position as it was.
                // Example: three items at position 2 with a counter of 1 on a manual request gives
                // (2 + 1) % 3 = 0; the counter drops to 0 and the result is of(true, false).
                boolean positionChanged = movedPosition != position;
                if (movedPosition != -1) {
                    position = movedPosition;
                }
                // Keeps position inside the list whatever index PlayOrder returned.
                clampPosition();
                QueueResult result = hasNext ? QueueResult.of(positionChanged, false) : QueueResult.NONE;
                return result;
        }
    }

    /**
     * Always clears the queued-next counter, so stepping back drops pending play-next entries.
     * Sequential order wraps from the first item to the last, so position 0 of four items becomes
     * 3; shuffle asks PlayOrder.backward instead. Any non-empty queue reports of(true, false),
     * even a single item that stays at 0.
     */
    public final QueueResult movePrevious() {
        switch (kind) {
            case 6:
                return ((PlaylistController) delegate).movePrevious();
            default:
                if (((List) items).isEmpty()) return QueueResult.NONE;
                ((AtomicInteger) ((androidx.cardview.widget.c_2) delegate).b).set(0);
                if (!((PlayOrder) alternate).isShuffle()) {
                    if (--position < 0) {
                        position = ((List) items).size() - 1;
                    }
                } else {
                    position = ((PlayOrder) alternate).backward(position, ((List) items).size());
                }
                clampPosition();
                return QueueResult.of(true, false);
        }
    }

    /**
     * Role 5. The purchase token is removed from pendingTokens on every outcome. A zero response
     * code passes the purchase to updatePurchases with 4. Otherwise, while the attempt count in
     * position is below 3, a TaskRunnable built from this object, the purchase, the count and 2 is
     * posted after the matching delay. At 3 or more it stops without rescheduling.
     */
    public final void handleBillingResult(com.android.billingclient.api.BillingResult billingResult) {
        boolean inCompany = LogUtil.inCompany;
        if (billingResult.getResponseCode() == 0) {
            Purchase purchase = (Purchase) items;
            ((PurchaseProcessor) delegate).manager.updatePurchases(purchase, 4);
            ((PurchaseProcessor) delegate).pendingTokens.remove((String) alternate);
            return;
        }
        if (position < 3) {
            ((PurchaseProcessor) delegate).pendingTokens.remove((String) alternate);
            // position indexes the delay table, so only counts 0, 1 and 2 read it.
            long delay = PurchaseProcessor.RETRY_DELAYS_MS[position];
            MultiTargetHandler.getInstance().postDelayed2(new TaskRunnable(this, (Purchase) items, position, 2), delay);
            return;
        }
        ((PurchaseProcessor) delegate).pendingTokens.remove((String) alternate);
    }

    /**
     * Wraps the index in an AppContext predicate for removeIf, so removal by index shares the
     * position bookkeeping of predicate removal.
     */
    public final QueueResult removeAt(int index) {
        switch (kind) {
            case 6:
                return ((PlaylistController) delegate).removeAt(index);
            default:
                return removeIf(new AppContext(index, 10, this));
        }
    }

    /**
     * Asks the predicate about every non-null element along with its index, then removes the
     * matches in one call. Each removed element before the current one moves position back by one,
     * and removing the current one sets the first flag; an emptied list also sets it. Example:
     * [A,B,C,D] at position 2, removing A and C. A at 0 lowers position to 1, C at 2 sets the
     * flag, and the list becomes [B,D] with position 1 on D, giving of(true, true).
     */
    public final QueueResult removeIf(EventCallback removePredicate) {
        switch (kind) {
            case 6:
                return ((PlaylistController) delegate).removeIf(removePredicate);
            default:
                if (((List) items).isEmpty()) return QueueResult.NONE;
                boolean hadCurrentItem = false;
                boolean playlistChanged = false;
                ((AtomicInteger) ((androidx.cardview.widget.c_2) delegate).b).set(0);
                ArrayList removedItems = new ArrayList();
                // Comparisons use the index from before the loop, because position is decremented
                // inside it.
                int originalPosition = position;
                for (int i = 0; i < ((List) items).size(); i++) {
                    Object item = ((List) items).get(i);
                    if (item == null) {
                        continue;
                    }
                    boolean shouldRemove = removePredicate.handleEvent(i, item);
                    if (shouldRemove) {
                        removedItems.add(item);
                        if (i <= originalPosition) {
                            if (i != originalPosition) {
                                --position;
                            } else {
                                hadCurrentItem = true;
                            }
                        }
                        playlistChanged = true;
                    }
                }
                if (!CommonUtils.isEmptyCollection(removedItems)) {
                    ((List) items).removeAll(removedItems);
                    // Removing the last element while it is current leaves position past the end:
                    // [A,B] at 1 removing B leaves [A] with position 1, which clamps to 0.
                    clampPosition();
                }
                if (hadCurrentItem || ((List) items).isEmpty()) {
                    hadCurrentItem = true;
                } else {
                    hadCurrentItem = false;
                }
                return QueueResult.of(hadCurrentItem, playlistChanged);
        }
    }

    /**
     * Delegates to removeIf with a MultiRoleHolder predicate built from the given list.
     */
    public final QueueResult removeItems(List itemsToRemove) {
        switch (kind) {
            case 6:
                return ((PlaylistController) delegate).removeItems(itemsToRemove);
            default:
                return removeIf(new MultiRoleHolder(12, this, itemsToRemove));
        }
    }

    /**
     * In the two-queue form, a non-empty list first switches mode to the mediaType of the item at
     * newPosition, so newPosition must be a valid index in it. A null list keeps the active
     * queue's items; it only resets that queue's counter and order and moves its position,
     * returning of(true, false). Any other list, including an empty one, goes to the active
     * sub-controller.
     */
    public final QueueResult replaceItems(int newPosition, List newItems) {
        switch (kind) {
            case 6:
                if (newItems != null && !newItems.isEmpty()) {
                    switchMode(((MediaItem) newItems.get(newPosition)).mediaType);
                }
                if (newItems == null) {
                    PlaylistController controller = (PlaylistController) delegate;
                    ((AtomicInteger) ((androidx.cardview.widget.c_2) controller.delegate).b).set(0);
                    ((PlayOrder) controller.alternate).reset();
                    controller.position = newPosition;
                    QueueResult result = QueueResult.of(true, false);
                    return result;
                } else {
                    return ((PlaylistController) delegate).replaceItems(newPosition, newItems);
                }
            default:
                // Compared before clearing, while the old contents still exist; the second flag is
                // set only when the new list differs.
                boolean sameItems = CommonUtils.listsEqual((List) items, newItems);
                ((AtomicInteger) ((androidx.cardview.widget.c_2) delegate).b).set(0);
                ((List) items).clear();
                position = 0;
                ((PlayOrder) alternate).reset();
                // addItems ignores null or empty input, so either one leaves an empty queue.
                addItems(newItems);
                QueueResult result = QueueResult.of(true, !sameItems);
                // Set after addItems and without a bounds check. An index past the end is clamped
                // to 0 the next time currentItem runs.
                position = newPosition;
                return result;
        }
    }

    /**
     * Swaps in place and keeps position on the same item. With position 1, swapping 1 and 3 moves
     * it to 3, and so does swapping 3 and 1. Equal or out-of-range indexes leave everything
     * untouched, including the queued-next counter, which is otherwise cleared.
     */
    public final QueueResult swapItems(int fromIndex, int toIndex) {
        switch (kind) {
            case 6:
                return ((PlaylistController) delegate).swapItems(fromIndex, toIndex);
            default:
                if (fromIndex == toIndex || CommonUtils.isIndexOutOfBounds(fromIndex, (List) items) || CommonUtils.isIndexOutOfBounds(toIndex, (List) items)) {
                    return QueueResult.NONE;
                } else {
                    Collections.swap((List) items, fromIndex, toIndex);
                    ((AtomicInteger) ((androidx.cardview.widget.c_2) delegate).b).set(0);
                    if (position == fromIndex) {
                        position = toIndex;
                    } else if (position == toIndex) {
                        position = fromIndex;
                    }
                    return QueueResult.of(false, false);
                }
        }
    }

    /**
     * Works on the active sub-controller's list rather than this object's own. Every index whose
     * element equals updatedItem is collected, and updater.update then receives each stored
     * element with the new one, so duplicates are all updated. The first flag is set when one of
     * those indexes is the clamped current position; the second is set when any element matched.
     */
    public final QueueResult updateItem(MediaItem updatedItem, ValueUpdater updater) {
        PlaylistController controller = (PlaylistController) delegate;
        if (updatedItem == null) {
            return QueueResult.NONE;
        } else if (((List) controller.items).isEmpty()) {
            return QueueResult.NONE;
        } else {
            ArrayList updatedIndices = new ArrayList();
            for (int i = 0; i < ((List) controller.items).size(); ++i) {
                if (updatedItem.equals(((List) controller.items).get(i))) {
                    updatedIndices.add(i);
                }
            }
            boolean hadCurrentItem = false;
            boolean itemUpdated = false;
            // Clamped before the membership check, so an out-of-range position is compared as 0.
            controller.clampPosition();
            hadCurrentItem = updatedIndices.contains(controller.position);
            if (!updatedIndices.isEmpty()) {
                itemUpdated = true;
            }
            Iterator updatedIterator = updatedIndices.iterator();
            while (updatedIterator.hasNext()) {
                int index = ((Integer) updatedIterator.next()).intValue();
                Object item = ((List) controller.items).get(index);
                updater.update(item, updatedItem);
            }
            return QueueResult.of(hadCurrentItem, itemUpdated);
        }
    }

    /**
     * Pairs each queued element with its equal entry from updatedItems through a HashMap, and lets
     * updater apply the new entry onto the old element. Only the first flag can be set, when the
     * current item is among the updates; the second is always false.
     */
    public final QueueResult updateAll(List updatedItems, ValueUpdater updater) {
        switch (kind) {
            case 6:
                return ((PlaylistController) delegate).updateAll(updatedItems, updater);
            default:
                boolean currentItemUpdated = false;
                if (updatedItems != null && !updatedItems.isEmpty() && !((List) items).isEmpty()) {
                    HashMap updatedItemMap = new HashMap();
                    for (Object item : updatedItems) {
                        updatedItemMap.put(item, item);
                    }
                    Object currentItem = currentItem();
                    if (currentItem != null && updatedItems.contains(currentItem)) {
                        currentItemUpdated = true;
                    }
                    for (int i = 0; i < ((List) items).size(); ++i) {
                        Object oldItem = ((List) items).get(i);
                        Object newItem = updatedItemMap.get(oldItem);
                        if (newItem != null) {
                            updater.update(oldItem, newItem);
                        }
                    }
                    return QueueResult.of(currentItemUpdated, false);
                } else {
                    return QueueResult.NONE;
                }
        }
    }
    /**
     * Role 3 failure callback. A TimeoutException and any other Throwable pick different zzie
     * codes for the H call and log different messages under the same tag. Both then run the
     * runnable held in alternate, the same continuation zzb uses when no override is set.
     */
    @Override
    public final void zza(Throwable exception) {
        d0_2 billingClient;
        zzie overrideCode;
        if (exception instanceof TimeoutException) {
            billingClient = (d0_2) delegate;
            overrideCode = Enum.valueOf(zzie.class, "BILLING_OVERRIDE_SERVICE_CALL_TIMEOUT");
        } else {
            billingClient = (d0_2) delegate;
            overrideCode = Enum.valueOf(zzie.class, "BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION");
        }
        billingClient.H(28, g0_2.r, overrideCode);
        if (exception instanceof TimeoutException) {
            zzc.zzo("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.", exception);
        } else {
            zzc.zzo("BillingClientTesting", "An error occurred while retrieving billing override.", exception);
        }
        Runnable nextCall = (Runnable) alternate;
        nextCall.run();
    }
    /**
     * Role 3 success callback. The override arrives as an Integer. A value above 0 becomes a
     * BillingResult with that code, which is passed to H together with position and then handed to
     * the ResultConsumer. Zero or less runs the runnable in alternate instead, so exactly one of
     * the two paths runs.
     */
    @Override
    public final void zzb(Object override) {
        int overrideValue = ((Integer) override).intValue();
        d0_2 billingClient = (d0_2) delegate;
        if (overrideValue > 0) {
            com.android.billingclient.api.BillingResult overrideResult = g0_2.a(((Integer) override).intValue(), "Billing override value was set by a license tester.");
            billingClient.H(position, overrideResult, Enum.valueOf(zzie.class, "LICENSE_TESTER_BILLING_OVERRIDE"));
            ((ResultConsumer) items).accept(overrideResult);
        } else {
            Runnable nextCall = (Runnable) alternate;
            nextCall.run();
        }
    }
    /**
     * Role 3 keeps responseCode in position; zzb later passes it to H when an override applies.
     */
    public PlaylistController(d0_2 billingClient, int responseCode, ResultConsumer consumer, g_2 runnable) {
        kind = 3;
        position = responseCode;
        items = consumer;
        alternate = runnable;
        delegate = billingClient;
    }
    /**
     * With 6, builds two sub-controllers from the saved play-mode preferences, defaulting to 2 for
     * the video list key and to 1 for the other. It starts in mode 0, with alternate as the active
     * one. Any other value only sets position to -1 and leaves the object fields null.
     */
    public PlaylistController(int mediaType) {
        kind = mediaType;
        switch (kind) {
            case 6:
                position = 0;
                items = new PlaylistController(e_2.s(PlayerPrefs.getInstance().prefs.getInt("video_list_preference_play_mode", 2)));
                delegate = new PlaylistController(e_2.s(PreferenceHelper.getInstance().getInt("preference_play_mode", 1)));
                alternate = delegate;
                break;
            default:
                position = -1;
                break;
        }
    }

    /**
     * Builds the list-backed queue used by the default branches. CopyOnWriteArrayList lets other
     * threads iterate over the list while it is being changed, without
     * ConcurrentModificationException.
     */
    public PlaylistController(PlayOrder alternateOrder) {
        kind = 7;
        items = new CopyOnWriteArrayList();
        alternate = alternateOrder;
        delegate = new androidx.cardview.widget.c_2(null);
    }

    /**
     * Role 4 keeps the Activity in items and the path in delegate, with position starting at 1.
     */
    public PlaylistController(Activity activity, String filePath) {
        kind = 4;
        items = activity;
        alternate = null;
        delegate = filePath;
        position = 1;
    }
    /**
     * Role 5 represents one purchase retry attempt; attemptCount, stored in position, selects the
     * retry delay in handleBillingResult.
     */
    public PlaylistController(PurchaseProcessor purchaseProcessor, Purchase purchase, String purchaseToken, int attemptCount) {
        kind = 5;
        delegate = purchaseProcessor;
        items = purchase;
        alternate = purchaseToken;
        position = attemptCount;
    }
}
