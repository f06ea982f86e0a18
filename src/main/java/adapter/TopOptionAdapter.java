/*
 * Shows the row of top option buttons from items, a list of TagEntry values that the caller fills.
 * Each entry's tag is the title, and its index picks the icon: 0 recent play, 1 directory, 2
 * network, 3 privacy, 4 clean. Any other index gets the privacy icon. The icon is tinted with the
 * current theme's tint color, the icon container gets the top-option background, and ThemeManager
 * is applied to the whole row. TopOptionHolder handles clicks and maps the same index values to
 * actions.
 */
package adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.skin.ThemeManager;
import app.util4.CommonUtils;

import com.elift.hdplayer.R;

import model.group.TagEntry;

import java.util.ArrayList;

/**
 * 按钮
 */
public  final class TopOptionAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final ArrayList items = new ArrayList();

    public TopOptionAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return CommonUtils.sizeOf(items);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TopOptionHolder vh = (TopOptionHolder) holder;
        TagEntry option = (TagEntry) items.get(position);
        String tag = option.tag;
        vh.titleView.setText(tag);

        int index = option.index;
        // Default for any index outside 0..4.
        int iconRes = R.drawable.vector_top_privacy;
        switch (index) {
            case 0:
                iconRes = R.drawable.vector_more_recent_play;
                break;
            case 1:
                iconRes = R.drawable.vector_top_directory;
                break;
            case 2:
                iconRes = R.drawable.vector_top_net;
                break;
            case 3:
                iconRes = R.drawable.vector_top_privacy;
                break;
            case 4:
                iconRes = R.drawable.vector_top_clean;
                break;
        }
        vh.iconView.setImageResource(iconRes);
        int color = ThemeManager.getInstance().getCurrentTheme().getTintColor();
        CommonUtils.setImageTint(vh.iconView, color);
        // Loaded on every bind and set on the icon container only, not on the whole row.
        Drawable drawable = ContextCompat.getDrawable(vh.itemView.getContext(), R.drawable.drawable_top_option);
        vh.background.setBackground(drawable);

        // Theme is applied last, after the tint and background are set.
        ThemeManager.getInstance().apply(vh.itemView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_top_optiopn_layout, parent, false);
        return new TopOptionHolder(this, view);
    }
}
