/*
 * Lets MediaSet rows be dragged into a new order: each move swaps the two entries and renumbers
 * every set's sort field from 1 in list order. It then hands a copy of the list to TaskExecutor as
 * action 23.
 */
package app.video.ui;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;

import app.playlist.view.DelegateAdapter;
import app.ui.misc.ActionRunnable;
import app.task.TaskExecutor;
import ui.recycle.PositionMoveListener;

public final class VideoMoveAdapter extends DelegateAdapter implements PositionMoveListener {
   public VideoMoveAdapter(BaseActivity activity) {
      super(activity);
   }

   @Override
   public final void onItemMove(int fromPosition, int toPosition) {
      ArrayList itemList = this.items;
      if (itemList != null) {
         if (fromPosition < this.getItemCount()) {
            if (toPosition < this.getItemCount()) {
               Collections.swap(itemList, fromPosition, toPosition);
               // The task gets a separate list, so later swaps in items do not reorder it.
               ArrayList songList = new ArrayList(itemList);
               int i = 0;

               // Renumber the sets 1..n in their new order
               for(int loop = songList.size(); i < loop; ++i) {
                  MediaSet set = (MediaSet)songList.get(i);
                  int sort = i + 1;
                  set.sort = sort;
               }

               ActionRunnable actionRunnable = new ActionRunnable(23, this, songList);
               TaskExecutor.execute(actionRunnable);
            }
         }
      }
   }
}
