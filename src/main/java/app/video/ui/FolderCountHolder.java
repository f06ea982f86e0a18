/*
 * Shows the folder count above the video folder list and themes its text. updateCount picks the
 * singular string for exactly one folder and the formatted plural string otherwise. It then
 * reapplies the theme with this holder as tag interpreter, so interpretTag colors the views tagged
 * "listTopHolderText".
 */
package app.video.ui;

import android.view.View;
import android.widget.TextView;

import com.elift.hdplayer.R;

import java.util.List;

import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.views.BaseViewHolder;

public final class FolderCountHolder extends BaseViewHolder implements TagInterpreter {
   public final VideoFolderFragment owner;
   public final TextView countView;

   public FolderCountHolder(VideoFolderFragment owner, View view) {
      super(view);
      this.owner = owner;
      this.countView = (TextView)view.findViewById(R.id.tv_video_folder_count);
   }

   public final void updateCount(List folders) {
      int size = folders.size();
      TextView countView = this.countView;
      // Zero folders also takes the plural branch; for three folders the format argument is the
      // string "3".
      if(size == 1) {
         countView.setText(R.string.video_list_video_folder_count);
      } else {
         Object[] args = new Object[]{"" + folders.size()};
         VideoFolderFragment fragment = this.owner;
         countView.setText(fragment.getString(R.string.video_list_video_folders_count, args));
      }

      ThemeManager.getInstance().applyWithInterpreter(this.itemView, this);
   }

   @Override
   public final boolean interpretTag(Theme theme, Object tag, View view) {
      // Returns true for this tag even when the view is not a TextView, and false for every other
      // tag; the color int is chosen by theme.isLightMode().
      if("listTopHolderText".equals(tag)) {
         if(view instanceof TextView) {
            boolean lightMode = theme.isLightMode();
            int color = 1946157055;
            if(lightMode) {
               color = -1728053248;
            }

            ((TextView)view).setTextColor(color);
         }

         return true;
      } else {
         return false;
      }
   }
}
