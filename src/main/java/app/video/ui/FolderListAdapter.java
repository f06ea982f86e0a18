/*
 * Adapter for the video folder list of a VideoFolderFragment. Adapter positions map to rows of
 * sets through owner.themeHelper, which marks header positions and converts the others into data
 * indexes. An optional footer row comes last when hasBottomView is set. getItemViewType derives a
 * row type from the header position or the set's mediaSetId, onCreateViewHolder inflates the
 * holder for that type, and onBindViewHolder casts the holder back by the same rules, so the three
 * must stay in step. Through ItemHeightProvider it also reports pixel heights for rows without
 * binding them.
 */
package app.video.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;

import artwork.DrawableArtwork;
import artwork.MediaSetArtworkSource;
import app.schedule.AppHelper;
import app.skin.ThemeManager;
import app.ui.misc.ActionRunnable;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.views.BaseViewHolder;
import recycler.ItemHeightProvider;

import java.util.List;

public final class FolderListAdapter extends RecyclerView.Adapter implements ItemHeightProvider {
    public final VideoFolderFragment owner;
    public final LayoutInflater inflater;
    public List<MediaSet> originList;
    /**
     * The data rows. sizeOf allows null when counting, but any data row looks up sets.get(idx), so
     * the list must be set before such rows exist.
     */
    public List<MediaSet> sets;
    /**
     * When true, one footer row of type 5 is added after all other rows.
     */
    public boolean hasBottomView;

    public FolderListAdapter(VideoFolderFragment owner, LayoutInflater inflater) {
        this.owner = owner;
        this.inflater = inflater;
    }

