/*
 * A tappable folder row for the hidden-folders picker. The constructor looks up the row's image
 * and text views and makes the whole row its click target. Each tap flips the select image and
 * mirrors that state into the activity's selectedFolders, which the row shares with every other
 * row.
 */
package app.ui4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityHiddenFoldersAdd;

import app.views.BaseViewHolder;

/**
 * Row that toggles a folder in and out of the activity's selectedFolders.
 */
public final class HiddenFolderAddViewHolder
  extends BaseViewHolder
  implements View.OnClickListener
{
  /**
   * Not set by the constructor, so it must be assigned for each bound folder before a tap; onClick
   * adds or removes whatever it holds at that moment.
   */
  public MediaSet mediaSet;
  public final ActivityHiddenFoldersAdd activity;
  public final ImageView albumImage;
  public final ImageView selectImage;
  public final TextView titleView;
  public final TextView artistView;
  public final TextView descView;
  
  public HiddenFolderAddViewHolder(ActivityHiddenFoldersAdd activity, View view)
  {
    super(view);
    this.activity = activity;
    this.albumImage = ((ImageView)view.findViewById(R.id.music_item_album));
    this.selectImage = ((ImageView)view.findViewById(R.id.music_item_select));
    this.titleView = ((TextView)view.findViewById(R.id.music_item_title));
    this.artistView = ((TextView)view.findViewById(R.id.music_item_artist));
    this.descView = ((TextView)view.findViewById(R.id.music_item_des));
    // The whole row takes the tap, not only the select image.
    view.setOnClickListener(this);
  }
  
  @Override
  public final void onClick(View view)
  {
    ImageView selectImage = this.selectImage;
    // The view's selected state decides the outcome, so a tap adds and the next tap removes the
    // same set.
    selectImage.setSelected(!selectImage.isSelected());
    if (selectImage.isSelected()) {
      this.activity.selectedFolders.add(this.mediaSet);
    } else {
      this.activity.selectedFolders.remove(this.mediaSet);
    }
  }
}
