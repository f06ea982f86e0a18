/*
 * Backs the video RecyclerView of a VideoListFragment, mixing header rows, native ad rows and
 * media rows whose look follows displayStyle. The fragment's headerHelper decides which adapter
 * positions are headers or ads and maps the rest to indices in items, so getItemCount,
 * getItemViewType and onBindViewHolder all depend on it. View type values are shared across
 * methods: 6 and 7 for the two header kinds, 0, 1 and any other style value for grid, list and
 * full-title media rows, and 5000 to 5002 for ad rows matched to those styles. measureItemHeight
 * gives the fast scroller a row height per view type, and refreshTitle pushes selection counts to
 * the hosting edit screen's toolbar.
 */
package app.video.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media4.NativeAdViewHolder;
import app.model.SelectionEvent;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util2.AppUtils;
import app.util4.CommonUtils;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.video.VideoEditActivity;
import com.prisario.music.activity.VideoPlayListSeconderyEditActivity;
import com.prisario.music.activity.base.BaseActivity;

import fastscroll.ItemHeightProvider;

import java.util.ArrayList;
import java.util.List;

public final class VideoListAdapter extends RecyclerView.Adapter implements ItemHeightProvider {
   public final VideoListFragment fragment;
   /**
    * Layout style of media rows and also their view type: 0 grid, 1 list, any other value
    * full-title rows; the fragment's updateLayoutManager sets it.
    */
   public int displayStyle = 0;
   /**
    * When true, rows can be picked; onLoadFinished sets it from the fragment's selector_state
    * argument and then gives selectedItems a fresh list.
    */
   public boolean selectMode;
   /**
    * Items picked in select mode; refreshTitle compares its size with copyItems() to choose
    * singular or plural titles and the all-selected state.
    */
   public ArrayList selectedItems = new ArrayList();
   /**
    * Media rows only, without header or ad slots; it is null before the first load, which
    * copyItems treats as empty.
    */
   public List items;
   public final LayoutInflater inflater;
   /**
    * True: rows of the full-title style show the file size instead of the length.
    */
   public boolean showSize;

   public VideoListAdapter(VideoListFragment fragment, LayoutInflater inflater) {
      super();
      this.fragment = fragment;
      this.inflater = inflater;
   }

   /**
    * Does nothing outside select mode. Otherwise it rebinds all rows, then on a VideoEditActivity
    * sets the toolbar title from this adapter's count. On a VideoPlayListSeconderyEditActivity it
    * marks the done button selected when every item is picked and titles the toolbar layout from
    * that activity's selectFragment count.
    */
   public static void refreshTitle(VideoListAdapter adp) {
      if (adp.selectMode) {
         adp.notifyDataSetChanged();
         VideoListFragment f = adp.fragment;
         BActivity activity = f.activity;
         if (activity instanceof VideoEditActivity) {
            VideoEditActivity context = (VideoEditActivity)activity;
            int selectCount = adp.selectedItems.size();
            // Counts 0 and 1 use select_media; any other count, for example 3, uses select_medias
            // with 3 as the format argument.
            if (selectCount != 1 && selectCount != 0) {
               context.toolbar.setTitle(context.getString(R.string.select_medias, new Object[]{selectCount}));
            } else {
               context.toolbar.setTitle(context.getString(R.string.select_media, new Object[]{selectCount}));
            }
         } else if (activity instanceof VideoPlayListSeconderyEditActivity) {
            VideoPlayListSeconderyEditActivity context = (VideoPlayListSeconderyEditActivity)activity;
            int selectCount = adp.selectedItems.size();
            // The total comes from the fragment's current adapter via copyItems; with 5 items and
            // 5 picked, the done button shows as selected.
            int totalCount = ((ArrayList)f.adapter.copyItems()).size();
            context.doneButton.setSelected(selectCount == totalCount);
            VideoListFragment cpmFragment = context.selectFragment;
            // Any link in this chain may be null, and then the toolbar layout title is left
            // unchanged.
            if (cpmFragment != null && cpmFragment.adapter != null && cpmFragment.adapter.selectedItems != null) {
               selectCount = cpmFragment.adapter.selectedItems.size();
               if (selectCount != 1 && selectCount != 0) {
                  context.toolbarLayout.setTitle(context.getString(R.string.select_medias, new Object[]{selectCount}));
               } else {
                  context.toolbarLayout.setTitle(context.getString(R.string.select_media, new Object[]{selectCount}));
               }
            }
         }

      }
   }

