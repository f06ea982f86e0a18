/*
 * Supplies one row per entry in OtherPanel.labels, inflating each row from the activity's layout
 * inflater, reached through the panel. The favorite row's text depends on the current playback
 * item, and every other row shows its label directly.
 */
package app.video.overlay;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.playback.PlaybackController;
import com.elift.hdplayer.R;
import com.prisario.music.activity.video.VideoPlayActivity;

public final class OtherOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public final OtherPanel panel;

  public OtherOptionsAdapter(OtherPanel panel) {
    this.panel = panel;
  }

  @Override
  public int getItemCount() {
    return OtherPanel.labels.length;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new OtherItemHolder(this,
        ((VideoPlayActivity) panel.b).getLayoutInflater()
            .inflate(R.layout.item_play_setting_other_layout, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    OtherItemHolder otherOptionsHolder = (OtherItemHolder) holder;
    int text = OtherPanel.labels[position];
    // Rows are matched by resource id, so only the favorite entry (labels[1]) shows
    // video_cancel_favorite when the current item's isPlaying() returns true.
    if (text == OtherPanel.labels[1]) {
      otherOptionsHolder.otherText.setText(PlaybackController.getInstance().getCurrentItem().isPlaying()
          ? R.string.video_cancel_favorite
          : text);
    } else {
      otherOptionsHolder.otherText.setText(text);
    }
  }
}
