/*
 * Supplies the rows of a home-screen widget list showing the playback queue. onCreate sets the
 * highlight color and then loads data via onDataSetChanged, which takes the queue from
 * PlaybackController and picks text and background colors from the widget's background setting.
 * getViewAt builds each row from those values, highlights the row at the current playback index,
 * and attaches a fill-in intent carrying the row position.
 */
package app.widget2;

import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.util2.AppUtils;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.service.WidgetMusicService;

import java.util.List;
import android.graphics.Color;

public final class WidgetListFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Null until onDataSetChanged runs; getCount then reports 0.
     */
    public List songs;
    public int highlightColor;
    public int textColor;
    public int extraColor;
    public int backgroundColor;
    public final WidgetMusicService service;

    public WidgetListFactory(WidgetMusicService widgetMusicService) {
        this.service = widgetMusicService;
    }

    @Override
    public final int getCount() {
        List list = this.songs;
        return list != null ? list.size() : 0;
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so ids stay stable only while the queue order does.
        return position;
    }

    @Override
    public final RemoteViews getLoadingView() {
        return new RemoteViews(this.service.getPackageName(), R.layout.widget_list_item);
    }

    @Override
    public final RemoteViews getViewAt(int position) {
        RemoteViews remoteViews = new RemoteViews(this.service.getPackageName(), R.layout.widget_list_item);
        MediaItem item;
        // A missing list or an out-of-range position gives a placeholder row labelled "unknown"
        // instead of an exception.
        try {
            item = (MediaItem) this.songs.get(position);
        } catch (Exception e) {
            MediaItem fallback = MediaItem.forType(0);
            fallback.displayName = "unknown";
            fallback.artist = "unknown";
            item = fallback;
        }
        remoteViews.setInt(R.id.widget_linear, "setBackgroundColor", this.backgroundColor);
        // Shown one-based: position 0 displays as 1.
        remoteViews.setTextViewText(R.id.music_item_position, Integer.toString(position + 1));
        remoteViews.setTextViewText(R.id.music_item_title, item.displayName);
        remoteViews.setTextViewText(R.id.music_item_extra, item.artist);
        PlayerManager.getInstance().getClass();
        // Only the row whose position equals the controller's current index gets highlightColor on
        // all three texts.
        if (position == PlaybackController.getInstance().getCurrentIndex()) {
            remoteViews.setTextColor(R.id.music_item_position, this.highlightColor);
            remoteViews.setTextColor(R.id.music_item_title, this.highlightColor);
            remoteViews.setTextColor(R.id.music_item_extra, this.highlightColor);
        } else {
            remoteViews.setTextColor(R.id.music_item_position, this.textColor);
            remoteViews.setTextColor(R.id.music_item_title, this.textColor);
            remoteViews.setTextColor(R.id.music_item_extra, this.extraColor);
        }
        Intent intent = new Intent();
        intent.setAction("music_action_change_music");
        // The click intent carries only the action and position; RemoteViews merges this fill-in
        // intent into the pending-intent template set on the list.
        intent.putExtra("music_action_data", position);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        remoteViews.setOnClickFillInIntent(R.id.widget_list_item, intent);
        return remoteViews;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final void onCreate() {
        // Set before onDataSetChanged so the first rows already have a highlight color.
        this.highlightColor = -15937651;
        onDataSetChanged();
    }

    @Override
    public final void onDataSetChanged() {
        this.songs = PlaybackController.getInstance().getQueueItems(true);
        int widgetBackground = AppUtils.getWidgetBackground(6);
        // White backgrounds need dark text
        boolean lightBackground = widgetBackground == R.drawable.widget_bg_w || widgetBackground == R.drawable.widget_bg_w_t;
        this.textColor = lightBackground ? Color.BLACK : Color.WHITE;
        // The secondary color for extra text also follows the light or dark background.
        this.extraColor = lightBackground ? Integer.MIN_VALUE : -2130706433;
        this.backgroundColor = AppUtils.getWidgetBackgroundColor(6);
    }

    @Override
    public final void onDestroy() {
    }
}
