/*
 * Adapter for the scan list manager, showing one row per media set. Each row shows the set's name,
 * struck through when the set is pinned, and a toggle label reading list_show for pinned sets and
 * list_hide otherwise, with a matching color. The last row gets extra bottom padding. Each holder
 * receives its bound MediaSet for the click handler.
 */
package app.ui4;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.video.ManagerScanListActivity;

import java.util.List;

import app.core.MiscUtils;
import app.skin.ThemeManager;
import app.util4.DensityUtils;

public final class ManagerScanListAdapter extends RecyclerView.Adapter<ManagerScanListViewHolder> {
    public final Context context;
    /**
     * Backing list. It may be null, which getItemCount reports as 0.
     */
    public List items;
    public final ManagerScanListActivity activity;

    public ManagerScanListAdapter(final ManagerScanListActivity activity, final List items, final Context context) {
        this.activity = activity;
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        final List items = this.items;
        return (items == null) ? 0 : items.size();
    }

    @Override
    public final int getItemViewType(final int itemViewType) {
        return super.getItemViewType(itemViewType);
    }

    @Override
    public final void onBindViewHolder(final ManagerScanListViewHolder managerScanListViewHolder, final int n) {
        final MediaSet mediaSet = (MediaSet) this.items.get(n);
        managerScanListViewHolder.mediaSet = mediaSet;
        final boolean pinned = mediaSet.pinned;
        final TextView nameView = managerScanListViewHolder.nameView;
        if (pinned) {
            final SpannableString charSequence = new SpannableString(mediaSet.name);
            charSequence.setSpan(new StrikethroughSpan(), 0, charSequence.length(), 33);
            nameView.setText(charSequence);
        }
        else {
            nameView.setText(mediaSet.name);
        }
        final int textRes = mediaSet.pinned ? R.string.list_show : R.string.list_hide;
        final TextView hideView = managerScanListViewHolder.hideView;
        hideView.setText(textRes);
        // The theme is applied before the label color is set, so the explicit color below
        // overrides the themed one.
        ThemeManager.getInstance().apply(managerScanListViewHolder.itemView);
        TextView textView;
        int color;
        if (mediaSet.pinned) {
            textView = hideView;
            // Pinned sets take their label color from MiscUtils.currentId instead of the theme's
            // primary text color.
            color = MiscUtils.currentId();
        }
        else {
            textView = hideView;
            color = ThemeManager.getInstance().getCurrentTheme().getTextColorPrimary();
        }
        textView.setTextColor(color);
        // The last row gets extra bottom space
        if (managerScanListViewHolder.getAdapterPosition() == managerScanListViewHolder.activity.adapter.getItemCount() - 1) {
            // 20 dp is converted to pixels for the screen density; for example, at 3x density it
            // becomes 60 px.
            managerScanListViewHolder.itemView.setPadding(0, 0, 0, DensityUtils.dpToPx(managerScanListViewHolder.activity, 20.0f));
        }
        else {
            // The padding is reset explicitly because holders are recycled, and a holder once
            // bound as the last row would otherwise keep the extra space.
            managerScanListViewHolder.itemView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public final ManagerScanListViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        return new ManagerScanListViewHolder(this.activity, LayoutInflater.from(this.context).inflate(R.layout.layout_manager_scan_list_item, viewGroup, false));
    }
}
