/*
 * Feeds the saved search tags to the fragment's flex-wrapped RecyclerView. Each bind copies a
 * SearchInfo into its holder and shows its name. The delete icon is visible only while the
 * fragment is in edit mode. The bind then re-runs the theme with the holder as interpreter, so the
 * chip background also follows edit mode.
 */
package ui.library;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.skin.ThemeManager;
import app.util4.CommonUtils;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.SearchInfo;

import java.util.List;

public final class SearchTagAdapter extends RecyclerView.Adapter {

    public final SearchTagFragment fragment;
    /**
     * Stays null until SearchTagFragment.onLoadFinished assigns the loaded list; the fragment
     * later inserts into and removes from this same list in place.
     */
    public List items;

    public SearchTagAdapter(SearchTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return CommonUtils.sizeOf(items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchTagViewHolder tagHolder = (SearchTagViewHolder) holder;
        tagHolder.searchInfo = (SearchInfo) items.get(position);
        String string = tagHolder.searchInfo.name;
        tagHolder.nameView.setText(string);
        // Edit mode is read from the fragment on each bind, which is why the fragment and holders
        // call notifyDataSetChanged whenever they toggle it.
        boolean editMode = tagHolder.fragment.editMode;
        View view = tagHolder.deleteView;
        if (editMode) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        ThemeManager instance = ThemeManager.getInstance();
        View itemView = tagHolder.itemView;
        // Passing the holder as interpreter lets its interpretTag restyle the itemBackground tag
        // for the current mode.
        instance.applyWithInterpreter(itemView, tagHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        SearchTagFragment fragment = this.fragment;
        View inflate = LayoutInflater.from(fragment.activity).inflate(R.layout.item_search_tag_layout, viewGroup, false);
        return new SearchTagViewHolder(fragment, inflate);
    }
}
