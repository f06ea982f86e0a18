/*
 * Drives a RecyclerView by handing each item to one of several ItemDelegate objects kept in the
 * registry's SparseArrayCompat, keyed by the order they were added. getItemViewType picks as view
 * type the key of the last-added delegate that accepts the item. onCreateViewHolder inflates that
 * delegate's layout into a CommonViewHolder with click and long-click listeners. onBindViewHolder
 * repeats the search so the matching delegate fills the row. Once items are present at least one
 * delegate must be registered, and the click listeners read the listener field.
 */
package app.playlist.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import androidx.collection.SparseArrayCompat;

import app.util4.CommonUtils;
import registry.DelegateRegistry;

public class DelegateAdapter extends RecyclerView.Adapter {
    public final BaseActivity activity;
    public final DelegateRegistry delegateManager;
    /**
     * Set by the owner; while it is null, ItemClickListener does nothing on a tap.
     */
    public ListCallback listener;
    public final ArrayList items;

    public DelegateAdapter(BaseActivity baseActivity) {
        activity = baseActivity;
        items = new ArrayList();
        delegateManager = new DelegateRegistry(17);
    }

    /**
     * Each delegate's key is the count before insertion, so the first added gets view type 0, the
     * second 1, and so on.
     */
    public final void addDelegate(ItemDelegate delegate) {
        SparseArrayCompat sparseArrayCompat = (SparseArrayCompat) this.delegateManager.target;
        int size = sparseArrayCompat.size();
        sparseArrayCompat.put(size, delegate);
    }

    /**
     * Copies the entries rather than keeping the passed list; a null or empty list just clears
     * every row.
     */
    public final void setItems(List list) {
        items.clear();
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        DelegateRegistry delegateManager = this.delegateManager;
        // With no delegates or no items this falls back to RecyclerView's default type 0.
        if ((((SparseArrayCompat) delegateManager.target).size() > 0) && (!CommonUtils.isEmptyCollection(items))) {
            Object object = items.get(i);
            // Walks from the highest key down, so a later-added delegate wins: if delegates 0 and
            // 1 both accept position 2, type 1 is returned.
            for (int size = ((SparseArrayCompat) delegateManager.target).size() - 1; size >= 0; size--) {
                ItemDelegate delegate = (ItemDelegate) ((SparseArrayCompat) delegateManager.target).valueAt(size);
                if (delegate.isForViewType(i, object)) {
                    return ((SparseArrayCompat) delegateManager.target).keyAt(size);
                }
            }
            // Reaching this point means no delegate accepted the item, and that is reported as an
            // exception rather than mapped to a default type.
            throw new IllegalArgumentException(com.google.android.gms.ads.internal.util.client.a_2.concat("No ItemViewDelegate added that matches position=", i, " in data source"));
        }
        return super.getItemViewType(i);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CommonViewHolder holder2 = (CommonViewHolder) holder;
        if (CommonUtils.isEmptyCollection(items)) {
            return;
        }
        Object object = items.get(i);
        // Delegates are asked using the holder's current adapter position, while the item itself
        // is read at the bound index.
        final int position = holder2.getAdapterPosition();
        DelegateRegistry delegateManager = this.delegateManager;
        int size = ((SparseArrayCompat) delegateManager.target).size();
        // Searches from the last-added delegate down, the same order as getItemViewType.
        for (int i2 = size - 1; i2 >= 0; i2--) {
            ItemDelegate delegate = (ItemDelegate) ((SparseArrayCompat) delegateManager.target).valueAt(i2);
            if (delegate.isForViewType(position, object)) {
                // The activity is handed over right before convert, so a delegate can use it
                // during binding.
                delegate.setActivity(activity);
                delegate.convert(holder2, object);
                return;
            }
        }
        throw new IllegalArgumentException(com.google.android.gms.ads.internal.util.client.a_2.concat("No ItemViewDelegateManager added that matches position=", position, " in data source"));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is a registry key produced by getItemViewType, so this lookup returns the
        // delegate that claimed the item.
        ItemDelegate delegate = (ItemDelegate) ((SparseArrayCompat) delegateManager.target).get(viewType, null);
        int layoutId = delegate.getItemLayoutId();
        int defaultViewType = CommonViewHolder.DEFAULT_VIEW_TYPE;
        CommonViewHolder holder = new CommonViewHolder(LayoutInflater.from(activity).inflate(layoutId, parent, false));
        // The listeners keep the holder and read its adapter position at click time, so they stay
        // correct after rows move.
        holder.rootView.setOnClickListener(new ItemClickListener(this, holder));
        holder.rootView.setOnLongClickListener(new ItemLongClickListener(this, holder));
        return holder;
    }
}
