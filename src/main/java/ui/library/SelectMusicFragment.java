/*
 * Shows a checkable music list and reports the chosen items to the hosting ActivitySelectMedia.
 * The view setup builds a music-mode SelectMediaAdapter and a placeholder for the empty state,
 * while the items arrive from outside through the adapter. Both the rows and the select-all icon
 * edit selectedItems, and each edit ends in refreshSelection. That method recomputes the
 * select-all icon, hands the list to the activity and updates its count. The sort icon opens a
 * sort menu anchored to itself.
 */
package ui.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.menu.SetSortMenu;
import app.skin.Theme;
import app.ui.placeholder.PlaceholderStateView;
import app.util3.AppUtils;
import app.util4.CommonUtils;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.video.ActivitySelectMedia;
import com.prisario.music.view.recycle.MusicRecyclerView;

import java.util.ArrayList;

public class SelectMusicFragment extends BaseFragment implements View.OnClickListener {
    public static final int defaultSort = 0;
    public ImageView selectAllImage;
    public LinearLayout layoutSelect;
    public PlaceholderStateView emptyHelper;
    public MusicRecyclerView recyclerView;
    public SelectMediaAdapter adapter;
    /**
     * Shared by reference: the rows add and remove items in it, and refreshSelection hands this
     * same list to the activity.
     */
    public final ArrayList selectedItems = new ArrayList();

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_select_media;
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater layoutInflater, Bundle bundle) {
        this.layoutSelect = (LinearLayout) view.findViewById(R.id.layout_select);
        this.selectAllImage = (ImageView) view.findViewById(R.id.selected_all_image);
        this.selectAllImage.setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.sort_image)).setOnClickListener(this);
        this.recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        this.recyclerView.setFastScrollEnabled(true);
        // Orientation 1 is vertical, and the list is not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, 1, false));
        this.adapter = new SelectMediaAdapter(this, layoutInflater);
        this.recyclerView.setAdapter(this.adapter);
        // Wraps the list so the placeholder inflated from the ViewStub can replace it when there
        // are no items; emptyImageRes sets the picture shown in the placeholder.
        this.emptyHelper = new PlaceholderStateView(this.recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        this.emptyHelper.emptyImageRes = R.drawable.vector_no_music;
    }

    @Override
    public boolean interpretTag(Theme theme, Object obj, View view) {
        if ("videoCheckBox".equals(obj)) {
            AppUtils.applyCheckBoxState(theme, obj, view);
            return true;
        } else if ("sortIcon".equals(obj)) {
            // The sort icon and the select-all text use one tint in light mode and another in dark
            // mode.
            CommonUtils.setImageTint((ImageView) view, theme.isLightMode() ? -10066330 : -1);
            // A circular ripple is added only when the icon has a click listener.
            if (view.hasOnClickListeners()) {
                view.setBackground(CommonUtils.createCircleRipple(0, theme.getRippleColor()));
            }
            return true;
        } else {
            if ("selectAll".equals(obj)) {
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextColor(theme.isLightMode() ? -10066330 : -1);
                }
                return true;
            }
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.selected_all_image) {
            boolean isSelected = this.selectAllImage.isSelected();
            ArrayList arrayList = this.selectedItems;
            // Select-all works as a toggle: when the icon shows everything selected, the selection
            // is cleared. Otherwise the selection is replaced by all adapter items, and clearing
            // first avoids duplicates of items that were already chosen. addAll copies the element
            // references, so later changes to the adapter's list do not alter the selection.
            if (isSelected) {
                arrayList.clear();
            } else {
                arrayList.clear();
                arrayList.addAll(this.adapter.items);
            }
            refreshSelection();
            // Full rebind so that every visible row's selector reflects the new selection.
            this.adapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.sort_image) {
            new SetSortMenu((BaseActivity) this.activity, new MediaSet(-1), true).show(view);
        }
    }

    public final void refreshSelection() {
        // Compares by size only: 3 selected out of 3 items marks the icon selected, while 0 out of
        // 0 does not, because an empty selection never counts.
        this.selectAllImage.setSelected(!CommonUtils.isEmptyCollection(this.selectedItems) && CommonUtils.sizeOf(this.selectedItems) == CommonUtils.sizeOf(this.adapter.getItems()));
        // Requires the host activity to be an ActivitySelectMedia; any other host makes this cast
        // throw.
        ActivitySelectMedia activitySelectVideo = (ActivitySelectMedia) this.activity;
        activitySelectVideo.selectedVideo = this.selectedItems;
        activitySelectVideo.updateSelectedCount();
    }
}
