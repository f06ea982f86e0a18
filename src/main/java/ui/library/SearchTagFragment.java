/*
 * Shows the recent search tags as wrapping chips, which are loaded from the media database and
 * then kept in step with events. A long press on a chip enters edit mode, and a tap on the root
 * container leaves it; both are followed by a full rebind because rows read the flag while
 * binding. New searches arrive as SearchInfoWrapper events and are placed at the front. Removals
 * arrive as SearchInfoPosition events, where position 0 clears everything and position 1 removes
 * one tag. The title row is hidden whenever the list becomes empty.
 */
package ui.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.CommonDialog;
import app.media.db.MediaDbManager;
import app.localdata.LocalDataQuery;
import app.model.SearchInfoPosition;
import app.model.SearchInfoWrapper;
import app.skin.Theme;
import app.util4.CommonUtils;

import com.elift.hdplayer.R;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.prisario.mediaplayer.entity.SearchInfo;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;

import dialog.SelectedMedia;

import java.util.List;

public class SearchTagFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shared state: the adapter reads it when binding, and each view holder reads it on click and
     * sets it on long press.
     */
    public boolean editMode = false;
    public static final int initialCount = 0;
    public SearchTagAdapter adapter;
    public RecyclerView recyclerView;
    public View titleContainer;

    @Override
    public final int getLayoutId() {
        return R.layout.layout_fragment_search_tag;
    }

    @Override
    public final Object loadInBackground(Object obj) {
        // The transaction's target carries the tag list; a null target is passed on as null.
        Object result = MediaDbManager.getInstance().runInTransaction(new LocalDataQuery(2)).target;
        if (result != null) {
            return (List) result;
        }
        return null;
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater layoutInflater, Bundle bundle) {
        view.findViewById(R.id.root_container).setOnClickListener(this);
        this.titleContainer = view.findViewById(R.id.title_container);
        ((AppCompatImageView) view.findViewById(R.id.delete_all)).setOnClickListener(this);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Row direction with wrapping and start-aligned content lets chips of different widths
        // flow onto as many lines as they need.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this.activity);
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(1);
        flexboxLayoutManager.setJustifyContent(0);
        this.recyclerView.setLayoutManager(flexboxLayoutManager);
        this.adapter = new SearchTagAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
        // The adapter must exist before loading starts, since onLoadFinished writes the result
        // into it.
        startLoad(null);
    }

    @Override
    public final void onLoadFinished(Object obj, Object obj2) {
        List list = (List) obj2;
        // A null or empty list hides the title row; any tags show it.
        this.titleContainer.setVisibility(!CommonUtils.isEmptyCollection(list) ? View.VISIBLE : View.GONE);
        SearchTagAdapter searchTagAdapter = this.adapter;
        // The loaded list itself becomes the adapter's backing list, so the inserts and removals
        // in onCustomEvent change it directly.
        searchTagAdapter.items = list;
        searchTagAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean interpretTag(Theme theme, Object obj, View view) {
        // Reports iconColor as handled without touching the view; every other tag returns false.
        if ("iconColor".equals(obj)) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the root container leaves edit mode; outside edit mode such a tap does nothing.
        // Delete-all only opens a CommonDialog here, and the list itself is cleared only by the
        // position 0 event handled in onCustomEvent.
        if (id != R.id.delete_all) {
            if (id == R.id.root_container && this.editMode) {
                this.editMode = false;
                this.adapter.notifyDataSetChanged();
            }
        } else {
            CommonDialog.newInstance(7, new SelectedMedia()).show(((BaseActivity) this.activity).getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onCustomEvent(Object obj) {
        if (obj instanceof SearchInfoWrapper) {
            SearchInfo searchInfo = ((SearchInfoWrapper) obj).info;
            SearchTagAdapter searchTagAdapter = this.adapter;
            // New searches go to index 0 so the newest tag is shown first; this needs items to be
            // non-null, that is, the load must have finished.
            searchTagAdapter.items.add(0, searchInfo);
            searchTagAdapter.notifyItemInserted(0);
            // After an insert the count is at least 1, so this branch always shows the title row
            // again.
            if (this.adapter.getItemCount() > 0) {
                this.titleContainer.setVisibility(View.VISIBLE);
            }
        } else if (obj instanceof SearchInfoPosition) {
            SearchInfoPosition searchInfoPosition = (SearchInfoPosition) obj;
            int position = searchInfoPosition.position;
            // Position 0 means the whole history was cleared: every tag is dropped, edit mode ends
            // and the title row is hidden.
            if (position == 0) {
                this.titleContainer.setVisibility(View.GONE);
                this.editMode = false;
                SearchTagAdapter searchTagAdapter = this.adapter;
                searchTagAdapter.items.clear();
                searchTagAdapter.notifyDataSetChanged();
            } else if (position == 1) {
                SearchTagAdapter searchTagAdapter = this.adapter;
                // Position 1 removes one tag found with List.indexOf. A tag that is not in the
                // list gives -1 and nothing is removed. For example, a match at index 2 removes
                // that chip and animates only it with notifyItemRemoved(2).
                int index = searchTagAdapter.items.indexOf(searchInfoPosition.info);
                if (index >= 0 && index < searchTagAdapter.items.size()) {
                    searchTagAdapter.items.remove(index);
                    searchTagAdapter.notifyItemRemoved(index);
                }
                // Removing the last tag also ends edit mode, so the next tag that is added appears
                // in normal mode.
                if (this.adapter.getItemCount() == 0) {
                    this.titleContainer.setVisibility(View.GONE);
                    this.editMode = false;
                }
            }
        }
    }
}
