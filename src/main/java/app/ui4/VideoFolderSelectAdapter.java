/*
 * Adapter for a RecyclerView that lists video folders for selection. Its items list is set from
 * outside, and the selection is read from MediaDataSource2's shared extra list rather than kept
 * here. Each row shows the folder description, a count with a singular or plural label, a selected
 * state and one of two icons chosen by editable.
 */
package app.ui4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.c_2;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.video.VideoFolderEditActivity;

import java.util.List;

import app.video.overlay.MediaDataSource2;
import app.skin.ThemeManager;
import app.util2.AppUtils;
import app.util4.CommonUtils;

public final class VideoFolderSelectAdapter
  extends RecyclerView.Adapter
{
  public List items;
  public final VideoFolderEditActivity activity;
  public final LayoutInflater inflater;
  
  public VideoFolderSelectAdapter(VideoFolderEditActivity activity, LayoutInflater inflater)
  {
    super();
    this.activity = activity;
    this.inflater = inflater;
  }
  
  @Override
  public final int getItemCount()
  {
    List list = this.items;
    // A null list and an empty list both give 0, so the adapter can be attached before items is
    // set.
    if ((list != null) && (!list.isEmpty())) {
      return CommonUtils.sizeOf(this.items);
    }
    return 0;
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    VideoFolderEditViewHolder viewHolder = (VideoFolderEditViewHolder)holder;
    MediaSet set = (MediaSet)this.items.get(position);
    viewHolder.mediaSet = set;
    viewHolder.name.setText(set.description);
    StringBuilder builder;
    String suffix;
    // A count of exactly 1 gives "1  video", while 0 or more gives, for example, "3  videos", with
    // two spaces before the word in both cases.
    if (set.musicCount == 1) {
      builder = new StringBuilder();
      builder.append(set.musicCount);
      suffix = "  video";
    } else {
      builder = new StringBuilder();
      builder.append(set.musicCount);
      suffix = "  videos";
    }
    viewHolder.count.setText(builder.append(suffix).toString());
    // extra must hold a List at bind time, and a row counts as selected when the list contains its
    // MediaSet.
    boolean contains = ((List)MediaDataSource2.getInstance().extra).contains(set);
    viewHolder.select.setSelected(contains);
    ImageView icon = viewHolder.icon;
    if (viewHolder.mediaSet.editable) {
      AppUtils.clearAndSetImage(icon, c_2.M());
    } else {
      AppUtils.clearAndSetImage(icon, c_2.L());
    }
    ThemeManager.getInstance().applyWithInterpreter(viewHolder.itemView, viewHolder);
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    View view = this.inflater.inflate(R.layout.layout_video_folder_list_select_item, parent, false);
    return new VideoFolderEditViewHolder(this.activity, view);
  }
}