    @Override
    public int getItemHeight(RecyclerView parent, int position) {
        // Header position 0 is measured by inflating its layout with no size limits, on every
        // call. The footer reports 40dp and every other position 56dp, whatever its view type.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (position == 0) {
            View view = ((BaseActivity) owner.activity).getLayoutInflater().inflate(R.layout.layout_video_folder_list_header_item, null);
            view.measure(width, height);
            return view.getMeasuredHeight();
        }
        if (hasBottomView && position == getItemCount() - 1) {
            return DensityUtils.dipToPixels(owner.activity, 40);
        }
        return DensityUtils.dipToPixels(owner.activity, 56);
    }

    @Override
    public int getItemCount() {
        // The row count is whatever themeHelper.getAdjustedPosition returns for the number of
        // sets, plus one for the footer. sizeOf makes a null list count as zero.
        return owner.themeHelper.getAdjustedPosition(CommonUtils.sizeOf(sets)) + (hasBottomView ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes when rows before it are inserted
        // or removed.
        return position;
    }

    // View types: 0 and 6 header rows, 1 top folder, 2 recently added, 3 and 4 folder rows, 5 footer
    @Override
    public int getItemViewType(int position) {
        // The footer is checked first, so it never reaches the data lookup below.
        if (hasBottomView && position == getItemCount() - 1) {
            return 5;
        }
        int itemCount = getItemCount();
        if (itemCount <= 0) {
            return 3;
        }
        if (this.owner.themeHelper.isHeaderPosition(position)) {
            // With fewer than two headers, every header position is a count row (6). With two
            // headers, position 0 is the recent strip (0) and position 1 is the count row.
            if (owner.themeHelper.headerCount < 2) {
                return 6;
            }
            if (position == 0) {
                return 0;
            }
            if (position == 1) {
                return 6;
            }
        }
        // For example, a set with id -3 or -200 gives type 2 and one with id -2 gives type 4.
        // Every id not listed gives type 3.
        int idx = this.owner.themeHelper.toDataPosition(position);
        int mediaSetId = this.sets.get(idx).mediaSetId;
        if (mediaSetId == -100) {
            return 1;
        }
        if (mediaSetId == -3 || mediaSetId == -200) {
            return 2;
        }
        if (mediaSetId == -2) {
            return 4;
        }
        return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        // The footer holder has nothing to fill in.
        if (this.hasBottomView && position == getItemCount() - 1) {
            BlankViewHolder blankViewHolder = (BlankViewHolder) baseViewHolder;
            return;
        }
        if (this.owner.themeHelper.isHeaderPosition(position)) {
            //header RecyclerView
            if (this.owner.themeHelper.headerCount < 2) {
                ((FolderCountHolder) baseViewHolder).updateCount(this.sets);
            } else if (position == 0) {
                TopRecentViewHolder folderViewHolder = (TopRecentViewHolder) baseViewHolder;
                // The strip of recent sets is shown only when the owner's mediaSetList has
                // entries. Otherwise it is hidden with GONE, so it takes no space.
                boolean visible = !CommonUtils.isEmptyCollection(folderViewHolder.owner.mediaSetList);
                View view = folderViewHolder.recyclerView;
                if (visible) {
                    folderViewHolder.adapter.setItems(folderViewHolder.owner.mediaSetList);
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            } else if (position == 1) {
                ((FolderCountHolder) baseViewHolder).updateCount(this.sets);
            }
        } else {
            int idx = this.owner.themeHelper.toDataPosition(position);
            int mediaSetId = this.sets.get(idx).mediaSetId;

            if (mediaSetId == -100) {
                FolderTopHolder folderTopHolder = (FolderTopHolder) baseViewHolder;
                folderTopHolder.selectedSet = sets.get(idx);
                if (folderTopHolder.selectedSet.mediaSetId == -100) {
                    // While the owner's usbState is 1, the row shows the loading text instead of
                    // the set name.
                    String desc = folderTopHolder.owner.usbState == 1
                            ? folderTopHolder.owner.activity.getResources().getString(R.string.usb_device_loading)
                            : folderTopHolder.selectedSet.name;
                    folderTopHolder.itemName.setText(desc);
                    DrawableArtwork mediaSetArtworkSource = new MediaSetArtworkSource(folderTopHolder.selectedSet);
                    //USB boolean
                    boolean b = folderTopHolder.selectedSet.mediaSetId == -100;

                    // This branch is entered only for id -100, so b is true and the choice is
                    // between the two USB drawables, made by b_2.w().
                    mediaSetArtworkSource.setResourceDrawable(
                            b ?
                                    android.support.v4.media.b_2.w() ? R.drawable.vector_usb_default : R.drawable.vector_usb_default_white
                                    :
                                    android.support.v4.media.b_2.w() ? R.drawable.vector_default_frame_icon_night : R.drawable.vector_default_frame_icon
                    );
                    AppUtils.loadThumbnail(folderTopHolder.topImage, mediaSetArtworkSource);
                }
                ThemeManager.getInstance().apply(folderTopHolder.itemView);
            } else if (mediaSetId == -3 || mediaSetId == -200) {
                RecentAddedHolder recentAddedHolder = (RecentAddedHolder) baseViewHolder;
                MediaSet set = sets.get(idx);
                // The title and icon are the same for every set here. The count is hidden, and the
                // icon follows the theme's light or dark mode.
                recentAddedHolder.titleText.setText(R.string.recent_add);

                recentAddedHolder.countText.setVisibility(View.GONE);
                int iconId = ThemeManager.getInstance().getCurrentTheme().isLightMode() ? R.drawable.vector_recent_add_day : R.drawable.vector_recent_add_night;
                AppUtils.clearAndSetImage(recentAddedHolder.icon, iconId);
                ThemeManager.getInstance().apply(recentAddedHolder.itemView);
            } else {
                VideoFolderViewHolder folderViewHolder = (VideoFolderViewHolder) baseViewHolder;
                folderViewHolder.mediaSet = sets.get(idx);
                int setId = folderViewHolder.mediaSet.mediaSetId;
                View view = folderViewHolder.recentAddFlag;
                TextView name = folderViewHolder.nameText;
                ImageView folderThumb = folderViewHolder.folderIcon;
                TextView desc = folderViewHolder.numText;
                VideoFolderFragment fragment = folderViewHolder.adapter;
                // The recent-play row (-2) takes its count from the owner's folderList, not from
                // the set. A count of exactly 1 uses des_video_count, and any other count, 0
                // included, uses des_videos_count, so 3 gives "3  " followed by that plural
                // string.
                if (setId == -2) {
                    name.setText(R.string.recent_play);
                    view.setVisibility(View.GONE);
                    desc.setVisibility(View.VISIBLE);
                    int count = fragment.folderList.size();
                    int id = R.string.des_video_count;
                    String single = count + "  " + ((BaseActivity) fragment.activity).getResources().getString(id);
                    String multi = count + "  " + ((BaseActivity) fragment.activity).getResources().getString(R.string.des_videos_count);
                    desc.setText(count == 1 ? single : multi);

                    //最近播放的文件夹
                    AppUtils.clearAndSetImage(
                            folderThumb,
                            ThemeManager.getInstance().getCurrentTheme().isLightMode() ?
                                    R.drawable.vector_folder_recent_day : R.drawable.vector_folder_recent_night
                    );
                    folderViewHolder.moreButton.setVisibility(View.GONE);
                    ThemeManager.getInstance().apply(folderViewHolder.itemView);
                } else {
                    // Ordinary folders show their description, and their count comes from
                    // musicCount with the same singular or plural rule as above.
                    name.setText(folderViewHolder.mediaSet.description);
                    int num = folderViewHolder.mediaSet.musicCount;
                    int id = R.string.des_video_count;

                    String sing = num + "  " + ((BaseActivity) fragment.activity).getResources().getString(id);
                    String multiN = folderViewHolder.mediaSet.musicCount + "  " + ((BaseActivity) fragment.activity).getResources().getString(R.string.des_videos_count);

                    String description = folderViewHolder.mediaSet.musicCount == 1 ? sing : multiN;

                    // The recent-add marker is visible only when the set's lastSubSetMatches flag
                    // is set.
                    view.setVisibility(folderViewHolder.mediaSet.lastSubSetMatches ? View.VISIBLE : View.GONE);

                    desc.setText(description);

                    //文件夹封面视图
                    if (folderViewHolder.mediaSet.editable) {
                        AppUtils.clearAndSetImage(folderThumb, com.bumptech.glide.c_2.M());
                    } else {
                        AppUtils.clearAndSetImage(folderThumb, com.bumptech.glide.c_2.L());
                    }
                    ThemeManager.getInstance().apply(folderViewHolder.itemView);
                    // Every bind queues another task on the IO executor, given this holder and
                    // set, so the holder can be rebound before the task finishes.
                    AppHelper.getIoExecutor().execute(new ActionRunnable(27, folderViewHolder, folderViewHolder.mediaSet));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type here matches a value from getItemViewType. Types 3, 4 and anything else not
        // listed fall through to VideoFolderViewHolder, which is what onBindViewHolder casts to
        // for folder rows and the recent-play row.
        if (viewType == 0) {
            View topView = inflater.inflate(R.layout.layout_video_folder_list_header_item, parent, false);
            return new TopRecentViewHolder(this.owner, topView);
        } else {
            if (viewType == 6) {//HEADER
                return new FolderCountHolder(this.owner, inflater.inflate(R.layout.layout_video_folder_list_top, parent, false));
            } else if (viewType == 2) {
                View itemView = this.inflater.inflate(R.layout.layout_video_recent_add_item, parent, false);
                return new RecentAddedHolder(this.owner, itemView);
            } else if (viewType == 1) {
                return new FolderTopHolder(this.owner, inflater.inflate(R.layout.item_folder_top_layout, parent, false));
            } else {
                return viewType == 5 ?
                        new BlankViewHolder(inflater.inflate(R.layout.item_video_main_footer_layout, parent, false)) :
                        new VideoFolderViewHolder(this.owner, this.inflater.inflate(R.layout.layout_video_folder_list_body_item, parent, false));
            }
        }
    }
}
