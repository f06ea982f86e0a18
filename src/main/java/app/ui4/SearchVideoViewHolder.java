/*
 * Serves as the base view holder for a video search result row. bind fills the name, the duration
 * and a new-item flag from a MediaItem, then applies the theme with this holder as tag
 * interpreter. Clicks clear the search box focus and start a SearchRunnable on the IO executor:
 * kind 0 for the more button and kind 1 for the rest of the row.
 */
package app.ui4;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.schedule.AppHelper;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.thread.CommonUtils;
import app.util2.AppUtils;
import app.util4.DensityUtils;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.view.SearchView;
import com.prisario.music.activity.video.SearchVideoActivity;

public abstract class SearchVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, TagInterpreter {
    /**
     * Set by bind; SearchRunnable reads it, so bind must run before any click.
     */
    public MediaItem mediaItem;
    public final SearchVideoActivity activity;
    public final TextView nameView;
    public final TextView durationView;
    public final TextView recentFlagView;

    public SearchVideoViewHolder(SearchVideoActivity activity, View view) {
        super(view);
        this.activity = activity;
        ImageView moreView = view.findViewById(R.id.image_more);
        nameView = view.findViewById(R.id.tv_video_name);
        durationView = view.findViewById(R.id.tv_video_time);
        recentFlagView = view.findViewById(R.id.tv_recent_add_flag);

        moreView.setOnClickListener(this);
        view.setOnClickListener(this);
    }

    public void bind(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        // An empty or missing display name shows the unknown text. Otherwise the title with suffix
        // is highlighted where it matches the current search text.
        if (TextUtils.isEmpty(mediaItem.displayName)) {
            nameView.setText(activity.getString(R.string.text_unknown));
        } else {
            String itemTitleWithSuffix = AppUtils.getItemTitleWithSuffix(this.mediaItem);
            nameView.setText(app.util3.AppUtils.highlightMatch(ThemeManager.getInstance().getCurrentTheme().getAccentColor(), itemTitleWithSuffix, this.activity.searchText));
        }
        // The duration is read from bucketId, the same field AudioEditTask fills with the
        // duration; 0 or a negative value shows the unknown text.
        int duration = mediaItem.bucketId;
        if (duration <= 0) {
            durationView.setText(activity.getString(R.string.text_unknown));
        } else {
            durationView.setText(CommonUtils.formatDurationShort(duration));
        }
        recentFlagView.setVisibility(AppUtils.isNewItem(mediaItem) ? View.VISIBLE : View.GONE);
        ThemeManager.getInstance().applyWithInterpreter(itemView, this);
    }

    @Override
    public final boolean interpretTag(Theme theme, Object obj, View view) {
        if ("gridItemBackground".equals(obj)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DensityUtils.dpToPx(activity, 8.0f));
            gradientDrawable.setStroke(DensityUtils.dpToPx(activity, 1.0f), theme.isLightMode() ? 436207616 : 234881023);
            view.setBackground(gradientDrawable);
            return true;
        } else if ("ripple".equals(obj)) {
            view.setBackground(app.util4.CommonUtils.createRectRipple(0, theme.getRippleColor()));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onClick(View view) {
        SearchView searchView = activity.searchView;
        // Focus is cleared only when the activity has a search view.
        if (searchView != null) {
            searchView.getEditText().clearFocus();
        }
        if (view.getId() == R.id.image_more) {
            AppHelper.getIoExecutor().execute(new SearchRunnable(this, 0));
        } else {
            AppHelper.getIoExecutor().execute(new SearchRunnable(this, 1));
        }
    }
}
