/*
 * Row holder for a watch history entry that routes taps by state: the more button opens a
 * WatchItemMenu for the item, a tap in select mode toggles the item in the activity's
 * selectedItems, and any other tap plays its URL. A long press outside select mode selects this
 * row and turns select mode on. Theme styling goes through this class as a TagInterpreter for the
 * videoCheckBox tag.
 */
package app.ui3;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.video.activity.ActivityWatchHistory;
import com.prisario.video.entity.WatchItem;

import java.util.ArrayList;

import app.downloads.WatchItemMenu;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util3.AppUtils;
import app.util4.CommonUtils;

public final class WatchHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, TagInterpreter {
   public final ImageView moreButton;
   public final ImageView selectButton;
   public final TextView nameView;
   public final TextView urlView;
   public final ActivityWatchHistory activity;

   public WatchItem item;

   @Override
   public final boolean interpretTag(Theme theme, Object obj, View view) {
      // Any other tag returns false, leaving that view unhandled here.
      if ("videoCheckBox".equals(obj)) {
         AppUtils.applyCheckBoxState(theme, obj, view);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void onClick(View view) {
      int id = view.getId();
      ActivityWatchHistory activity = this.activity;
      if (id == R.id.image_more) {
         WatchItem item = this.item;
         WatchItemMenu fragment = new WatchItemMenu();
         Bundle bundle = new Bundle();
         // The item reaches the menu as a Parcelable argument under watchItem.
         bundle.putParcelable("watchItem", item);
         fragment.setArguments(bundle);
         fragment.show(activity.getSupportFragmentManager(), null);
         return;
      }
      if (activity.selectMode) {
         // The button is flipped first, so its new state decides between adding and removing the
         // item, and the shown count is then the list size.
         selectButton.setSelected(!selectButton.isSelected());
         ArrayList arrayList = activity.selectedItems;
         if (selectButton.isSelected()) {
            arrayList.add(this.item);
         } else {
            arrayList.remove(this.item);
         }
         activity.updateSelectedCount(CommonUtils.sizeOf(arrayList));
         return;
      }
      
      // Outside select mode, a row tap plays the item's URL.
      AppUtils.playNetworkUrl(activity, this.item.url, false);
   }

   @Override
   public final boolean onLongClick(View view) {
      ActivityWatchHistory activity = this.activity;
      if (activity.selectMode) {
         // Returning false leaves the long press unconsumed while already in select mode.
         return false;
      } else {
         selectButton.setSelected(true);
         activity.selectedItems.add(item);
         activity.setSelectMode(true);
         return true;
      }
   }

   public WatchHistoryViewHolder(ActivityWatchHistory activityWatchHistory, View view) {
      super(view);
      this.activity = activityWatchHistory;
      this.moreButton = view.findViewById(R.id.image_more);
      this.selectButton = view.findViewById(R.id.image_select);
      this.selectButton.setOnClickListener(this);
      this.nameView = view.findViewById(R.id.name);
      this.urlView = view.findViewById(R.id.url);
      this.moreButton.setOnClickListener(this);
      // The row and the select button share this handler, so both go through the select-mode
      // branch in onClick.
      view.setOnClickListener(this);
      view.setOnLongClickListener(this);
      ThemeManager.getInstance().applyWithInterpreter(view, this);
   }
}
