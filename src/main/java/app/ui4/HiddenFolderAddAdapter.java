/*
 * Adapter for a RecyclerView that lists the activity's folders and reads both the list and the
 * selection straight from the activity, so changes made there appear on the next bind. Each row
 * binds one MediaSet, showing its album art with a placeholder, its description, name and a
 * formatted count, plus a selected state taken from selectedFolders.
 */
package app.ui4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityHiddenFoldersAdd;

import app.skin.ThemeManager;
import app.util2.AppUtils;
import app.util4.CommonUtils;

public final class HiddenFolderAddAdapter
  extends RecyclerView.Adapter
{
  public final ActivityHiddenFoldersAdd activity;
  public final LayoutInflater inflater;
  
  public HiddenFolderAddAdapter(ActivityHiddenFoldersAdd activity, LayoutInflater inflater)
  {
    super();
    this.activity = activity;
    this.inflater = inflater;
  }
  
  @Override
  public final int getItemCount()
  {
    // The count comes straight from activity.folders. Item ids are just positions, so an id
    // follows the slot, not the folder, when the list changes.
    return CommonUtils.sizeOf(this.activity.folders);
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    ThemeManager.getInstance().apply(holder.itemView);
    HiddenFolderAddViewHolder viewHolder = (HiddenFolderAddViewHolder)holder;
    MediaSet set = this.activity.folders.get(position);
    viewHolder.mediaSet = set;
    int placeholder = d_2.t(-6);
    String artUri = CommonUtils.getSetAlbumArtUri(set);
    AppUtils.loadGifOrImage(viewHolder.albumImage, artUri, placeholder);
    viewHolder.titleView.setText(set.description);
    viewHolder.artistView.setText(viewHolder.mediaSet.name);
    viewHolder.descView.setText(c_2.G(viewHolder.mediaSet.musicCount));
    // A row is shown as selected only while its MediaSet is in the activity's selectedFolders.
    boolean contains = viewHolder.activity.selectedFolders.contains(set);
    viewHolder.selectImage.setSelected(contains);
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    View view = this.inflater.inflate(R.layout.activity_hidden_folders_add_item, parent, false);
    return new HiddenFolderAddViewHolder(this.activity, view);
  }
}
