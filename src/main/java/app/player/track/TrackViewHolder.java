/*
 * Holds one track row and turns a tap into a track switch. The tap records the new index in the
 * dialog, submits a SeekTask with that index to the player engine's executor and stores it as the
 * current item's rank. It then hands that item to GlideLoadRunnable on the IO executor. Finally it
 * redraws the list and closes the dialog, which triggers the dialog's play/pause toggle.
 */
package app.player.track;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;

import app.playback2.GlideLoadRunnable;
import app.playback2.PlayerController;
import app.playback3.SeekTask;
import app.schedule.AppHelper;

public final class TrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
   public final TrackAdapter adapter;
   public final TextView optionView;
   /**
    * Set by TrackAdapter.onBindViewHolder each time the row is rebound, so a tap uses the latest
    * bound index.
    */
   public int position;

   public TrackViewHolder(TrackAdapter adapter, View view) {
      super(view);
      this.adapter = adapter;
      this.optionView = (TextView) view.findViewById(R.id.option);
      view.setOnClickListener(this);
   }

   @Override
   public final void onClick(View view) {
      TrackAdapter adapter = this.adapter;
      adapter.dialog.selectedIndex = this.position;
      PlayerController controller = PlayerController.getInstance();
      int index = this.position;
      app.playback3.PlayerController engine = controller.engine;
      SeekTask task = new SeekTask(engine, -1, index, 0);
      // The switch runs on the engine's own executor, off the main thread.
      engine.executor.execute(task);

      MediaItem item = PlayerController.getCurrentItem();
      // The chosen index is stored on the current item before it is handed to the IO executor.
      item.rank = index;
      AppHelper.getIoExecutor().execute(new GlideLoadRunnable(item, 1));
      // The highlight updates first; dismissing then tears down the view, which toggles play and
      // pause.
      adapter.notifyDataSetChanged();
      adapter.dialog.dismiss();
   }
}
