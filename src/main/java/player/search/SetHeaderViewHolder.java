/*
 * Header row for one search group, with a box that expands or collapses it. The adapter sets group
 * and groupIndex on each full bind. When the user toggles the box, onSelectBoxChanged writes the
 * group's expanded flag, clears the adapter's position cache and reports the group's children as
 * inserted or removed rows. Row clicks go to ActionClickListener with code 7.
 */
package player.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util4.CommonUtils;
import app.views.SelectBoxListener;

import com.elift.hdplayer.R;
import com.prisario.music.view.SelectBox;

public final class SetHeaderViewHolder extends RecyclerView.ViewHolder implements SelectBoxListener {
    public final SearchAdapter adapter;
    public SearchGroup group;
    public int groupIndex;
    public final SelectBox selectBox;
    public final TextView title;

    public SetHeaderViewHolder(SearchAdapter searchAdapter, View view) {
        super(view);
        this.adapter = searchAdapter;
        this.selectBox = (SelectBox) view.findViewById(R.id.music_item_expanded);
        this.title = (TextView) view.findViewById(R.id.music_item_title);
        this.selectBox.setOnSelectChangedListener(this);
        view.setOnClickListener(new androidx.appcompat.widget.ActionClickListener(7, this, searchAdapter));
    }

    // Expands or collapses the group and notifies the range of its children.
    @Override
    public final void onSelectBoxChanged(SelectBox selectBox, boolean fromUser, boolean selected) {
        // Changes not made by the user leave the group untouched.
        if (fromUser) {
            this.group.expanded = selected;
            if (selected) {
                int groupCount = CommonUtils.sizeOf(this.adapter.visibleGroups);
                int index = this.groupIndex;
                SearchAdapter searchAdapter = this.adapter;
                // The cache is cleared before notifying, so the getItemCount and mapPosition calls
                // that follow the notice see the new expanded flag.
                searchAdapter.positionCache.clear();
                int size = ((SearchGroup) searchAdapter.visibleGroups.get(index)).visibleItems.size();
                // An empty group adds no rows, so no notice is sent, although the cache is still
                // cleared.
                if (size > 0) {
                    int start = 0;
                    for (int i = 0; i < groupCount; i++) {
                        if (i < index) {
                            // Each earlier group takes one header row plus its shown children.
                            // With a preceding expanded group of 2 children, start is 3, which is
                            // this group's header, and the children are inserted from position 4.
                            start += searchAdapter.getChildCount(i) + 1;
                        }
                    }
                    searchAdapter.notifyItemRangeInserted(start + 1, size);
                    return;
                }
                return;
            }
            int groupCount = CommonUtils.sizeOf(this.adapter.visibleGroups);
            int index = this.groupIndex;
            SearchAdapter searchAdapter2 = this.adapter;
            searchAdapter2.positionCache.clear();
            int size2 = ((SearchGroup) searchAdapter2.visibleGroups.get(index)).visibleItems.size();
            if (size2 > 0) {
                int start = 0;
                for (int i = 0; i < groupCount; i++) {
                    if (i < index) {
                        start += searchAdapter2.getChildCount(i) + 1;
                    }
                }
                // Collapsing removes the same visibleItems count that expanding inserted, starting
                // right after the header.
                searchAdapter2.notifyItemRangeRemoved(start + 1, size2);
            }
        }
    }
}
