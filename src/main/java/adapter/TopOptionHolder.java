/*
 * Holds one top option button and turns its click into navigation. The constructor gives each row
 * a minimum width of one fifth of the screen's short side minus 16dp, so five buttons fit across.
 * On click it reads the TagEntry index at the holder's current position, wraps the matching action
 * code in an ItemClickAction and passes it with the activity to
 * AppHelper.showFeaturesInterstitial.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppHelper;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

import com.elift.hdplayer.R;

import model.group.TagEntry;

/**
 * 按钮
 */
public final class TopOptionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView titleView;
    public final AppCompatImageView iconView;
    public final View background;
    public final TopOptionAdapter adapter;

    public TopOptionHolder(TopOptionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleView = itemView.findViewById(R.id.title);
        iconView = itemView.findViewById(R.id.icon);
        background = itemView.findViewById(R.id.cl_icon);
        // Example: short side 1080px and 16dp at density 3 (48px) give (1080 - 48) / 5 = 206px.
        itemView.setMinimumWidth((CommonUtils.getScreenShortSide(adapter.activity) - (DensityUtils.dipToPx(adapter.activity, 16.0f))) / 5);
        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        int adapterPosition = getAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, returned while the holder has no adapter position; such
        // clicks are ignored.
        if (adapterPosition != -1) {
            int index = ((TagEntry) this.adapter.items.get(adapterPosition)).index;
            TopOptionAdapter adapter = this.adapter;
            Activity activity = adapter.activity;
            // Index to action: 0→1 (recent folder list), 1→2 (file screen), 2→4 (network), 3→0
            // (privacy), 4→3 (cleaner); other indices do nothing.
            switch (index) {
                case 0:
                    AppHelper.showFeaturesInterstitial(activity, new ItemClickAction(this, 1));
                    break;
                case 1:
                    AppHelper.showFeaturesInterstitial(activity, new ItemClickAction(this, 2));
                    break;
                case 2:
                    AppHelper.showFeaturesInterstitial(activity, new ItemClickAction(this, 4));
                    break;
                case 3 :
                    AppHelper.showFeaturesInterstitial(activity, new ItemClickAction(this, 0));
                    break;
                case 4:
                    AppHelper.showFeaturesInterstitial(activity, new ItemClickAction(this, 3));
                    break;
            }
        }
    }
}
