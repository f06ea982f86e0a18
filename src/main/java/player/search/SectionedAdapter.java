/*
 * Flattens groups into one RecyclerView list in which each group is a header row followed by its
 * child rows. mapPosition turns a flat position into a group index and a child index, and
 * getItemCount sums the rows. Both keep their answers in positionCache, which must be cleared
 * whenever the groups, the filter or an expansion changes. The framework methods use view type 1
 * for headers and 2 for children and pass the work to the abstract bindHeader and bindChild. The
 * class casts itself to SearchAdapter to reach visibleGroups and the inflater, so it works only as
 * a SearchAdapter.
 */
package player.search;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.skin.ThemeManager;
import app.util4.CommonUtils;

import com.elift.hdplayer.R;

import java.util.List;

public abstract class SectionedAdapter extends RecyclerView.Adapter {
    /**
     * Keys are flat positions, plus -10 for the total; every value is an int[2].
     */
    public final SparseArray positionCache = new SparseArray();

    // Maps an adapter position to {group, child}; child is -1 for a group header.
    public final int[] mapPosition(int position) {
        int[] cached = (int[]) this.positionCache.get(position);
        if (cached != null) {
            return cached;
        }
        int[] result = new int[2];
        int sizeOf = CommonUtils.sizeOf(((SearchAdapter) this).visibleGroups);
        int start = 0;
        for (int group = 0; group < sizeOf; group++) {
            if (position == start) {
                result[0] = group;
                result[1] = -1;
                break;
            }
            int childCount = getChildCount(group);
            // Groups with 2, 0 (collapsed) and 1 children give rows 0 header, 1–2 children, 3
            // header, 4 header and 5 child. For position 4, group 0 is skipped (4-0-1=3 is not
            // below 2, so start becomes 3). Group 1 is skipped too (4-3-1=0 is not below 0, so
            // start becomes 4). The loop then matches the header of group 2.
            if (position - start - 1 < childCount) {
                result[0] = group;
                result[1] = position - start - 1;
                break;
            }
            start = start + childCount + 1;
        }
        this.positionCache.put(position, result);
        return result;
    }

    public abstract int getChildCount(int group);

    // The total count is cached under the key -10.
    @Override
    public final int getItemCount() {
        int[] cached = (int[]) this.positionCache.get(-10);
        if (cached != null) {
            return cached[0];
        }
        int[] result = new int[2];
        int sizeOf = CommonUtils.sizeOf(((SearchAdapter) this).visibleGroups);
        int count = 0;
        for (int group = 0; group < sizeOf; group++) {
            count += getChildCount(group);
        }
        // One header per visible group plus the shown children: child counts 2, 0 and 1 over three
        // groups give 3 + 3 = 6.
        result[0] = count + sizeOf;
        this.positionCache.put(-10, result);
        return result[0];
    }

    @Override
    public final int getItemViewType(int position) {
        if (mapPosition(position)[1] == -1) {
            return 1;
        }
        return 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The theme is applied on every bind, since holders are reused across rows.
        ThemeManager.getInstance().apply(holder.itemView);
        int[] mapPosition = mapPosition(position);
        if (holder.getItemViewType() == 1) {
            // This overload passes a null payload, which both bind methods treat as a full bind.
            bindHeader(holder, mapPosition[0], null);
        } else {
            bindChild(mapPosition[0], mapPosition[1], holder, null);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            SearchAdapter searchAdapter = (SearchAdapter) this;
            return new SetHeaderViewHolder(searchAdapter, searchAdapter.inflater.inflate(R.layout.activity_search_head_item, viewGroup, false));
        }
        SearchAdapter searchAdapter2 = (SearchAdapter) this;
        return new MusicItemViewHolder(searchAdapter2, searchAdapter2.inflater.inflate(R.layout.activity_search_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List list) {
        ThemeManager.getInstance().apply(holder.itemView);
        int[] mapPosition = mapPosition(position);
        if (holder.getItemViewType() == 1) {
            bindHeader(holder, mapPosition[0], list);
        } else {
            bindChild(mapPosition[0], mapPosition[1], holder, list);
        }
    }

    public abstract void bindChild(int groupPosition, int childPosition, RecyclerView.ViewHolder holder, List list);

    public abstract void bindHeader(RecyclerView.ViewHolder holder, int groupPosition, List list);
}
