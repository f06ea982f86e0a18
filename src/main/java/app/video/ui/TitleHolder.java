/*
 * View holder for a title row in the recent history list; it finds the title TextView and applies
 * the current theme to the row once, when created.
 */
package app.video.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;

import app.skin.ThemeManager;

public final class TitleHolder extends RecyclerView.ViewHolder {
   public final RecentHistoryFragment owner;
   public final TextView titleView;

   public TitleHolder(RecentHistoryFragment owner, View view) {
      super(view);
      this.owner = owner;
      this.titleView = (TextView)view.findViewById(R.id.title);
      ThemeManager.getInstance().apply(view);
   }
}
