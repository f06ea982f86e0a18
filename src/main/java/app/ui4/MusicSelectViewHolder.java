/*
 * Row holder for the music selection list. Tapping a row flips the selected state of its menu
 * icon, keeps the activity's selectedItems in step with that state, and then asks the activity to
 * refresh through updateSelection.
 */
package app.ui4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.ActivityMusicSelect;

public final class MusicSelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
   public final ImageView imageView;
   public final ImageView menuView;
   public final ActivityMusicSelect activity;
   /**
    * The item bound to this row; it is what gets added to or removed from the selection.
    */
   public MediaItem mediaItem;
   public final TextView titleView;
   public final TextView artistView;

   public MusicSelectViewHolder(final ActivityMusicSelect activity, final View itemView) {
      super(itemView);
      this.activity = activity;
      this.imageView = (ImageView) itemView.findViewById(R.id.music_item_image);
      this.menuView = (ImageView) itemView.findViewById(R.id.music_item_menu);
      this.titleView = (TextView) itemView.findViewById(R.id.music_item_title);
      this.artistView = (TextView) itemView.findViewById(R.id.music_item_artist);
      itemView.setOnClickListener(this);
   }


   @Override
   public final void onClick(final View view) {
      final ImageView menuView = this.menuView;
      // A disabled menu icon makes the row inert, so nothing is toggled or recorded.
      if (!menuView.isEnabled()) {
         return;
      }
      // The icon's selected state decides the outcome: it is flipped first, and the new value
      // chooses between adding and removing mediaItem.
      menuView.setSelected(!menuView.isSelected());
      final boolean selected = menuView.isSelected();
      final ActivityMusicSelect activity = this.activity;
      if (selected) {
         activity.selectedItems.add(this.mediaItem);
      } else {
         activity.selectedItems.remove(this.mediaItem);
      }
      final int defaultFlag = ActivityMusicSelect.defaultFlag;
      // updateSelection runs after the set changes, so it always sees the updated selection.
      activity.updateSelection();
   }
}