   /**
    * Reports one row's height per view type for the fast scroller. Header and non-grid rows
    * inflate their layout without a parent and measure it with UNSPECIFIED specs, so the result is
    * the layout's natural height; grid rows are treated as square cells one column wide.
    */
   @Override
   public final int measureItemHeight(RecyclerView parent, int viewType) {
      // Under UNSPECIFIED the size argument 0 is ignored and the detached view sizes itself
      // freely.
      int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      VideoListFragment f = this.fragment;
      View itemView;
      if (viewType == 6) {
         itemView = ((BaseActivity)f.activity).getLayoutInflater().inflate(R.layout.layout_video_last_played_item, (ViewGroup)null);
         itemView.measure(widthMeasureSpec, heightMeasureSpec);
         return itemView.getMeasuredHeight();
      } else if (viewType == 7) {
         itemView = ((BaseActivity)f.activity).getLayoutInflater().inflate(R.layout.layout_video_list_item_top, (ViewGroup)null);
         itemView.measure(widthMeasureSpec, heightMeasureSpec);
         return itemView.getMeasuredHeight();
      } else if (viewType == 0) {
         // Example: a 1080-pixel-wide list in portrait gives 1080 / 2 = 540, and in landscape 1080
         // / 3 = 360.
         int width = parent.getWidth();
         int columns;
         if (CommonUtils.isLandscape(f.activity)) {
            columns = 3;
         } else {
            columns = 2;
         }

         return width / columns;
      } else if (viewType == 1) {
         itemView = ((BaseActivity)f.activity).getLayoutInflater().inflate(R.layout.layout_video_list_item_list, (ViewGroup)null);
         itemView.measure(widthMeasureSpec, heightMeasureSpec);
         return itemView.getMeasuredHeight();
      } else {
         // Any other type, including the ad types 5000 to 5002, is measured with the full-title
         // row layout.
         itemView = ((BaseActivity)f.activity).getLayoutInflater().inflate(R.layout.layout_video_list_item_full_name, (ViewGroup)null);
         itemView.measure(widthMeasureSpec, heightMeasureSpec);
         return itemView.getMeasuredHeight();
      }
   }

   /**
    * Returns a new ArrayList holding the current items, or an empty one when items is null, so
    * callers can count and search without touching the adapter's own list.
    */
   public final List copyItems() {
      ArrayList copy = new ArrayList();
      List source = this.items;
      if (source != null) {
         copy.clear();
         copy.addAll(source);
      }

      return copy;
   }

   @Override
   public final int getItemCount() {
      // headerHelper turns the media count into a total that includes header and ad slots.
      return this.fragment.headerHelper.getAdjustedPosition(CommonUtils.sizeOf(this.items));
   }

   @Override
   public final int getItemViewType(int position) {
      VideoListFragment fragment = this.fragment;
      boolean isHeader = fragment.headerHelper.isHeaderPosition(position);
      if (isHeader) {
         return fragment.showLastPlay && position == 0 ? 6 : 7;
      } else if (fragment.headerHelper.isAdPosition(position)) {
         if (this.displayStyle == 1) {
            return 5000;
         } else {
            return this.displayStyle == 0 ? 5001 : 5002;
         }
      } else {
         return this.displayStyle;
      }
   }

