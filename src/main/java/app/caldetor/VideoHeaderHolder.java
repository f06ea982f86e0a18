/*
 * Header row of the clean video list, holding count and size labels plus two buttons that
 * VideoListAdapter hides. It also interprets two theme tags for views in the header.
 */
package app.caldetor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.clean.BaseCleanVideoActivity;

import app.skin.Theme;
import app.skin.TagInterpreter;
import app.util3.AppUtils;

public final class VideoHeaderHolder extends RecyclerView.ViewHolder implements TagInterpreter {
    public final TextView countText;
    public final TextView sizeText;
    public final ImageView selectorButton;
    public final ImageView addButton;
    public final BaseCleanVideoActivity activity;

    public VideoHeaderHolder(BaseCleanVideoActivity activity, View view) {
        super(view);
        this.activity = activity;
        this.countText = view.findViewById(R.id.tv_video_count);
        this.sizeText = view.findViewById(R.id.tv_videos_size);
        this.selectorButton = view.findViewById(R.id.image_video_selector);
        this.addButton = view.findViewById(R.id.image_video_add);
    }

    public boolean interpretTag(Theme theme, Object tag, View view) {
        // Checkbox styling is handed to AppUtils.
        if (tag.equals("videoCheckBox")) {
            AppUtils.applyCheckBoxState(theme, tag, view);
            return true;
        }
        if ("listTopHolderText".equals(tag)) {
            if (view instanceof TextView) {
                // Header text is translucent black on light themes and translucent white
                // otherwise.
                int color = theme.isLightMode() ? 0x99000000 : 0x73FFFFFF;
                ((TextView) view).setTextColor(color);
            }
            // The listTopHolderText tag counts as handled even for views that are not TextViews,
            // which are left unchanged.
            return true;
        }
        return false;
    }
}
