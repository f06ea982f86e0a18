/*
 * Lists the six sleep timer choices of a SleepTimerOverlay. Each row shows the label at the same
 * index in optionLabelIds and is marked selected when it matches the overlay's selectedIndex.
 */
package app.video.overlay;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.video.VideoPlayActivity;

public final class SleepTimerAdapter extends RecyclerView.Adapter {

    public final SleepTimerOverlay overlay;

    public SleepTimerAdapter(final SleepTimerOverlay sleepTimerOverlay) {
        this.overlay = sleepTimerOverlay;
    }

    @Override
    public final int getItemCount() {
        // A fixed count that matches the six entries of optionLabelIds.
        return 6;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int n) {
        final SleepTimerHolder sleepTimerHolder = (SleepTimerHolder)holder;
        final int n2 = SleepTimerOverlay.optionLabelIds[n];
        final TextView label = sleepTimerHolder.label;
        label.setText(n2);
        // Compares the label resource ids of this row and of the overlay's selectedIndex. It
        // reaches the overlay through the holder's adapter, which is this adapter.
        label.setSelected(n2 == SleepTimerOverlay.optionLabelIds[sleepTimerHolder.adapter.overlay.selectedIndex]);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        return new SleepTimerHolder(this, ((VideoPlayActivity)this.overlay.b).getLayoutInflater().inflate(R.layout.item_video_sleep_time_layout, viewGroup, false));
    }
}
