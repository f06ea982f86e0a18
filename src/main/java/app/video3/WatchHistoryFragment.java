/*
 * Loads a cached list off the main thread and shows it in a vertical RecyclerView through
 * WatchHistoryAdapter, with an empty view when there is nothing to show. onViewCreated builds the
 * views and starts the first load, onLoadFinished hands each result to the adapter, and events
 * start further loads.
 */
package app.video3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseFragment;

import java.util.List;

import app.event.EventHandler;
import app.event.WatchHistoryUpdatedEvent;
import app.model2.PlaybackFilter;
import app.util4.CommonUtils;

/**
 * Page 1 of the download preview: the watch history (newest first), one WatchHistoryAdapter row
 * per WatchItem. Reloads when the history changes.
 */
public class WatchHistoryFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;

    public RecyclerView recyclerView;
    public WatchHistoryAdapter adapter;
    public List items;
    public View emptyView;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_download_pre_layout;
    }

    @Override
    public final Object loadInBackground(Object obj) {
        // Whatever this returns must be a List, since onLoadFinished casts its result to one.
        return CommonUtils.loadCachedList(true);
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new WatchHistoryAdapter(this);
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.emptyView);
        // The page shares the download preview's layout; only the empty text differs.
        ((TextView) emptyView).setText(R.string.no_recent_history_tips);
        // Loading starts only after adapter and emptyView are assigned, because onLoadFinished
        // uses both.
        startLoad(null);
    }

    @Override
    public final void onLoadFinished(Object task, Object result) {
        items = (List) result;
        // The adapter holds the same list instance as the items field, not a copy.
        adapter.items = items;
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(CommonUtils.isEmptyCollection(items) ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onCustomEvent(Object event) {
        // Any other event type is ignored.
        if (event instanceof WatchHistoryUpdatedEvent) {
            startLoad(null);
        }
    }

    @EventHandler
    public void onMediaQueueChanged(PlaybackFilter filter) {
        // A queue change reloads only when the filter reports isNotNone.
        if (filter.isNotNone()) {
            startLoad(null);
        }
    }
}
