/*
 * Feeds the ratio grid: each of the 16 rows shows one label from RatioPanel.ratioLabels, and the
 * row whose label matches the owner's selectedIndex is drawn selected. Holders are inflated with
 * the activity's inflater and keep a back-reference to this adapter, through which binding reads
 * the owner's selection.
 */
package app.video.overlay;

import androidx.recyclerview.widget.RecyclerView;

import android.view.ViewGroup;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.video.VideoPlayActivity;

public final class RatioAdapter extends RecyclerView.Adapter {

    public final RatioPanel owner;

    public RatioAdapter(RatioPanel ratioPanel) {
        owner = ratioPanel;
    }

    @Override
    public final int getItemCount() {
        // Matches the 16 entries of RatioPanel.ratioLabels; position i indexes that array
        // directly.
        return 16;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ScreenRatioHolder screenRatioHolder = (ScreenRatioHolder) holder;
        int[] labels = RatioPanel.ratioLabels;
        TextView textView = screenRatioHolder.ratioText;
        textView.setText(labels[i]);
        textView.setSelected(labels[i] == labels[screenRatioHolder.adapter.owner.selectedIndex]);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ScreenRatioHolder(this, ((VideoPlayActivity) owner.b).getLayoutInflater().inflate(R.layout.item_video_screen_ratio_layout, viewGroup, false));
    }
}
