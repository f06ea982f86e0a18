/*
 * Lists media items for the user to pick and tracks the selection. The arguments give a source
 * set, a playlist set and a starting filter. loadInBackground queries both sets and finds the
 * source items absent from the playlist set; onLoadFinished stores the results; filterItems
 * narrows the list by title and passes it to the adapter through refreshList. Every selection
 * change goes through updateSelectAllState, which either passes the list to an ActivitySelectMedia
 * host or copies it into PlaylistManager and posts SelectChangedEvent. interpretTag supplies theme
 * styling for the check boxes and the sort icon.
 */
package ui.library;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.video.ActivitySelectMedia;
import com.prisario.music.view.recycle.MusicRecyclerView;

import app.common.BaseSingleDbQuery;
import app.dialog.VideoMenuDialog;
import app.image.ThemeItem;
import app.model.SelectChangedEvent;
import app.model.SyncSelectEvent;
import app.model2.PlaybackFilter;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.tasks.ColorMath;
import app.ui.PlaylistManager;
import app.ui.placeholder.PlaceholderStateView;
import app.util4.CommonUtils;

import app.event.EventBus;

import app.event.EventHandler;

import drawable.DrawableTint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectMediaFragment extends BaseFragment implements View.OnClickListener {

    public View rootView;
    public ImageView selectAllImage;
    public MusicRecyclerView recyclerView;
    public PlaceholderStateView emptyStateView;
    public LinearLayout selectLayout;
    public SelectMediaAdapter adapter;
    public ImageView sortImage;
    public MediaSet mediaSet;
    public MediaSet playlistSet;
    /**
     * Items the user has ticked; select-all compares its size with the adapter's list.
     */
    public final ArrayList selectedItems = new ArrayList();
    public List<MediaItem> items = new ArrayList<>();
    /**
     * A reused buffer for filter matches. After a non-empty filter the adapter holds this same
     * list, so clearing it also empties what the adapter sees until refreshList runs again.
     */
    public final ArrayList filteredItems = new ArrayList();
    public String editString = "";
    public final ArrayList playlistItems = new ArrayList();
    /**
     * Source items missing from the playlist set, worked out during the background load. The
     * select-all button is enabled only when this list is non-empty.
     */
    public List<MediaItem> addableItems = new ArrayList();

    /**
     * The bundle keys set, playlistset and editString are the ones onViewCreated reads back.
     */
    public static SelectMediaFragment newInstance(MediaSet set, MediaSet mediaSet, String str) {
        SelectMediaFragment selectAudioFragment = new SelectMediaFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("set", set);
        bundle.putParcelable("playlistset", mediaSet);
        bundle.putString("editString", str);
        selectAudioFragment.setArguments(bundle);
        return selectAudioFragment;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_select_media;
    }

    @Override
    public final Object loadInBackground(Object obj) {
        SelectMediaData selectAudioData = new SelectMediaData();
        MediaSet mediaSet = this.mediaSet;
        // The source set is queried directly only when its id is at most 0 and not -14. Otherwise,
        // or when it is null, the query uses new MediaSet(-1).
        if (mediaSet != null && mediaSet.mediaSetId <= 0 && mediaSet.mediaSetId != -14) {
            selectAudioData.musicItems = com.bumptech.glide.e_2.d0(1, mediaSet, true);
        } else {
            selectAudioData.musicItems = com.bumptech.glide.e_2.d0(1, new MediaSet(-1), true);
        }
        MediaSet playlistSet = this.playlistSet;
        // The playlist set is queried unless it is null or has id -14; in those cases it counts as
        // empty.
        if (playlistSet != null && playlistSet.mediaSetId != -14) {
            selectAudioData.videoItems = com.bumptech.glide.e_2.d0(1, playlistSet, false);
        } else {
            selectAudioData.videoItems = new ArrayList();
        }
        // This is computed from both query results before they are returned, so onLoadFinished can
        // read it when it runs.
        this.addableItems = addableItems(selectAudioData.musicItems, selectAudioData.videoItems);
        return selectAudioData;
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater layoutInflater, Bundle bundle) {
        if (getArguments() != null) {
            this.mediaSet = (MediaSet) getArguments().getParcelable("set");
            this.playlistSet = (MediaSet) getArguments().getParcelable("playlistset");
            this.editString = getArguments().getString("editString");
        }
        // A page restored with its screen takes back the selection the screen kept.
        if (bundle != null && !(this.activity instanceof ActivitySelectMedia)) {
            this.selectedItems.addAll(PlaylistManager.getInstance().items);
        }
        this.rootView = view;
        this.selectLayout = (LinearLayout) view.findViewById(R.id.layout_select);
        this.selectAllImage = (ImageView) view.findViewById(R.id.selected_all_image);
        this.sortImage = (ImageView) view.findViewById(R.id.sort_image);
        this.recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        // The select bar and its click handlers are set up only when both sets were given.
        if (this.mediaSet == null || this.playlistSet == null) {
            this.selectLayout.setVisibility(View.GONE);
        } else {
            this.selectAllImage.setOnClickListener(this);
            this.sortImage.setOnClickListener(this);
        }
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setFastScrollEnabled(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, 1, false));
        this.adapter = new SelectMediaAdapter(this, layoutInflater);
        this.recyclerView.setAdapter(this.adapter);
        this.emptyStateView = new PlaceholderStateView(this.recyclerView, (ViewStub) view.findViewById(R.id.layout_list_empty));
        this.emptyStateView.emptyMessage = ((BaseActivity) activity).getString(R.string.no_video_file_tips_main);
        this.emptyStateView.emptyImageRes = R.drawable.vector_no_video;
        // Loading starts last because its result reaches refreshList, which needs the adapter and
        // empty view built above.
        startLoad(null);
    }

    @Override
    public final void onLoadFinished(Object obj, Object obj2) {
        SelectMediaData selectAudioData = (SelectMediaData) obj2;
        this.items = selectAudioData.musicItems;
        this.playlistItems.clear();
        this.playlistItems.addAll(selectAudioData.videoItems);
        // When the host is ActivitySelectMedia, the new items are stored but not pushed to the
        // adapter here.
        if (!(this.activity instanceof ActivitySelectMedia)) {
            filterItems(this.editString);
        }
        // Select-all is enabled only when at least one loaded source item is absent from the
        // playlist set.
        this.selectAllImage.setEnabled(
                CommonUtils.sizeOf(this.addableItems) > 0);
    }


    /**
     * Matching is a case-insensitive substring test on displayName, and items with a null name
     * never match. An empty or null query shows the full list. For example, the query ab keeps My
     * ABC and drops Track 1.
     */
    public final void filterItems(String str) {
        this.editString = str;
        this.filteredItems.clear();
        int index = 0;
        if (TextUtils.isEmpty(str)) {
            refreshList("", this.items);
            return;
        }
        while (index < this.items.size()) {
            MediaItem mediaItem =

                    this.items.get(index);
            if (mediaItem.displayName != null && mediaItem.displayName.toLowerCase().contains(this.editString.toLowerCase())) {
                this.filteredItems.add(mediaItem);
            }
            index++;
        }
        refreshList(this.editString, this.filteredItems);
    }

    /**
     * Select-all shows as selected only when something is selected and the selected count equals
     * the adapter's count; only sizes are compared. For example, 3 of 3 selected gives true, while
     * 0 of 0 gives false.
     */
    public final void updateSelectAllState() {
        this.selectAllImage.setSelected(!CommonUtils.isEmptyCollection(this.selectedItems) &&
                CommonUtils.sizeOf(this.selectedItems) == CommonUtils.sizeOf(this.adapter.getItems()));
        if (this.activity instanceof ActivitySelectMedia) {
            ActivitySelectMedia activitySelectAudio = (ActivitySelectMedia) this.activity;
            activitySelectAudio.selectedAudio = this.selectedItems;
            activitySelectAudio.updateSelectedCount();
            return;
        }
        // Outside ActivitySelectMedia, the shared PlaylistManager list is replaced with a copy of
        // the selection, and SelectChangedEvent is posted.
        PlaylistManager.getInstance().items.clear();
        PlaylistManager.getInstance().items.addAll(this.selectedItems);
        this.selectedItems.size();
        EventBus.getInstance().post(new SelectChangedEvent());
    }

    @EventHandler
    public void sycSelectChange(SyncSelectEvent selectUpdateEvent) {
        throw null;
    }

    /**
     * Gives the adapter the list and the highlight keyword and redraws it. The empty view and
     * select-all state then follow the adapter's new count.
     */
    public final void refreshList(String str, List list) {
        if (this.adapter != null) {
            switch (this.adapter.mode) {
                case 0:
                    this.adapter.items = list;
                    this.adapter.keyword = str;
                    this.adapter.notifyDataSetChanged();
                    break;
                default:
                    this.adapter.items = list;
                    this.adapter.keyword = str;
                    this.adapter.notifyDataSetChanged();
                    break;
            }
            if (this.adapter.count() > 0) {
                this.emptyStateView.hideEmpty();
            } else {
                this.emptyStateView.showEmpty();
            }
            updateSelectAllState();
        }
        // The select bar is shown only when both sets exist and the list is non-empty.
        if (this.selectLayout != null && this.mediaSet != null && this.playlistSet != null) {

            this.selectLayout.setVisibility(
                    CommonUtils.isEmptyCollection(list) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final boolean interpretTag(Theme theme, Object obj, View view) {
        if ("videoCheckBox".equals(obj)) {
            Drawable noneDrawable = ColorMath.loadDrawable(view.getContext(),
                    android.support.v4.media.b_2.w() ? R.drawable.vector_checked_none_gray : R.drawable.vector_checked_none);
            Drawable backgroundDrawable = ColorMath.loadDrawable(view.getContext(), R.drawable.vector_checked_bg);
            if (backgroundDrawable != null) {
                DrawableTint.applyTint(backgroundDrawable, ColorStateList.valueOf(theme.getAccentColor()));
            }
            Drawable bitmapWrapper = ColorMath.loadDrawable(view.getContext(), R.drawable.vector_checked);
            Drawable[] layerDrawable = new Drawable[2];
            layerDrawable[0] = backgroundDrawable;
            layerDrawable[1] = bitmapWrapper;
            LayerDrawable layerDrawable2 = new LayerDrawable(layerDrawable);
            // A StateListDrawable uses the first state that matches. So the selected-and-enabled
            // layer, an accent-tinted background under the check mark, must be added before the
            // empty state set, which matches any state.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(BaseSingleDbQuery.stateSelectedEnabled, layerDrawable2);
            stateListDrawable.addState(BaseSingleDbQuery.emptyStateSet, noneDrawable);
            ((ImageView) view).setImageDrawable(stateListDrawable);
            // A ripple background is added only to views that already have a click listener.
            if (view.hasOnClickListeners()) {
                view.setBackground(CommonUtils.createCircleRipple(0, theme.getRippleColor()));
            }
            return true;
        } else if ("videoSelectBox".equals(obj)) {
            if (view instanceof ImageView) {
                ImageView imageView =  (ImageView) view;
                // The tint list maps view states to the theme's text, accent and selected-overlay
                // colours.
                ImageViewCompat.setImageTintList(imageView, BaseSingleDbQuery.buildThreeStateColorList(((ThemeItem) theme).getTextColor(), theme.getAccentColor(), theme.getSelectedOverlay()));
            }
            return true;
        } else if (!"sortIcon".equals(obj)) {
            return false;
        } else {
            // The sort icon's tint is chosen by whether the theme is in light mode.
            CommonUtils.setImageTint((ImageView) view, theme.isLightMode() ? -10066330 : -1);
            if (view.hasOnClickListeners()) {
               view.setBackground(CommonUtils.createCircleRipple(0, theme.getRippleColor()));
            }
            return true;
        }
    }


    @Override
    public final void onClick(View view) {
        // Clicks do nothing while the adapter list is empty.
        if (CommonUtils.sizeOf(this.adapter.getItems()) != 0) {
            if (view.getId() == R.id.selected_all_image) {
                // Select-all toggles. If it is already selected, the selection is cleared;
                // otherwise it becomes exactly the adapter's current items, which after filtering
                // are only the matches.
                if (this.selectAllImage.isSelected()) {
                    this.selectedItems.clear();
                } else {
                    this.selectedItems.clear();
                    this.selectedItems.addAll(this.adapter.items);
                }
                updateSelectAllState();
                this.adapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.sort_image) {
                new VideoMenuDialog((BaseActivity) this.activity, 2).show(view);
            }
        }
    }

    @EventHandler
    public void onMediaQueueChanged(PlaybackFilter str) {
        startLoad(null);
    }

    @Override
    public final void onThemeChanged(Theme theme) {
        // Reapplying the theme with this fragment as interpreter sends tagged views through
        // interpretTag.
        ThemeManager.getInstance().applyWithInterpreter(this.rootView, this);
    }
    /**
     * Returns the items of list that have no equal key in items3, in list order; the lookup relies
     * on MediaItem's equals and hashCode. If items3 is empty, the same list object is returned.
     * For example, list A, B, C with items3 B gives A, C.
     */
    private List<MediaItem> addableItems(List<MediaItem> list, List<MediaItem> items3) {
        if (CommonUtils.isEmptyCollection(items3)) {
            return list;
        }
        Map hashMap = new HashMap();
        List arrayList = new ArrayList();
        for (MediaItem audioItem:items3) {
            hashMap.put(audioItem, audioItem);
        }
        for (MediaItem audioItem:list) {
            if (((MediaItem) hashMap.get(audioItem)) == null) {
                arrayList.add(audioItem);
            }
        }
        return arrayList;
    }

}
