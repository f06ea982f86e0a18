/*
 * Shows the videos of one clean group, chosen by the intent's "type" extra, and lets the user
 * select them and delete them. The group is fetched from CleanManager off the main thread and
 * copied into a VideoListAdapter. The selection lives in adapter.selectedItems, and updateStatus
 * turns it into the toolbar title and icon, the allSelected flag, the bottom bar's count and size,
 * and the menu state. Deletions come back as ItemListHolder events that remove the rows. The
 * activity finishes whenever the list is empty.
 */
package com.prisario.music.activity.clean;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.placeholder.PlaceholderStateView;

import app.skin.Theme;
import app.skin.ThemeManager;

import app.model.ItemListHolder;

import app.caldetor.CleanGroup;
import app.caldetor.CleanManager;
import app.caldetor.VideoListAdapter;

import com.bumptech.glide.e_2;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.view.commen.CustomToolbarLayout;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.recycle.MusicRecyclerView;

import app.util4.CommonUtils;
import app.util4.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import app.util2.AppUtils;

public class BaseCleanVideoActivity extends BaseActivity implements View.OnClickListener {

    public CustomToolbarLayout toolbarLayout;
    public MusicRecyclerView recyclerView;
    public PlaceholderStateView listEmptyHelper;
    /**
     * 0 selects the large-video title; any other value selects the watched-video title. The value
     * is also passed to CleanManager to pick the group.
     */
    public int cleanType;
    /**
     * Recomputed by updateStatus. onClick uses it to toggle select-all, and onCreateOptionsMenu
     * uses it as the menu button's selected state.
     */
    public boolean allSelected;
    public static final int defaultType = 0;
    public VideoListAdapter adapter;
    public CleanGroup cleanData;
    /**
     * Visible exactly when the selection is non-empty; onHandleBackPressed uses that visibility to
     * detect a selection.
     */
    public ConstraintLayout bottomLayout;
    public TextView fileCountView;
    public TextView fileSizeView;

