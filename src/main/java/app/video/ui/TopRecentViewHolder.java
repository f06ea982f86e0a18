/*
 * A header row that holds a horizontal nested RecyclerView of recent items, backed by its own
 * TopRecentAdapter built on the fragment's activity.
 */
package app.video.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;

import adapter.TopRecentAdapter;
import app.views.BaseViewHolder;

public final class TopRecentViewHolder extends BaseViewHolder {

    public final RecyclerView recyclerView;
    public final TopRecentAdapter adapter;
    public final VideoFolderFragment owner;

    public TopRecentViewHolder(VideoFolderFragment fragment, View view) {
        super(view);
        this.owner = fragment;
        this.recyclerView = view.findViewById(R.id.top_recent_list);
        int folderSetId = VideoFolderFragment.FOLDER_SET_ID;
        BActivity activity = fragment.activity;
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false means the items are not in
        // reverse order.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(activity, 0, false));
        BActivity activity2 = fragment.activity;
        this.adapter = new TopRecentAdapter(activity2);
        this.recyclerView.setAdapter(this.adapter);
    }
}