   /**
    * Headers are filled from fragment state, ads are only themed, and media rows are bound after
    * headerHelper maps the adapter position to an index in items.
    */
   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      VideoListFragment fragment = this.fragment;
      if (fragment.headerHelper.isHeaderPosition(position)) {
         if (holder instanceof TopRecentHolder) {
            TopRecentHolder holder1 = (TopRecentHolder)holder;
            VideoListFragment folderFragment1 = holder1.adapter;
            // The recent strip is hidden when the fragment holds no last-played data.
            if (!CommonUtils.isEmptyCollection(folderFragment1.dataList)) {
               holder1.recentAdapter.setItems(folderFragment1.dataList);
               holder1.recentList.setVisibility(View.VISIBLE);
            } else {
               holder1.recentList.setVisibility(View.GONE);
            }
         } else if (holder instanceof VideoListTopHolder) {
            VideoListTopHolder holder2 = (VideoListTopHolder)holder;
            List<MediaItem> items2 = this.copyItems();
            ArrayList items = (ArrayList)items2;
            TextView countText = holder2.countText;
            VideoListFragment topFragment = holder2.adapter;
            // One video uses the fixed singular string; every other count, zero included, is
            // formatted into the plural string.
            if (items.size() == 1) {
               countText.setText(R.string.video_list_video_count);
            } else {
               countText.setText(topFragment.getString(R.string.video_list_videos_count, new Object[]{items.size() + ""}));
            }

            // The summed duration of all items is passed through formatFileSize before display.
            long totalDuration = AppUtils.getTotalDuration(items2);
            String result = app.thread.CommonUtils.formatFileSize(totalDuration);
            holder2.sizeText.setText(result);
            MediaSet mediaSet = topFragment.mediaSet;
            ImageView addButton = holder2.addButton;
            // The add button shows only for sets with a positive id, and only outside select mode.
            if (mediaSet != null && mediaSet.mediaSetId > 0) {
               addButton.setVisibility(topFragment.adapter.selectMode ? View.GONE : View.VISIBLE);
            } else {
               addButton.setVisibility(View.GONE);
            }

            ImageView selectorButton = holder2.selectorButton;
            // On the playlist edit screen the selector keeps its space but stays invisible;
            // elsewhere it shows only in select mode and is marked selected when every item is
            // picked.
            if (topFragment.activity instanceof VideoPlayListSeconderyEditActivity) {
               selectorButton.setVisibility(View.INVISIBLE);
            } else {
               selectorButton.setVisibility(topFragment.adapter.selectMode ? View.VISIBLE : View.GONE);
               if (topFragment.isSelectorState()) {
                  selectorButton.setSelected(topFragment.adapter.selectedItems.size() == ((ArrayList)topFragment.adapter.copyItems()).size());
               }
            }

            // Theming runs after the visibility changes on every bind, so rebinding after a theme
            // change restyles the header.
            ThemeManager.getInstance().applyWithInterpreter(holder2.itemView, holder2);
         }
      } else if (fragment.headerHelper.isAdPosition(position)) {
         // Ad slots must hold a NativeAdViewHolder, which onCreateViewHolder creates for all types
         // 5000 to 5002.
         NativeAdViewHolder holder3 = (NativeAdViewHolder)holder;
         Theme theme = ThemeManager.getInstance().getCurrentTheme();
         // A null theme leaves the holder's previous style in place but is still passed to
         // applyRecursive.
         if (theme != null) {
            holder3.style = theme;
         }

         ThemeManager.getInstance().applyRecursive(holder3.itemView, theme, holder3);
      } else {
         // The casts below rely on the holder having been created for the same displayStyle: 1
         // list, 0 grid, any other value the progress holder.
         MediaItem item = (MediaItem)this.items.get(fragment.headerHelper.toDataPosition(position));
         int style = this.displayStyle;
         if (style == 1) {
            ((VideoListItemHolder)holder).bindItem(item);
         } else if (style == 0) {
            ((VideoGridItemHolder)holder).bindItem(item);
         } else {
            ((VideoProgressHolder)holder).bindItem(item);
         }
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = this.inflater;
      VideoListFragment fragment = this.fragment;
      // Maps each view type to its holder and layout; 5000 to 5002 build ad containers through
      // headerHelper, and any unlisted type, such as a full-title style value, falls through to
      // VideoProgressHolder.
      return viewType == 6 ? new TopRecentHolder(fragment, inflater.inflate(R.layout.layout_video_folder_list_header_item, parent, false)) : (viewType == 7 ? new VideoListTopHolder(fragment, inflater.inflate(R.layout.layout_video_list_item_top, parent, false)) : (viewType == 0 ? new VideoGridItemHolder(fragment, inflater.inflate(R.layout.layout_video_list_item_grid, parent, false)) : (viewType == 1 ? new VideoListItemHolder(fragment, inflater.inflate(R.layout.layout_video_list_item_list, parent, false)) : (viewType == 5000 ? new NativeAdViewHolder(fragment.headerHelper.createAdContainer(R.layout.layout_list_native_banner_item)) : (viewType == 5001 ? new NativeAdViewHolder(fragment.headerHelper.createAdContainer(R.layout.layout_grid_native_banner_item)) : (viewType == 5002 ? new NativeAdViewHolder(fragment.headerHelper.createAdContainer(R.layout.layout_full_name_native_banner_item)) : new VideoProgressHolder(fragment, inflater.inflate(R.layout.layout_video_list_item_full_name, parent, false))))))));
   }

   /**
    * For partial rebinds, when the first payload is a SelectionEvent on a media holder, only its
    * selection background is updated, with the grid flag set when displayStyle is 0. The call then
    * always goes to super, whose RecyclerView default runs the full two-argument bind as well.
    */
   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
      if (!CommonUtils.isEmptyCollection(payloads)) {
         // Only the first payload is examined; any others are ignored.
         Object payload = payloads.get(0);
         if (payload instanceof SelectionEvent) {
            if (holder instanceof VideoItemViewHolder) {
               ((VideoItemViewHolder)holder).updateBackgroundTag(this.displayStyle == 0);
            }
         }
      }

      super.onBindViewHolder(holder, position, payloads);
   }
}