    @Override
    public final boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        if (getIntent() != null) {
            cleanType = getIntent().getIntExtra("type", defaultType);
        }
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        if ("filter_background".equals(tag)) {
            view.setBackgroundColor(theme.isLightMode() ? 0x0D000000 : 0x0DFFFFFF);
            return true;
        } else if ("themeDrawable".equals(tag)) {
            float pxValue = DensityUtils.dpToPx(this, 20.0F);
            // Eight values give an x and a y radius for each of the four corners, so every corner
            // is rounded by 20dp.
            float[] outerR = new float[]{pxValue, pxValue, pxValue, pxValue, pxValue, pxValue, pxValue, pxValue};
            RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
            shapeDrawable.getPaint().setColor(theme.getAccentColor());
            view.setBackground(shapeDrawable);
            return true;
        } else if ("videoCheckBox".equals(tag)) {
            app.util3.AppUtils.applyCheckBoxState(theme, tag, view);
            return true;
        }
        return false;
    }

    /**
     * Must run after every change to the selection. For example, selecting 3 of 3 items shows the
     * close icon and the title select_medias with 3, sets allSelected to true and shows the bottom
     * bar. With 0 selected it shows the back icon and the type title and hides the bar.
     */
    public final void updateStatus() {

        int selectedCount = CommonUtils.sizeOf(adapter.selectedItems);

        if (selectedCount == 0) {
            toolbarLayout.getToolbar().setNavigationIcon(R.drawable.vector_menu_back);
            int resId = cleanType == 0 ? R.string.video_large : R.string.video_watched;
            toolbarLayout.setTitle(getResources().getString(resId));
        } else {
            toolbarLayout.getToolbar().setNavigationIcon(R.drawable.video_close);

            toolbarLayout.setTitle(getResources().getString(R.string.select_medias, selectedCount));
        }
        // The count must be greater than zero, so an empty list with nothing selected does not
        // count as all selected.
        allSelected = selectedCount > 0 && selectedCount == CommonUtils.sizeOf(adapter.items);
        bottomLayout.setVisibility(selectedCount > 0 ? View.VISIBLE : View.GONE);
        fileCountView.setText(getResources().getString(R.string.video_dulpicete_file_count, selectedCount));

        long totalSize = 0L;
        // Sums the fileSize of the selected items for the size text.
        for (MediaItem item : (List<MediaItem>) adapter.selectedItems) {
            totalSize += item.fileSize;
        }
        fileSizeView.setText(getResources().getString(R.string.video_dulpicete_file_size,
                app.thread.CommonUtils.formatFileSize(totalSize)));

        // Rebuilds the menu, so the multi-select button picks up the new allSelected value.
        invalidateOptionsMenu();

    }

    @Override
    public final boolean onHandleBackPressed() {
        if (bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE) {
            adapter.selectedItems.clear();
            adapter.notifyDataSetChanged();
            updateStatus();
            return true;
        }
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_base_clean_layout;
    }

    @Override
    public final void bindView(View inflateView, Bundle savedInstanceState) {
        toolbarLayout = inflateView.findViewById(R.id.custom_toolbar_layout);
        int resId = cleanType == 0 ? R.string.video_large : R.string.video_watched;
        toolbarLayout.initToolbar(this, getString(resId));
        recyclerView = findViewById(R.id.recyclerview);

        listEmptyHelper = new PlaceholderStateView(recyclerView, (ViewStub) findViewById(R.id.layout_list_empty));
        listEmptyHelper.emptyImageRes = R.drawable.vector_no_video;
        listEmptyHelper.emptyMessage = getString(R.string.no_video_file_tips_main);

        bottomLayout = findViewById(R.id.bottom_layout);
        fileCountView = findViewById(R.id.file_count);
        fileSizeView = findViewById(R.id.file_size);

        findViewById(R.id.delete).setOnClickListener(this);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoListAdapter(this, getLayoutInflater());
        recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    public final Object loadDataInBackgroundThread(Object data) {
        CleanGroup group = CleanManager.getInstance().getGroupByType(cleanType);
        return group;
    }

    @Override
    public final void onDataLoaded(Object data, Object object) {
        cleanData = (CleanGroup) object;
        // A missing or empty group shows the empty view and closes the screen.
        if (cleanData == null || CommonUtils.isEmptyCollection(cleanData.items)) {
            listEmptyHelper.showEmpty();
            finish();
        } else {
            // A copy, so removals in onCustomEvent change only the adapter's list and not the
            // group's.
            List<MediaItem> itemList = new ArrayList<>();
            itemList.addAll(cleanData.items);
            adapter.items = itemList;
            adapter.notifyDataSetChanged();
            listEmptyHelper.hideEmpty();
        }
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first stops repeated invalidateOptionsMenu calls from adding duplicate items.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_activity_base_clean_select, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_mult_select);
        View rv = menuItem.getActionView();
        View ll = rv.findViewById(R.id.multi_select);
        ll.setOnClickListener(this);
        ll.setSelected(this.allSelected);
        // Themes the action view through interpretTag.
        ThemeManager.getInstance().applyWithInterpreter(menuItem.getActionView(), this);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.multi_select) {
            // Clearing first makes this a toggle: if everything was selected, the selection stays
            // empty; otherwise it becomes every item.
            adapter.selectedItems.clear();
            if (!allSelected) adapter.selectedItems.addAll(adapter.items);
            updateStatus();
            adapter.notifyDataSetChanged();
        } else if (id == R.id.delete) {
            // Repeated taps inside the throttle window are ignored.
            if (!AppUtils.isThrottleElapsed()) return;
            // A copy: the selection is cleared when the files are gone, while the rows are still
            // being removed from the media table with this list.
            e_2.n0(this, new ArrayList<>(adapter.selectedItems));
        }
    }

    @Override
    public final void onCustomEvent(Object event) {
        if (event instanceof ItemListHolder) {
            ItemListHolder dataSource = (ItemListHolder) event;
            List<MediaItem> items = dataSource.items;
            List<MediaItem> source = adapter.items;
            // Drops the deleted items, then clears the selection and refreshes the status. The
            // screen finishes once nothing is left.
            source.removeAll(items);
            adapter.selectedItems.clear();
            adapter.items = source;
            adapter.notifyDataSetChanged();
            updateStatus();
            if (CommonUtils.isEmptyCollection(adapter.items)) finish();
        }
    }


}
