/*
 * Row of the aspect ratio list. Tapping a row other than the selected one records it as the
 * panel's selection, applies the matching ratio to the player activity, saves it in player
 * preferences and redraws the list so the highlight moves.
 */
package app.video.overlay;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.video.VideoPlayActivity;

import java.util.ArrayList;

import app.media4.VideoAspectHelper;
import app.skin.ThemeManager;
import app.ui.misc.PlayerPrefs;

public final class ScreenRatioHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TextView ratioText;
    public final RatioAdapter adapter;

    public ScreenRatioHolder(final RatioAdapter ratioAdapter, final View view) {
        super(view);
        this.adapter = ratioAdapter;
        this.ratioText = (TextView) view.findViewById(R.id.scrrn_ratio_txt);
        view.setOnClickListener(this);
        ThemeManager.getInstance().apply(view);
    }

    @Override
    public final void onClick(final View view) {
        // Ignores taps while the row has no adapter position (NO_POSITION) and taps on the row
        // that is already selected.
        if (this.getAdapterPosition() != RecyclerView.NO_POSITION && this.getAdapterPosition() != this.adapter.owner.selectedIndex) {
            this.adapter.owner.selectedIndex = this.getAdapterPosition();
            final RatioPanel owner = this.adapter.owner;
            final int selectedIndex = owner.selectedIndex;
            final float aspectScale = VideoAspectHelper.currentScale;
            // The row position indexes the keys of VideoAspectHelper.ratioIcons in their iteration
            // order, so rows must be listed in that same order for the right ratio to be applied.
            final String videoAspectRatio = (String) new ArrayList<>(VideoAspectHelper.ratioIcons.keySet()).get(selectedIndex);
            ((VideoPlayActivity) owner.b).setAspectRatio(videoAspectRatio, true, false);
            PlayerPrefs.getInstance().setAspectRatio(videoAspectRatio);
            this.adapter.notifyDataSetChanged();
        }
    }
}
