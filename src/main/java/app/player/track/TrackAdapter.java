/*
 * Lists the dialog's track names and reads both the list and selectedIndex from the dialog on
 * every call. After the dialog changes either, a notifyDataSetChanged redraws the rows. Each row
 * is a TrackViewHolder that keeps its bound position for taps.
 */
package app.player.track;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;

import app.skin.ThemeManager;
import app.util4.CommonUtils;

public final class TrackAdapter extends RecyclerView.Adapter {
   public final TrackSelectDialog dialog;

   public TrackAdapter(TrackSelectDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final int getItemCount() {
      return CommonUtils.sizeOf(this.dialog.tracks);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      TrackViewHolder viewHolder = (TrackViewHolder) holder;
      // Each element of the track list must be a String, or this cast throws.
      String audio = (String)this.dialog.tracks.get(position);
      viewHolder.position = position;
      viewHolder.optionView.setText(audio);
      // The selected row uses the current theme color; the others use -1, which as an ARGB int is
      // opaque white.
      if (viewHolder.adapter.dialog.selectedIndex == position) {
         viewHolder.optionView.setTextColor(ThemeManager.getInstance().getCurrentTheme().getThemeColor());
      } else {
         viewHolder.optionView.setTextColor(-1);
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      int type = TrackSelectDialog.ITEM_TYPE;
      View view = this.dialog.activity
         .getLayoutInflater()
         .inflate(R.layout.item_select_audio_layout, viewGroup, false);
      return new TrackViewHolder(this, view);
   }
}
