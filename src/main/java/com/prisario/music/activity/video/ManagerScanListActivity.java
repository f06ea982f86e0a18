/*
 * Lists media sets in a single-column list in which each row shows the set's name and a button
 * that toggles whether the set is hidden. loadDataInBackgroundThread stores the list in the
 * mediaSets field, and onDataLoaded hands that field to the adapter and attaches the empty view. A
 * PlaybackFilter event reloads the list. Rows strike through hidden names, and the row button
 * flips the hidden flag and notifies PlayerController only when the e_2.F0 call returns true.
 */
package com.prisario.music.activity.video;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.music.view.decoration.DividerDecoration;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.DensityUtil;

import app.event.Subscribe;
import app.skin.ThemeManager;
import app.model2.PlaybackFilter;
import app.playback2.PlayerController;

import java.util.List;

public class ManagerScanListActivity extends BaseMediaActivity
{
    private MusicRecyclerView recyclerView;
    private List<MediaSet> mediaSets;
    private CustomToolbarLayout toolbarLayout;
    public MediaSetAdapter adapter;
    private View emptyView;

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState)
    {
        toolbarLayout = (CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setTitleById(this, R.string.manager_scan_list);
        recyclerView = (MusicRecyclerView) findViewById(R.id.recyclerview);
        emptyView = findViewById(R.id.layout_list_empty);
        ((TextView) findViewById(R.id.empty_text)).setText(getResources().getString(R.string.no_video_file_tips_main));
        ((ImageView) findViewById(R.id.empty_image)).setImageResource(R.drawable.vector_list_none);
        // A span count of 1 gives one column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // mediaSets is still null here, so the adapter starts empty; getItemCount returns 0 for
        // null.
        adapter = new MediaSetAdapter(mediaSets, this);
        // The divider is 1dp converted to pixels, drawn with the current theme's corner radius.
        recyclerView.addItemDecoration(new DividerDecoration(DensityUtil.dp2px(this, 1.0F), ThemeManager.getInstance().getCurrentTheme().getCornerRadius(), true));
        recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.layout_manager_scanlist_activity;
    }

    @Override
    public Object loadDataInBackgroundThread(Object extra)
    {
        // The list is kept in the field as well as returned, because onDataLoaded reads the field
        // and ignores its data argument.
        mediaSets = com.bumptech.glide.e_2.g0(1, 4, true);
        return mediaSets;
    }

    @Override
    public void onDataLoaded(Object extra, Object data)
    {
        adapter.updateData(mediaSets);
        // The empty view is attached on every load, after the adapter already holds the new list.
        recyclerView.setEmptyView(emptyView);
    }

    @Subscribe
    public void onDataChange(PlaybackFilter event)
    {
        // Any PlaybackFilter event re-runs the whole load.
        loadData();
    }

    public class MediaSetAdapter extends RecyclerView.Adapter<MediaSetViewHolder> {

        /**
         * The adapter's own reference, replaced as a whole by updateData; the activity's field is
         * not read again after construction.
         */
        private List<MediaSet> mediaSets;
        private Context context;

        public MediaSetAdapter(List<MediaSet> mediaSets, Context context) {
            this.mediaSets = mediaSets;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(MediaSetViewHolder holder, int position) {
            MediaSet mediaSet = mediaSets.get(position);
            holder.bind(mediaSet);
        }

        @Override
        public MediaSetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.layout_manager_scan_list_item, parent, false);
            MediaSetViewHolder mediaSetViewHolder = new MediaSetViewHolder(view);
            return mediaSetViewHolder;
        }

        public void updateData(List<MediaSet> mediaSets) {
            this.mediaSets = mediaSets;
            // Every row is rebound, since no per-item change is computed.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mediaSets == null ? 0 : mediaSets.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
    }

    public class MediaSetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        TextView hideView;

        /**
         * Reassigned on each bind so onClick acts on the set now shown after the holder is
         * recycled.
         */
        private MediaSet mediaSet;

        public MediaSetViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            hideView = itemView.findViewById(R.id.hide);
            hideView.setOnClickListener(this);
        }

        public void bind(MediaSet mediaSet) {
            this.mediaSet = mediaSet;
            if (mediaSet.isHidden()) {
                SpannableString spannableString = new SpannableString(mediaSet.getName());
                // The strike covers the whole name, from 0 to its length; SPAN_EXCLUSIVE_EXCLUSIVE
                // keeps text inserted at either edge unstyled.
                spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameView.setText(spannableString);
            } else {
                nameView.setText(mediaSet.getName());
            }

            // The label names the action: a hidden set offers show, a visible set offers hide.
            hideView.setText(mediaSet.isHidden() ? R.string.list_show : R.string.list_hide);

            ThemeManager.getInstance().apply(itemView);
            // Set after apply so this is the last color written: theme color for hidden sets,
            // normal text color otherwise.
            hideView.setTextColor(mediaSet.isHidden() ? ThemeManager.getInstance().getCurrentTheme().getThemeColor()
                : ThemeManager.getInstance().getCurrentTheme().getTextColor());
        }

        @Override
        public void onClick(View v) {
            // The local flag and the notification change only when F0 returns true; a false result
            // leaves the row unchanged.
            if (com.bumptech.glide.e_2.F0(mediaSet.getName(), mediaSet.isHidden())) {
                mediaSet.setHidden(!mediaSet.isHidden());
                PlayerController.getInstance().notifyStatusChanged();
            }
        }
    }

}
