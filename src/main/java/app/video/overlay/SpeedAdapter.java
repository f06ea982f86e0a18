/*
 * Feeds the eight-item speed grid from SpeedOverlay.speedProgress. Binding copies each value into
 * its holder, labels it like "1.5x", and marks as selected the one equal to the adapter's speed
 * field, which SpeedViewHolder updates on tap before telling the host overlay.
 */
package app.video.overlay;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.skin.ThemeManager;

import com.elift.hdplayer.R;
import com.prisario.music.activity.video.VideoPlayActivity;

public final class SpeedAdapter extends RecyclerView.Adapter {

    public final SpeedOverlay host;
    public float speed;

    public SpeedAdapter(SpeedOverlay speedOverlay) {
        host = speedOverlay;
    }

    @Override
    public final int getItemCount() {
        return 8;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        SpeedViewHolder speedViewHolder = (SpeedViewHolder) holder;
        float f = SpeedOverlay.speedProgress[i];
        speedViewHolder.speed = f;
        TextView textView = speedViewHolder.label;
        textView.setText(f + "x");
        // This is exact float equality; holders store the very array value, so a tapped entry
        // matches itself.
        boolean selected = speedViewHolder.adapter.speed == f;
        speedViewHolder.background.setSelected(selected);
        // Must follow setSelected, because the holder's interpretTag reads isSelected() to pick
        // the background color.
        ThemeManager.getInstance().applyWithInterpreter(speedViewHolder.itemView, speedViewHolder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SpeedViewHolder(this, LayoutInflater.from((VideoPlayActivity) host.b).inflate(R.layout.item_speed_layout, viewGroup, false));
    }
}
