/*
 * Lets the user pick video folders and hide or delete them together. The folder list loads in the
 * background and fills a RecyclerView whose rows add or remove folders in selectedFolders; that
 * list holds the selection and is read by rows as they bind, by the toolbar title and select-all
 * button, and by the hide and delete actions. A folder handed over through MediaDataSource2 starts
 * pre-selected. A PlaybackFilter event whose isNotNone() is true reloads the folders, and an empty
 * result closes the screen.
 */
package com.prisario.music.activity.video;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import app.views.BaseViewHolder;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.AndroidUtil;
import com.lb.library.CollectionUtil;
import com.lb.library.ToastUtil;

import app.event.Subscribe;
import app.dialog.CommonDialog;
import app.dialog.HideVideoListDialog;
import app.model2.PlaybackFilter;
import app.schedule.AppHelper;
import app.util2.AppUtils;
import app.util2.ObjectStore;
import app.video.overlay.MediaDataSource2;
import dialog.SelectedMedia;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class VideoFolderEditActivity extends BaseMediaActivity implements View.OnClickListener {
    /** The only mode of this screen; callers name it before they start it. */
    public static final int DEFAULT_MODE = 0;
    private CustomToolbarLayout toolbarLayout;
    private FolderAdapter adapter;
    private ImageView selectAllButton;
    /**
     * Folders in the order picked; rows test membership with contains, so the selection depends on
     * MediaSet equality.
     */
    private ArrayList<MediaSet> selectedFolders = new ArrayList<>();

    public static void start(Context context) {
        AndroidUtil.start(context, VideoFolderEditActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_folder_edit;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.showBackToolbar(this, getString(R.string.dlg_edit));
        // The hide, delete and select-all icons come from a separate layout added to the end of
        // the toolbar; the activity's findViewById finds them because that view is now inside this
        // activity's view tree.
        View titleView = getLayoutInflater().inflate(R.layout.layout_video_folder_edit_title, null);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        toolbarLayout.getToolbar().addView(titleView, params);
        selectAllButton = titleView.findViewById(R.id.iv_title_select);
        findViewById(R.id.iv_title_hide).setOnClickListener(this);
        findViewById(R.id.iv_title_delete).setOnClickListener(this);
        findViewById(R.id.iv_title_select).setOnClickListener(this);
        selectAllButton.setOnClickListener(this);

        MusicRecyclerView videoRecyclerView = (MusicRecyclerView) findViewById(R.id.video_list_recyclerview);
        adapter = new FolderAdapter(getLayoutInflater());
        videoRecyclerView.setAdapter(adapter);
        videoRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The theme is applied to the added title view directly.
        ThemeManager.getInstance().apply(titleView);
        // A folder long-pressed in the folder list comes pre-selected through MediaDataSource2.
        if (MediaDataSource2.getInstance().active) {
            selectedFolders.addAll((List) MediaDataSource2.getInstance().extra);
            MediaDataSource2.getInstance().reset();
        }
        // Loading starts after the pre-selection is copied, so the first updateSelectionState in
        // onDataLoaded already counts it.
        loadData();
    }

    /**
     * Empties the selection and rebinds every row so their marks clear; does nothing before the
     * adapter exists, and leaves the title and select-all button as they were.
     */
    public void clearSelection() {
        if (adapter != null) {
            selectedFolders.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public void updateSelectionState() {
        int selectedSize = selectedFolders.size();
        // Select-all shows as selected only when the selection size equals the row count; for
        // example, 2 of 5 shows it unselected with the title "2 / 5".
        if (selectedSize == adapter.getItemCount()) {
            selectAllButton.setSelected(true);
            selectAllButton.setImageResource(R.drawable.vector_folder_select);
        } else {
            selectAllButton.setSelected(false);
            selectAllButton.setImageResource(R.drawable.vector_folder_unselect);
        }
        toolbarLayout.setTitle(selectedSize + " / " + adapter.getItemCount());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_hide:
                if (selectedFolders.size() > 0) {
                    // The hide dialog reads the sets from ObjectStore under "data".
                    ObjectStore.put(new ArrayList<>(selectedFolders), "data");
                    new HideVideoListDialog().show(getSupportFragmentManager(), "DialogFolderHideFromList");
                } else {
                    ToastUtil.show(this, R.string.select_videos_is_blank);
                }
                break;
            case R.id.iv_title_delete:
                if (selectedFolders.size() > 0) {
                    // A copy is passed because collecting runs on another thread while taps may
                    // still change the selection.
                    deleteFolders(new ArrayList<>(selectedFolders));
                } else {
                    ToastUtil.show(this, R.string.select_videos_is_blank);
                }
                break;
            case R.id.iv_title_select:
                // The selection is cleared first: if select-all was on, nothing remains selected,
                // otherwise every loaded folder is added, so 1 of 3 chosen becomes "3 / 3".
                selectedFolders.clear();
                if (selectAllButton.isSelected()) {
                    selectAllButton.setSelected(false);
                } else if (adapter.getItemCount() > 0) {
                    selectAllButton.setSelected(true);
                    selectedFolders.addAll(adapter.folders);
                }
                updateSelectionState();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Gathers the videos of the folders on the IO executor, then asks to delete them all.
     */
    private void deleteFolders(final ArrayList<MediaSet> folders) {
        AppHelper.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Collecting the sets' items runs off the main thread; the dialog is shown back on
                // it through runOnUiThread, because fragment transactions need the main thread,
                // and it is the same type 1 CommonDialog that VideoEditActivity uses for deleting.
                final ArrayList items = AppUtils.collectSetItems(folders);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SelectedMedia selectedMedia = new SelectedMedia();
                        selectedMedia.list = items;
                        CommonDialog.newInstance(1, selectedMedia).show(getSupportFragmentManager(), null);
                    }
                });
            }
        });
    }

    @Subscribe
    public void onVideoListChanged(PlaybackFilter event) {
        // Reloads only for events whose isNotNone() is true.
        if (event.isNotNone()) {
            loadData();
        }
    }

    @Override
    public Object loadDataInBackgroundThread(Object extra) {
        // Runs on a background thread; the result reaches onDataLoaded, which treats it as a list
        // of folder sets.
        return com.bumptech.glide.e_2.g0(1, -6, true);
    }

    @Override
    public void onDataLoaded(Object extra, Object data) {
        List<MediaSet> folders = (List) data;
        // With no folders the screen is closed through onBackPressed.
        if (CollectionUtil.size(folders) == 0) {
            onBackPressed();
        }
        if (adapter != null) {
            adapter.setFolders(folders);
            updateSelectionState();
        }
    }

    /**
     * Row for one folder: bind copies the selection state from selectedFolders, and a tap flips
     * both the checkmark and the list entry, then refreshes the title and select-all button
     * without rebinding other rows.
     */
    private class FolderViewHolder extends BaseViewHolder implements View.OnClickListener, TagInterpreter {
        ImageView iconView;
        TextView nameView;
        TextView countView;
        ImageView selectView;
        private MediaSet folder;

        public FolderViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_folder_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            countView = (TextView) itemView.findViewById(R.id.tv_num);
            selectView = (ImageView) itemView.findViewById(R.id.iv_select);
            itemView.setOnClickListener(this);
        }

        public void bind(MediaSet folder) {
            this.folder = folder;
            nameView.setText(folder.getName());
            // A count of 1 reads "1  video" and any other count reads "N  videos".
            countView.setText(folder.getCount() == 1 ? (folder.getCount() + "  video") : (folder.getCount() + "  videos"));
            selectView.setSelected(selectedFolders.contains(folder));
            AppUtils.clearAndSetImage(iconView, com.bumptech.glide.c_2.L());
            ThemeManager.getInstance().applyWithInterpreter(itemView, this);
        }

        @Override
        public boolean interpretTag(Theme theme, Object tag, View view) {
            return ThemeManager.getInstance().interpretDefaultTag(theme, tag, view);
        }

        @Override
        public void onClick(View view) {
            // The checkmark decides whether the folder is removed or added, so it must match
            // selectedFolders, which bind makes sure of.
            if (selectView.isSelected()) {
                selectView.setSelected(false);
                selectedFolders.remove(folder);
            } else {
                selectView.setSelected(true);
                selectedFolders.add(folder);
            }
            updateSelectionState();
        }
    }

    /**
     * Adapter over the loaded folder list; the activity reads its folders field directly when
     * select-all copies every folder.
     */
    private class FolderAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private List<MediaSet> folders;
        private LayoutInflater inflater;

        public FolderAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            ((FolderViewHolder) holder).bind(folders.get(position));
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderViewHolder(inflater.inflate(R.layout.layout_video_folder_list_select_item, parent, false));
        }

        public void setFolders(List<MediaSet> folders) {
            this.folders = folders;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Each row's id is its position in the current list.
            return position;
        }

        @Override
        public int getItemCount() {
            // A null or empty list counts as zero rows, so the count is safe to read before any
            // data arrives.
            return folders == null || folders.isEmpty() ? 0 : CollectionUtil.size(folders);
        }
    }

}
